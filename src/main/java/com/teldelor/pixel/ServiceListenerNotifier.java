/*
 * Delivers the service's current status to one listener, but only if that listener is still
 * registered when the runnable runs.
 */
package com.teldelor.pixel;

final class ServiceListenerNotifier implements Runnable {
	final ImageProcessorService service;
	private final ProcessorStatusListener listener;

	ServiceListenerNotifier(final ImageProcessorService service, final ProcessorStatusListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public final void run() {
		if (service.statusListeners.contains(listener)) {
			listener.onStatusChanged(service.status);
		}
	}
}
