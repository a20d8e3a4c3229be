/*
 * Maps processor status onto the first-launch progress dialog. DESTROYING dismisses the dialog;
 * any other stage sets its message to that stage's text.
 */
package com.teldelor.pixel;

final class StatusUpdateHandler implements ProcessorStatusListener {
	final ServiceConnectedCallback callback;

	StatusUpdateHandler(final ServiceConnectedCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onStatusChanged(final ProcessorStatus status) {
		switch (status) {
			case DESTROYING:
				callback.activity.processingDialog.dismiss();
				break;
			default:
				int resId = 0;
				switch (status) {
					// STARTING shares the thumbnail message.
					case THUMBNAILS:
						// fallthrough
					case STARTING:
						resId = R.string.processor_status_thumbnails;
						break;
					case YEARS:
						resId = R.string.processor_status_years;
						break;
					case MONTHS:
						resId = R.string.processor_status_months;
						break;
				}
				callback.activity.processingDialog.setMessage(callback.activity.getString(resId));
				break;
		}
	}
}
