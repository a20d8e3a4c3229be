package com.teldelor.pixel;

/**
 * Delivers the current service to a callback when run, reading the field at run time rather than
 * capture time.
 */
final class CallbackRunnable implements Runnable {
    final ServiceConnector service;
    private final Callback callback;

    CallbackRunnable(ServiceConnector service, Callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // May pass null if the service disconnected before this ran.
        callback.onResult(service.service);
    }
}
