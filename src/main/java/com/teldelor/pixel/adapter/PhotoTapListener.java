package com.teldelor.pixel.adapter;

/**
 * Bridges single taps on a page to the pager's click listener.
 */
final class PhotoTapListener implements d.a.a.a.a.d_2 {

    final PhotoPagerAdapter pager;

    PhotoTapListener(PhotoPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public final void a() {
        if (pager.clickListener != null) {
            // Passes no view, so listeners must not rely on their argument.
            pager.clickListener.onClick(null);
        }
    }

}
