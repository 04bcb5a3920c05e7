/*
 * Positive-button handler for the store link's no-connection alert. It does nothing, so OK only
 * closes the dialog, as AlertDialog buttons do by default.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class MainMenuNetworkDialogListener implements DialogInterface.OnClickListener {

	final MainMenuNetworkClickListener parent;
	
	MainMenuNetworkDialogListener(MainMenuNetworkClickListener parent) {
		super();
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
        /* In case of Positive Button: Nothing. */
	}
}
