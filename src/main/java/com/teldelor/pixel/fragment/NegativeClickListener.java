/*
 * Negative-button handler for DeleteDialogFragment; onClick is empty, so the button only dismisses
 * the dialog.
 */
package com.teldelor.pixel.fragment;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final DeleteDialogFragment dialog;

    NegativeClickListener(DeleteDialogFragment dialogFragment) {
        this.dialog = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
