/*
 * Click handler for the alert's button that deliberately does nothing; the dialog closes itself
 * after a click on its positive button.
 */
package com.android.facefighter;

import android.content.DialogInterface;

/**
 * Handles OK on the missing username and password alert; the alert closes itself.
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {

	final TwitterUploadHandler handler;

	DismissDialogClickListener(TwitterUploadHandler aHandler) {
		handler = aHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
	
}
