package com.teldelor.pixel.fragment;

/**
 * <p>Callback for delete dialogs.</p>
 *
 */
public interface DeleteListener {
    /**
     * Called only when the positive button is pressed.
     */
    void onConfirmed();
}
