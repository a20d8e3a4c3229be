package com.teldelor.pixel.adapter;

import android.content.Context;

import java.util.List;

import com.teldelor.pixel.model.Album;

/**
 * Headers show the grouping value as plain text.
 */
public final class SmallPhotoGridAdapter extends PhotoAdapterBase {

    public SmallPhotoGridAdapter(Context context, List<Album> albums) {
        super(context, albums);
    }

    @Override
    final String getTitle(Album album) {
        // The header is the dateKey number as a string.
        return String.valueOf(album.dateKey);
    }
}
