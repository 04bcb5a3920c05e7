/*
 * OK-button handler for the no-connection alert shown before a Twitter share. Its body is empty,
 * so the button only closes the alert.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class TwitterDialogDismissListener implements DialogInterface.OnClickListener {
    final ShareTwitterClickListener owner;

    TwitterDialogDismissListener(ShareTwitterClickListener shareTwitterClickListener) {
        this.owner = shareTwitterClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
