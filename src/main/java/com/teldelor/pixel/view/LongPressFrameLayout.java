package com.teldelor.pixel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout that recognises a long press, a touch held for the platform's long-press timeout
 * without moving past the touch slop, then reports its moves and its end to a listener. While a
 * long press is on, the touch events are kept from the children.
 */
public class LongPressFrameLayout extends FrameLayout {

    private final int touchSlop;
    private LongPressMovementListener listener;
    private boolean longPressing;
    private int downX;
    private int downY;

    /**
     * Posted on the down; reports the down point, not where the finger is when the timeout ends.
     */
    private final Runnable longPressStart = new Runnable() {
        @Override
        public void run() {
            longPressing = true;
            if (listener != null) {
                listener.onLongPressStart(downX, downY);
            }
        }
    };

    public LongPressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLongPressMovementListener(LongPressMovementListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Always true, so the rest of a gesture reaches this view even when no child takes the
        // down.
        return true;
    }

    /**
     * Returns whether a long press is on, so the rest of the gesture comes here.
     */
    private boolean handleTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops a start still pending from an earlier gesture.
                removeCallbacks(longPressStart);
                longPressing = false;
                downX = x;
                downY = y;
                postDelayed(longPressStart, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (longPressing) {
                    if (listener != null) {
                        listener.onLongPressMove(x, y);
                    }
                } else if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    // The slop only matters before the timeout; once a long press is on, moves of
                    // any size are reported.
                    removeCallbacks(longPressStart);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressStart);
                if (longPressing) {
                    longPressing = false;
                    if (listener != null) {
                        listener.onLongPressEnd();
                    }
                    // The ending event is consumed; longPressing is already cleared, so the return
                    // below would give false.
                    return true;
                }
                break;
        }
        // Returning true from onInterceptTouchEvent takes the rest of the gesture from the
        // children, which get ACTION_CANCEL.
        return longPressing;
    }
}
