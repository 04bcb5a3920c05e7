/*
 * Negative-button handler for the delete-player dialog. Its body is empty, so choosing it only
 * closes the dialog and the profile is kept.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final DeletePlayerClickListener owner;

    CancelDialogListener(DeletePlayerClickListener deletePlayerListener) {
        this.owner = deletePlayerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
