/*
 * Positive-button handler for the offline entry's no-connection alert. Its empty body means OK
 * only closes the dialog.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class MainMenuOfflineDialogListener implements DialogInterface.OnClickListener {

	final MainMenuOfflineClickListener parent;
	
	MainMenuOfflineDialogListener(MainMenuOfflineClickListener parent) {
		super();
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
        /* In case of Positive Button: Nothing. */
	}
}
