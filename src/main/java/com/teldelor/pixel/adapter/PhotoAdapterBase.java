/*
 * Shared list adapter for album rows and their sticky headers: each row shows one album image
 * chosen by the current orientation, and each header shows a title that subclasses produce through
 * getTitle. Header ids come from dateKey, rows and headers reuse convertView when one is given,
 * and item ids are simply positions.
 */
package com.teldelor.pixel.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldelor.pixel.ImageUtils;
import com.teldelor.pixel.R;
import com.teldelor.pixel.model.Album;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * List adapter with sticky headers; each header groups rows by the album's dateKey value.
 */
public abstract class PhotoAdapterBase extends BaseAdapter implements StickyListHeadersAdapter {

    private static final String TAG = PhotoAdapterBase.class.getCanonicalName();
    /**
     * Attached to each image view at bind time, so rows bound before setTouchListener keep the
     * previous listener until they are bound again.
     */
    private View.OnTouchListener touchListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference as passed in; positions index straight into it, so getCount, getItem,
     * header ids and row views all follow its current contents.
     */
    private List<Album> albums;

    public PhotoAdapterBase(Context context, List<Album> albums) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    public final void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public final long getHeaderId(int i) {
        // Rows with equal dateKey share a header, so the list should be ordered by that value.
        return albums.get(i).dateKey;
    }

    @Override
    public final View getHeaderView(int i, View convertView, ViewGroup parent) {
        // Recycled header views are reused and only their title text is rewritten.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_header_title, parent, false);
        }

        Album album = albums.get(i);
        ((TextView) convertView.findViewById(R.id.title)).setText(getTitle(album));

        return convertView;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when the album list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_image, parent, false);
        }

        Album album = albums.get(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        // Portrait uses portraitPath and other orientations landscapePath as the file to decode.
        boolean isPortrait =
                context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
        String imagePath = isPortrait ? album.portraitPath : album.landscapePath;
        // Decodes the whole file at full size on the calling thread each time a row binds; a null
        // from a failed decode leaves the image empty.
        imageView.setImageBitmap(ImageUtils.decodeFileRgb565(imagePath));
        imageView.setOnTouchListener(touchListener);

        return convertView;
    }

    abstract String getTitle(Album album);

}
