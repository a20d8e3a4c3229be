/*
 * A StitchFragment that shows the activity's month albums in the large-cell grid; choosing a photo
 * opens it fullscreen through MainActivity.showPhoto. Rows are filled once the view exists, if
 * months are available, and refilled on every ResetEvent. The event bus registration spans
 * onViewCreated to onDestroyView.
 */
package com.teldelor.pixel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.teldelor.pixel.MainActivity;
import com.teldelor.pixel.R;
import com.teldelor.pixel.adapter.LargePhotoGridAdapter;
import com.teldelor.pixel.adapter.PhotoAdapterBase;
import com.teldelor.pixel.event.ResetEvent;
import com.teldelor.pixel.model.Album;
import com.teldelor.pixel.model.Photo;

import java.util.List;

public class LargeGridFragment extends StitchFragment {

	private static final String TAG = LargeGridFragment.class
			.getCanonicalName();

	public static LargeGridFragment newInstance(Photo photo) {
		Bundle args = new Bundle();
		args.putLong(ARG_ID, photo.key);

		LargeGridFragment fragment = new LargeGridFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((MainActivity) getActivity()).getEventBus().register(this);

		// getMonths can return null before the data is loaded; setRows is then skipped, and the
		// grid waits for a ResetEvent.
		List<Album> months = ((MainActivity) getActivity()).getMonths();
		if (months != null) {
			setRows(months);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		((MainActivity) getActivity()).getEventBus().unregister(this);
	}

	@Override
	protected final PhotoAdapterBase createAdapter(Context context,
			List<Album> rows) {
		return new LargePhotoGridAdapter(context, rows);
	}

	@Override
	protected final int getCellCount() {
		return getResources().getInteger(R.integer.portrait_column_count_large);
	}

	@Override
	protected final void onPhotoSelected(Photo photo) {
		((MainActivity) getActivity()).showPhoto(photo.key);
	}

	public void onEventMainThread(ResetEvent event) {
		setRows(((MainActivity) getActivity()).getMonths());
	}
}
