/*
 * Binder that hands the bound ImageProcessorService instance to in-process clients such as
 * ImageProcessorConnection.
 */
package com.teldelor.pixel;

import android.os.Binder;

public final class ImageProcessorBinder extends Binder {
	
	private final ImageProcessorService service;
					
	public ImageProcessorBinder(final ImageProcessorService service) {
		this.service = service;
	}
	
	public final ImageProcessorService getService() {
		return service;
	}
}
