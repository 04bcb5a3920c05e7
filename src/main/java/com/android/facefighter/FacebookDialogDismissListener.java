/*
 * OK-button handler for the no-connection alert shown before a Facebook share. It has no body, so
 * the button only closes the alert.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class FacebookDialogDismissListener implements DialogInterface.OnClickListener {
    final ShareFacebookClickListener owner;

    FacebookDialogDismissListener(ShareFacebookClickListener shareFacebookClickListener) {
        this.owner = shareFacebookClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
