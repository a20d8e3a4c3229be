/*
 * Bridges Android's bind callbacks to a ServiceConnector: on connect it stores the service
 * extracted from the binder, tells each registered listener, then drains queued callbacks through
 * runWhenConnected; on disconnect it clears the service, drops the handler's queued work and tells
 * the listeners.
 */
package com.teldelor.pixel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PixelServiceConnection implements ServiceConnection {

    final ServiceConnector connector;

    PixelServiceConnection(ServiceConnector connector) {
        this.connector = connector;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder baseBinder) {
        // Set before listeners and queued callbacks run, so all of them see the connected service.
        connector.service = connector.extractService(baseBinder);

        for (Object listener : connector.listeners) {
            ((ServiceConnectionManager.ServiceConnectionListener) listener).onServiceConnected(connector.service);
        }

        for (Callback callback = (Callback) connector.pendingCallbacks.poll();
                callback != null;
                callback = (Callback) connector.pendingCallbacks.poll()) {
            connector.runWhenConnected(callback);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        // Cleared first, so a CallbackRunnable run after this point receives null as its result.
        connector.service = null;

        // Clear out any callbacks and messages queued up.
        connector.handler.removeCallbacksAndMessages(null);

        for (Object listener : connector.listeners) {
            ((ServiceConnectionManager.ServiceConnectionListener) listener).onServiceDisconnected();
        }
    }

}
