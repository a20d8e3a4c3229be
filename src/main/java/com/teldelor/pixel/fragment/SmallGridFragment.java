/*
 * A StitchFragment that shows the activity's year albums in the small-cell grid; choosing a photo
 * asks MainActivity.showMonths to open that photo's months. Rows load when the view is created, if
 * years are available, and reload on each ClearEvent while the fragment is registered on the event
 * bus.
 */
package com.teldelor.pixel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.teldelor.pixel.MainActivity;
import com.teldelor.pixel.R;
import com.teldelor.pixel.adapter.PhotoAdapterBase;
import com.teldelor.pixel.adapter.SmallPhotoGridAdapter;
import com.teldelor.pixel.event.ClearEvent;
import com.teldelor.pixel.model.Album;
import com.teldelor.pixel.model.Photo;

import java.util.List;

public class SmallGridFragment extends StitchFragment {

	private static final String TAG = SmallGridFragment.class
			.getCanonicalName();

	public static SmallGridFragment newInstance() {
		SmallGridFragment fragment = new SmallGridFragment();

		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((MainActivity) getActivity()).getEventBus().register(this);

		// getYears can return null before loading, and the grid then stays empty until a
		// ClearEvent arrives.
		List<Album> years = ((MainActivity) getActivity()).getYears();
		if (years != null) {
			setRows(years);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		((MainActivity) getActivity()).getEventBus().unregister(this);
	}

	@Override
	protected final PhotoAdapterBase createAdapter(Context context,
			List<Album> years) {
		return new SmallPhotoGridAdapter(context, years);
	}

	@Override
	protected final int getCellCount() {
		// The column count comes from an integer resource, so it can differ by configuration
		// qualifier.
		return getResources().getInteger(R.integer.portrait_column_count_small);
	}

	@Override
	protected final void onPhotoSelected(Photo photo) {
		((MainActivity) getActivity()).showMonths(photo);
	}

	public void onEventMainThread(ClearEvent event) {
		setRows(((MainActivity) getActivity()).getYears());
	}
}
