/*
 * Callbacks added to the client builder in connectClient(). a(int) only marks the manager as
 * reconnecting. The next a(Bundle) then either disconnects, when the hint carries the
 * app-no-longer-running flag, or re-registers the existing message listener. Without the
 * reconnecting mark, a(Bundle) calls the cast API with the app ID and hands the result to
 * ApplicationResultCallback. Any exception in either path resets the manager.
 */
package com.teldelor.pixel.cast;

import android.os.Bundle;

import com.teldelor.pixel.R;

import java.io.IOException;

final class ConnectionListener implements com.google.android.gms.common.api.g {
    final CastManager manager;

    ConnectionListener(CastManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(Bundle connectionHint) {
        if (manager.apiClient != null) {
            try {
                if (manager.reconnecting) {
                    // Cleared first so a later callback without a new a(int) takes the app ID
                    // path.
                    manager.reconnecting = false;
                    if (connectionHint != null &&
                        connectionHint.getBoolean("com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING")) {
                        manager.disconnect();
                    } else {
                        try {
                            // This assumes messageListener was set by an earlier successful
                            // application connect; if it is null, the exception is caught below
                            // and the session is reset.
                            com.google.android.gms.cast.a_2.c.a(manager.apiClient, 
                                           manager.messageListener.getNamespace(), manager.messageListener);
                        } catch (IOException e) {
                            manager.disconnect();
                        }
                    }
                } else {
                    com.google.android.gms.cast.a_2.c
                        .a(manager.apiClient, manager.context.getString(R.string.chromecast_app_id))
                        .a(new ApplicationResultCallback(this));
                }
            } catch (Exception e) {
                manager.disconnect();
            }
        }
    }

    @Override
    public final void a(int cause) {
        manager.reconnecting = true;
    }
}
