/*
 * Click handler for the delete button. It plays the click sound when an engine exists and sound is
 * on, then shows a two-button confirmation dialog: OK runs ConfirmDeletePlayerListener and No runs
 * a handler with an empty body. Any exception while building or showing the dialog is printed.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.view.View;

import com.cyvelin.facefighterlite.R;

class DeletePlayerClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    DeletePlayerClickListener(ProfileActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            if (this.activity.engine != null && this.activity.app.soundEnabled) {
                this.activity.engine.playSound("audio:/UIButtonClick", ProfileActivity.instance, false, 1);
            }
            new AlertDialog.Builder(this.activity).setIcon(R.drawable.alert_dialog_icon).setTitle(R.string.alert_playerdialog_two_buttons_title).setPositiveButton(R.string.alert_dialog_ok, new ConfirmDeletePlayerListener(this)).setNegativeButton(R.string.alert_dialog_no, new CancelDialogListener(this)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
