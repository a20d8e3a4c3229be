/*
 * Groups photos by calendar year in the device's default time zone and uses their small stitch
 * paths.
 */
package com.teldelor.pixel;

import java.util.Calendar;

import com.teldelor.pixel.model.Photo;

final class YearGrouping implements ImageGrouping {

	final ImageProcessorService service;
	private final int cellSize;
	
	@Override
	public final String getGroupPath(final Photo image) {
		return image.smallStitchPath;
	}
	
	YearGrouping(final ImageProcessorService service, final int cellSize) {
		this.service = service;
		this.cellSize = cellSize;
	}

	@Override
	public final int getGroupKey(final Photo image) {
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(image.dateTaken);
		// The year alone is the key, for example 2014.
		return cal.get(Calendar.YEAR);
	}

	@Override
	public final int getCacheSize() {
		// Same sizing as MonthGrouping; for example, cellSize 128 gives 4194304 / 16384 = 256.
		return 4 * 1024 * 1024 / (cellSize * cellSize);
	}
}
