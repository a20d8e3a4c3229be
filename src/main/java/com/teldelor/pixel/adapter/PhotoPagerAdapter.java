package com.teldelor.pixel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.b.a.ak;
import com.b.a.al;
import com.b.a.y;

import com.teldelor.pixel.model.Photo;

import d.a.a.a.a.a_2;
import d.a.a.a.a.m;

import java.io.File;
import java.util.List;

/**
 * Pager showing one zoomable image per photo; photos must be set before the pager asks for items.
 */
public final class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    public m scaleChangeListener;
    public List<Photo> photos;
    public View.OnClickListener clickListener;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        // A null list shows an empty pager.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        a_2 imageView = new a_2(context);
        imageView.setOnScaleChangeListener(scaleChangeListener);
        Photo photo = photos.get(position);
        al request = y.a(context).a(new File(photo.filePath));
        // Center the image inside the view and size it to fit.
        ak builder = request.a;
        // Center-inside and center-crop are exclusive, so this setting is rejected after a crop.
        if (builder.b) {
            throw new IllegalStateException("Center inside can not be used after calling centerCrop");
        }
        builder.c = true;
        request.b = true;
        // Loads the file into the view with no completion callback.
        request.a(imageView, null);
        container.addView(imageView);

        // A single tap forwards to the pager's click listener.
        imageView.setSingleTapListener(new PhotoTapListener(this));

        return imageView;
    }

    @Override
    public final void a(ViewGroup container, Object object) {
        // Removes the page view that instantiateItem returned as its key.
        container.removeView((View) object);
    }
}
