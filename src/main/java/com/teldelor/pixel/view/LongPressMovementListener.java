package com.teldelor.pixel.view;

/**
 * Follows a long press on a LongPressFrameLayout; coordinates are in the layout's own space.
 */
public interface LongPressMovementListener {

    /**
     * Given the point of the down, not the point at the timeout.
     */
    void onLongPressStart(int x, int y);

    void onLongPressMove(int x, int y);

    void onLongPressEnd();
}
