/*
 * Shows the activity's photo list in a swipeable pager and keeps three things in step: photoId,
 * the photo wanted; position, its index in photos; and the share intent. loadPhotos and
 * selectPhoto turn photoId into a position by scanning keys, and PhotoPageChangeListener writes
 * both back on each swipe. Event bus registration spans onViewCreated to onDestroyView, so a
 * RefreshEvent reloads the list only while a view exists. onScaleChanged disables pager swiping
 * when called with true, and the delete menu item hands the current photo to DeletePhotoCallback.
 */
package com.teldelor.pixel.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.teldelor.pixel.MainActivity;
import com.teldelor.pixel.R;
import com.teldelor.pixel.adapter.PhotoPagerAdapter;
import com.teldelor.pixel.event.RefreshEvent;
import com.teldelor.pixel.model.Photo;
import com.teldelor.pixel.view.DepthPageTransformer;
import com.teldelor.pixel.view.ViewPagerEx;

import it.sephiroth.android.library.imagezoom.ScalingImageViewTouch;

import java.io.File;
import java.util.List;

public class FullscreenPhotoFragment extends Fragment implements ScalingImageViewTouch.OnScaleChangeListener {
	private static final String TAG = FullscreenPhotoFragment.class
			.getSimpleName();

	private static final String filePathKey = FullscreenPhotoFragment.class
			.getCanonicalName() + ".filepath";

	private static final String idKey = FullscreenPhotoFragment.class
			.getCanonicalName() + ".id";

	public static FullscreenPhotoFragment newInstance(long id) {
		Bundle args = new Bundle();
		args.putLong(idKey, id);

		FullscreenPhotoFragment frag = new FullscreenPhotoFragment();
		frag.setArguments(args);
		return frag;
	}

	/**
	 * -1 means no photo was requested; onSaveInstanceState keeps the value across recreation.
	 */
	long photoId = -1;

	/**
	 * Stays -1 until a photo whose key equals photoId is found, and onViewCreated only applies it
	 * to the pager once it is set.
	 */
	int position = -1;

	ViewPagerEx pager;
	private ViewPager.PageTransformer pageTransformer;
	private PhotoPagerAdapter adapter;
	private ShareActionProvider shareProvider;
	/**
	 * The same list object is handed to the adapter and read by DeletePhotoCallback and
	 * PhotoPageChangeListener; it is null while the activity has no images.
	 */
	List<Photo> photos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the arguments, so after recreation the photo last swiped
		// to is shown instead of the one first opened.
		if (savedInstanceState != null) {
			photoId = savedInstanceState.getLong(idKey);
		} else if (getArguments() != null) {
			photoId = getArguments().getLong(idKey, -1);
		}

		adapter = new PhotoPagerAdapter(getActivity());
		adapter.scaleChangeListener = this;
		adapter.clickListener = new FullscreenClickListener(this);

		setHasOptionsMenu(true);

		// Runs before any view exists, so pager is still null; the position found here is applied
		// later in onViewCreated.
		loadPhotos();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putLong(idKey, photoId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fullscreen, container,
				false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		pageTransformer = new DepthPageTransformer();

		pager = (ViewPagerEx) view.findViewById(R.id.view_pager);
		pager.setPageTransformer(true, pageTransformer);
		// Keeps two pages alive on each side of the current one, so nearby photos stay ready while
		// swiping.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(adapter);
		if (position != -1) {
			pager.setCurrentItem(position);
		}
		// Attached after the initial setCurrentItem, so restoring the position does not post an
		// IdEvent.
		pager.setOnPageChangeListener(new PhotoPageChangeListener(this));

		((MainActivity) getActivity()).getEventBus().register(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		((MainActivity) getActivity()).getEventBus().unregister(this);
	}

	@Override
	public final void onScaleChanged(boolean disabled) {
		pager.setPagingEnabled(!disabled);
	}

	public void onEventMainThread(RefreshEvent event) {
		loadPhotos();
	}

	public final void selectPhoto(long photoId) {
		this.photoId = photoId;
		// If no key matches, position keeps its previous value, and the pager below is moved to
		// that old index.
		for (int i = 0; i < photos.size(); i++) {
			Photo p = photos.get(i);
			if (p.key == this.photoId) {
				position = i;
				updateShareIntent(p);
				break;
			}
		}

		if (pager != null) {
			pager.setCurrentItem(position);
		}
	}

	/**
	 * A refresh can shift indices, so photoId's index is searched again after the adapter gets the
	 * new list. If the photo is gone, position and the share intent stay as they were.
	 */
	private void loadPhotos() {
		photos = ((MainActivity) getActivity()).getImages();
		if (photos != null) {
			adapter.photos = photos;
			adapter.notifyDataSetChanged();
			for (int i = 0; i < photos.size(); i++) {
				Photo p = photos.get(i);
				if (p.key == photoId) {
					updateShareIntent(p);
					position = i;
					if (pager != null) {
						pager.setCurrentItem(position);
					}
					break;
				}
			}
		}
	}

	void updateShareIntent(Photo photo) {
		// shareProvider exists only after onCreateOptionsMenu, so earlier calls are dropped; that
		// method re-applies the intent for the current photo.
		if (shareProvider != null) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("image/*");
			i.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(photo.filePath)));
			shareProvider.setShareIntent(i);
		}
	}

	/**
	 * Returns null when position is -1 or beyond the list, for example after a refresh shrank the
	 * list.
	 */
	private Photo currentPhoto() {
		Photo photo = null;
		if (position >= 0 && position < photos.size()) {
			photo = photos.get(position);
		}

		return photo;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.photo_menu, menu);

		MenuItem share = menu.findItem(R.id.menu_item_share);
		shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(share);

		Photo photo = currentPhoto();
		if (photo != null) {
			updateShareIntent(photo);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		// The deletion waits for the dialog's confirmation, and the item counts as handled even
		// when there is no current photo.
		case R.id.menu_item_delete: {
			handled = true;
			Photo p = currentPhoto();
			if (p != null) {
				DeleteDialogFragment delete = DeleteDialogFragment
						.newInstance();
				delete.setListener(new DeletePhotoCallback(this, p));
				delete.show(getFragmentManager(), null);
			}
		}
			break;
		}

		return handled || super.onOptionsItemSelected(item);
	}
}
