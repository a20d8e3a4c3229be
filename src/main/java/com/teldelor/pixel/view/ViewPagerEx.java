package com.teldelor.pixel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by touch can be turned off, leaving the touches to the page.
 */
public class ViewPagerEx extends ViewPager {

    private boolean pagingEnabled = true;

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When off, never intercepts, so touches go to the page.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When off, also handles none of the touches that come to the pager itself.
        return pagingEnabled && super.onTouchEvent(event);
    }
}
