/*
 * Handles a confirmed photo deletion for the fullscreen viewer. It first moves the owning
 * fragment's pager off the photo being deleted, then deletes the image from the media store by its
 * mediaId and calls ImageDao.deleteImage with the photo key.
 */
package com.teldelor.pixel.fragment;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.provider.ImageDao;

final class DeletePhotoCallback implements DeleteListener {
	final FullscreenPhotoFragment fragment;

	private final Photo photo;

	DeletePhotoCallback(FullscreenPhotoFragment fragment, Photo photo) {
		this.fragment = fragment;
		this.photo = photo;
	}

	@Override
	public final void onConfirmed() {
		// Move the pager off the photo that is about to be deleted
		if (fragment.position > 0) {
			fragment.position--;
		} else {
			fragment.position++;
		}
		// Stepping back from index 0 is impossible, so 0 becomes 1. The bounds check then skips
		// the move when index 1 does not exist, as with a single photo.
		if (fragment.position >= 0 && fragment.position < fragment.photos.size()) {
			fragment.pager.setCurrentItem(fragment.position);
		}

		Uri uri = ContentUris.withAppendedId(
				Media.EXTERNAL_CONTENT_URI, photo.mediaId);
		fragment.getActivity().getContentResolver().delete(uri, null, null);
		ImageDao.deleteImage(fragment.getActivity(), photo.key);
	}
}
