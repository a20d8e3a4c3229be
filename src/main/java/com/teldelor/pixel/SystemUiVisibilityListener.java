/*
 * Keeps MainActivity's fullscreen flag in step with the system bars and turns bar tinting off
 * while the bars are hidden.
 */
package com.teldelor.pixel;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final MainActivity activity;

    SystemUiVisibilityListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
	public final void onSystemUiVisibilityChange(final int visibility) {
		// Only the FULLSCREEN bit counts; for example, visibility 0 clears the flag and turns
		// tinting back on.
		activity.fullscreen = (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
		activity.systemUi.setStatusBarTintEnabled(!activity.fullscreen);
		activity.systemUi.setNavigationBarTintEnabled(!activity.fullscreen);
	}
}
