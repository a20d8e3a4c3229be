/*
 * Callback subclass whose a() hook resets the cast session through CastManager.disconnect().
 */
package com.teldelor.pixel.cast;

import com.google.android.gms.cast.k;

final class AppStoppedListener extends k {
    final CastManager manager;
    
    AppStoppedListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a() {
        manager.disconnect();
    }
}
