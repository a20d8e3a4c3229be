/*
 * Forwards a confirmed single tap on a page to the adapter's current clickListener, passing a null
 * view, and ignores taps when none is set.
 */
package com.teldelor.pixel.adapter;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

final class PhotoTapListener implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    final PhotoPagerAdapter pager;

    PhotoTapListener(PhotoPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public final void onSingleTapConfirmed() {
        if (pager.clickListener != null) {
            pager.clickListener.onClick(null);
        }
    }

}
