package com.teldelor.pixel;

import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PixelServiceConnection implements ServiceConnection {

    final ServiceConnector service;

    PixelServiceConnection(ServiceConnector service) {
        this.service = service;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder baseBinder) {
        // Publishes the bound service before draining the queue, so callbacks run below see it
        // set.
        service.service = service.extractService(baseBinder);

        for (Object listener : service.listeners) {
            Service connectedService = service.service;
            ((ServiceConnectionManager.ServiceConnectionListener) listener).onServiceConnected(connectedService);
        }

        // Drains callbacks queued while unbound; each is handed back to runWhenConnected now that
        // a service is present.
        for (Callback callback = (Callback) service.pendingCallbacks.poll();
                callback != null;
                callback = (Callback) service.pendingCallbacks.poll()) {
            service.runWhenConnected(callback);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName arg0) {
        // Cleared first so anything that runs after disconnect sees no service.
        service.service = null;

        // Clear out any callbacks and messages queued up.
        service.handler.removeCallbacksAndMessages(null);

        for (Object listener : service.listeners) {
            ((ServiceConnectionManager.ServiceConnectionListener) listener).onServiceDisconnected();
        }
    }

}
