/*
 * Failure callback added to the client builder in connectClient(); whatever the result, it resets
 * the manager through disconnect().
 */
package com.teldelor.pixel.cast;

final class ConnectionFailedListener implements com.google.android.gms.common.api.h {
    final CastManager manager;

    ConnectionFailedListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(com.google.android.gms.common.a_2 connectionResult) {
        manager.disconnect();
    }
}
