/*
 * Records each touch position on the fragment for handleClick() to map to a grid cell; returning
 * false lets the view handle the touch normally, so item clicks still fire.
 */
package com.teldelor.pixel.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {
    final StitchFragment fragment;
    
    TouchListener(StitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        fragment.touchX = (int) event.getX();
        fragment.touchY = (int) event.getY();
        return false;
    }
}
