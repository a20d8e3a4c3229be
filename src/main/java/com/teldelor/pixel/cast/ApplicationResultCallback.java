/*
 * Receives the result of the call ConnectionListener makes with the app ID from resources. When
 * the status check passes, it records the session ID on the shared CastManager, creates a
 * CastMessageListener and registers it on the client under its namespace, then posts a
 * CastConnectedEvent on the event bus. If registration throws IOException, the manager is
 * disconnected and no event is posted.
 */
package com.teldelor.pixel.cast;

import com.teldelor.pixel.event.CastConnectedEvent;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.l;

import java.io.IOException;

final class ApplicationResultCallback implements l {
    final ConnectionListener listener;
    
    ApplicationResultCallback(ConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void a(k result) {
        com.google.android.gms.cast.c_2 r = (com.google.android.gms.cast.c_2) result;
        Status status = r.e();
        String resultMessage = "ApplicationConnectionResultCallback.onResult: statusCode"
                + status.f();
        if (status.d()) {
            ApplicationMetadata applicationMetadata = r.a();
            listener.manager.sessionId = r.c();
            String applicationStatus = r.b();
            boolean wasLaunched = r.d();
            String launchMessage = "application name: " + applicationMetadata.c()
                    + ", status: " + applicationStatus + ", sessionId: " + listener.manager.sessionId
                    + ", wasLaunched: " + wasLaunched;
            // launched and messageListener are set before the registration call so that
            // disconnect() in the catch below also runs its launched teardown with this session ID
            // and namespace.
            listener.manager.launched = true;
            listener.manager.messageListener = new CastMessageListener(listener.manager);
            try {
                com.google.android.gms.cast.a_2.c.a(listener.manager.apiClient, listener.manager.messageListener.getNamespace(), listener.manager.messageListener);
            } catch (IOException e) {
                // Without a channel the session is of no use, so it is reset and not announced.
                listener.manager.disconnect();
                return;
            }
            listener.manager.eventBus.post(new CastConnectedEvent());
        }
    }
}
