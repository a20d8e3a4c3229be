/*
 * Positive-button handler for DeleteDialogFragment; it reads the fragment's listener at click time
 * and calls onConfirmed() only when one is set.
 */
package com.teldelor.pixel.fragment;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final DeleteDialogFragment dialog;
    
    PositiveClickListener(DeleteDialogFragment dialogFragment) {
        this.dialog = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialog.listener != null) {
            dialog.listener.onConfirmed();
        }
    }
}
