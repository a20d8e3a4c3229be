package it.sephiroth.android.library.imagezoom;

import android.content.Context;

/**
 * Replacement for the scale listener that the served imagezoom library lacks: an ImageViewTouch
 * that tells its listener when its scale leaves the fitted scale (zoomed in) and when it returns.
 * It also mends a fault of the served version inside pagers: its view port, which that version
 * takes in the parent's coordinates, is the view's own space, (0, 0, width, height).
 */
public class ScalingImageViewTouch extends ImageViewTouch {

    public interface OnScaleChangeListener {
        /**
         * disabled: the view is zoomed in, so paging is to stop.
         */
        void onScaleChanged(boolean disabled);
    }

    private OnScaleChangeListener scaleChangeListener;
    private boolean zoomed;

    public ScalingImageViewTouch(Context context) {
        super(context, null);
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        scaleChangeListener = listener;
    }

    @Override
    protected void onViewPortChanged(float left, float top, float right, float bottom) {
        super.onViewPortChanged(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onZoom(float scale) {
        super.onZoom(scale);
        // A scale of 1 is the fitted one.
        boolean zoomedNow = scale > 1f + MIN_SCALE_DIFF;
        if (zoomedNow != zoomed) {
            zoomed = zoomedNow;
            if (scaleChangeListener != null) {
                scaleChangeListener.onScaleChanged(zoomed);
            }
        }
    }
}
