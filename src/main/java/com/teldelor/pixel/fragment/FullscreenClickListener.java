/*
 * Forwards every tap on a fullscreen photo page to MainActivity.updateSystemUi, so the host
 * activity decides how the system UI reacts.
 */
package com.teldelor.pixel.fragment;

import android.view.View;

import com.teldelor.pixel.MainActivity;

final class FullscreenClickListener implements View.OnClickListener {
	final FullscreenPhotoFragment fragment;

	FullscreenClickListener(FullscreenPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		((MainActivity) fragment.getActivity()).updateSystemUi();
	}
}
