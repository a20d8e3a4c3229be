/*
 * Groups photos by calendar month in the device's default time zone, uses their large stitch
 * paths, and sizes the cache from the cell area.
 */
package com.teldelor.pixel;

import java.util.Calendar;
import java.util.Locale;

import com.teldelor.pixel.model.Photo;

final class MonthGrouping implements ImageGrouping {

	final ImageProcessorService service;
	private final int cellSize;
	
	@Override
	public final String getGroupPath(final Photo image) {
		return image.largeStitchPath;
	}
	
	MonthGrouping(final ImageProcessorService service, final int cellSize) {
		this.service = service;
		this.cellSize = cellSize;
	}

	@Override
	public final int getGroupKey(final Photo image) {
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(image.dateTaken);
		final String year = String.valueOf(cal.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based and padded to two digits, so March 2014 gives 201402 and
		// keys sort by month within a year.
		final String month = String.format(Locale.US, "%02d", cal.get(Calendar.MONTH));
		return Integer.valueOf(year + month);
	}

	@Override
	public final int getCacheSize() {
		// 4194304 divided by the cell area; for example, cellSize 256 gives 4194304 / 65536 = 64.
		return 4 * 1024 * 1024 / (cellSize * cellSize);
	}
}
