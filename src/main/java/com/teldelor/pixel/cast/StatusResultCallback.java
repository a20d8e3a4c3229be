package com.teldelor.pixel.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;

final class StatusResultCallback implements l {
    final CastManager manager;
    
    StatusResultCallback(CastManager manager) {
        this.manager = manager;
    }

    /**
     * Only the status is read; a failed send leaves state unchanged.
     */
    @Override
    public final void a(k result) {
        Status status = (Status)result;
        if (!status.d()) {
            // failures are not handled
        }
    }
}
