/*
 * Forwards list item clicks to StitchFragment.handleClick() only while the floating preview
 * container is not visible, so a showing long-press preview blocks ordinary clicks.
 */
package com.teldelor.pixel.fragment;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final StitchFragment fragment;
    
    ItemClickListener(StitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.container.getVisibility() != View.VISIBLE) {
            fragment.handleClick(position);
        }
    }
}
