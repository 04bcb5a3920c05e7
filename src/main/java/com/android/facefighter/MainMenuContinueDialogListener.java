/*
 * Positive-button handler for the continue alert. It does no work, so pressing OK only closes the
 * dialog, which AlertDialog buttons do by default.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class MainMenuContinueDialogListener implements DialogInterface.OnClickListener {

	final MainMenuContinueClickListener parent;
	
	MainMenuContinueDialogListener(MainMenuContinueClickListener parent) {
		super();
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
        /* In case of Positive Button: Nothing. */
	}
}
