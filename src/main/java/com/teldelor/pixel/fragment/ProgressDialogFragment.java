/*
 * Wraps a ProgressDialog in a DialogFragment that the user cannot cancel.
 */
package com.teldelor.pixel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public final class ProgressDialogFragment extends DialogFragment {
	private ProgressDialog progressDialog;

	public static ProgressDialogFragment newInstance() {
		return new ProgressDialogFragment();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(getActivity(), 0);
		setCancelable(false);

		return progressDialog;
	}

	/**
	 * Before onCreateDialog has run there is no dialog yet, so the message is dropped rather than
	 * stored for later.
	 */
	public final void setMessage(String message) {
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}
}
