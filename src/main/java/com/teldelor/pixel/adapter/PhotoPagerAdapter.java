/*
 * ViewPager adapter that builds a fresh zoomable image view for each page and has Picasso load the
 * photo file into it, scaled to fit. The public photos, scaleChangeListener and clickListener
 * fields are read when pages are created or tapped, and a null photos list shows zero pages.
 */
package com.teldelor.pixel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.teldelor.pixel.model.Photo;

import it.sephiroth.android.library.imagezoom.ScalingImageViewTouch;

import java.io.File;
import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    public ScalingImageViewTouch.OnScaleChangeListener scaleChangeListener;
    public List<Photo> photos;
    public View.OnClickListener clickListener;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ScalingImageViewTouch imageView = new ScalingImageViewTouch(context);
        imageView.setOnScaleChangeListener(scaleChangeListener);
        Photo photo = photos.get(position);
        RequestCreator request = Picasso.with(context).load(new File(photo.filePath));
        // Center the image inside the view and size it to fit.
        request.centerInside().fit();
        request.into(imageView, null);
        // The view is added to the container here, as the pager expects, and removed again in
        // destroyItem.
        container.addView(imageView);

        // The tap listener holds the adapter and reads clickListener on each tap, so later
        // assignments take effect on pages already built.
        imageView.setSingleTapListener(new PhotoTapListener(this));

        return imageView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
