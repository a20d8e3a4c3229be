/*
 * ServiceConnector specialization for ImageProcessorService: it names the service class to bind
 * and unwraps the service from the binder it receives.
 */
package com.teldelor.pixel;

import android.content.Context;
import android.os.IBinder;

public final class ImageProcessorConnection extends ServiceConnector<ImageProcessorService> {

	@Override
	protected final Class<ImageProcessorService> getServiceClass() {
		return ImageProcessorService.class;
	}

	@Override
	protected final ImageProcessorService extractService(IBinder binder) {
		// The cast holds only if the binder is an ImageProcessorBinder; any other binder throws
		// ClassCastException.
		return ((ImageProcessorBinder) binder).getService();
	}
	
	public ImageProcessorConnection(Context context) {
		super(context);
	}
}
