/*
 * Runs once the processor service is bound. It reports the current status at once, then registers
 * the same StatusUpdateHandler for later changes.
 */
package com.teldelor.pixel;

final class ServiceConnectedCallback implements Callback {
	final MainActivity activity;

	ServiceConnectedCallback(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final Object service) {
		final ImageProcessorService ips = (ImageProcessorService) service;
		final ProcessorStatusListener statusHandler = new StatusUpdateHandler(this);
		statusHandler.onStatusChanged(ips.getStatus());
		ips.addStatusListener(statusHandler);
	}
}
