/*
 * Keeps FullscreenPhotoFragment's position, photoId and share intent in step with the page swiped
 * to. It posts the photo key as a sticky IdEvent, so later bus subscribers still receive the
 * latest selection.
 */
package com.teldelor.pixel.fragment;

import android.support.v4.view.ViewPager;

import com.teldelor.pixel.MainActivity;
import com.teldelor.pixel.event.IdEvent;
import com.teldelor.pixel.model.Photo;

final class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final FullscreenPhotoFragment fragment;

	PhotoPageChangeListener(FullscreenPhotoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageSelected(int position) {
		Photo p = fragment.photos.get(position);
		fragment.position = position;
		fragment.photoId = p.key;
		fragment.updateShareIntent(p);

		((MainActivity) fragment.getActivity()).getEventBus().postSticky(
				new IdEvent(fragment.photoId));
	}
}
