package com.teldelor.pixel.fragment;

import android.support.v4.view.bk;

import com.teldelor.pixel.MainActivity;
import com.teldelor.pixel.event.IdEvent;
import com.teldelor.pixel.model.Photo;

final class PhotoPageChangeListener implements bk {
	final FullscreenPhotoFragment fragment;

	PhotoPageChangeListener(FullscreenPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(int position) {
		Photo p = fragment.photos.get(position);
		fragment.position = position;
		fragment.photoId = p.key;
		fragment.updateShareIntent(p);

		((MainActivity) fragment.getActivity()).getEventBus().d(
				new IdEvent(fragment.photoId));
	}
}
