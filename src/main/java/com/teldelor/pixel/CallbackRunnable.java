/*
 * Runnable that passes the connector's service to a callback, reading the field only when run, so
 * a cleared service arrives as null.
 */
package com.teldelor.pixel;

final class CallbackRunnable implements Runnable {
    final ServiceConnector connector;
    private final Callback callback;

    CallbackRunnable(ServiceConnector connector, Callback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onResult(connector.service);
    }
}
