package com.teldelor.pixel.adapter;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.teldelor.pixel.model.Album;

/**
 * Titles headers by month, adding the year only for past years.
 */
public final class LargePhotoGridAdapter extends PhotoAdapterBase {

    private Calendar calendar = Calendar.getInstance();
    private DateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
    private DateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
    private final int currentYear;

    public LargePhotoGridAdapter(Context context, List<Album> albums) {
        super(context, albums);
        this.currentYear = calendar.get(Calendar.YEAR);
    }

    @Override
    final String getTitle(Album album) {
        // dateKey is read as yyyyM or yyyyMM digits, for example 201403 gives year 2014 and
        // month 3.
        String yearMonth = String.valueOf(album.dateKey);
        int year = Integer.valueOf(yearMonth.substring(0, 4));
        int month = Integer.valueOf(yearMonth.substring(4));
        calendar.set(Calendar.YEAR, year);
        // The parsed month is used as a zero-based month index directly; the first day is in
        // every month, so a later day of today's month can't roll the title into the next.
        calendar.set(Calendar.MONTH, month); // January starts at 0;
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // Dates in the current or a later year show only the month name.
        return year < currentYear ?
                monthYearFormat.format(calendar.getTime()) :
                monthFormat.format(calendar.getTime());
    }
}
