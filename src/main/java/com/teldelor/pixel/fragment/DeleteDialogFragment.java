/*
 * Confirmation dialog whose title and button labels travel as resource IDs in the fragment
 * arguments, so onCreateDialog() rebuilds them from the same bundle each time. The positive button
 * forwards to the DeleteListener given through setListener(). The negative button's handler is
 * empty, so that button only dismisses.
 */
package com.teldelor.pixel.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.teldelor.pixel.R;

/**
 * <p>Dialog for delete confirmations.</p>
 *
 */
public class DeleteDialogFragment extends DialogFragment {
    /**
     * Keys are prefixed with the class's canonical name to keep them apart from other keys in the
     * argument bundle.
     */
    private static final String TITLE_KEY = new StringBuilder(DeleteDialogFragment.class.getCanonicalName())
        .append(".title").toString();
    private static final String POSITIVE_KEY = new StringBuilder(DeleteDialogFragment.class.getCanonicalName())
        .append(".positive").toString();
    private static final String NEGATIVE_KEY = new StringBuilder(DeleteDialogFragment.class.getCanonicalName())
        .append(".negative").toString();
    
    /**
     * A plain field, not part of the arguments: after the fragment is recreated it stays null
     * until setListener() is called again, and a positive click then does nothing.
     */
    DeleteListener listener;
    
    public static DeleteDialogFragment newInstance() {
        DeleteDialogFragment fragment = new DeleteDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TITLE_KEY, R.string.delete_photo);
        args.putInt(POSITIVE_KEY, R.string.delete);
        args.putInt(NEGATIVE_KEY, R.string.cancel);
        fragment.setArguments(args);
        return fragment;
    }
    
    public final void setListener(DeleteListener listener) {
        this.listener = listener;
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Bundle data = getArguments();
        int title = data.getInt(TITLE_KEY);
        int positive = data.getInt(POSITIVE_KEY);
        int negative = data.getInt(NEGATIVE_KEY);
        return new AlertDialog.Builder(getActivity())
            .setIcon(R.drawable.ic_action_warning)
            .setTitle(title)
            .setPositiveButton(positive, new PositiveClickListener(this))
            .setNegativeButton(negative, new NegativeClickListener(this))
            .create();
    }
}
