package com.teldelor.pixel.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The depth effect: the page leaving to the left slides as usual, the page coming in from the
 * right stays in place behind it, fading in and growing to full size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // Only positions within -1 to 1 are on screen.
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            // Alpha runs from 1 at position 0 to 0 at position 1.
            page.setAlpha(1 - position);
            // Counters the pager's own slide, so the page stays where it is.
            page.setTranslationX(page.getWidth() * -position);
            // Position 0.5 gives 0.75 + 0.25 * 0.5 = 0.875; position 1 gives 0.75.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
