/*
 * OK handler for the alert that shows the service's own error text; its onClick is empty, so OK
 * only closes the dialog.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class TwitterErrorMessageOkListener implements DialogInterface.OnClickListener {

	final TwitterUploadHandler handler;

	TwitterErrorMessageOkListener(TwitterUploadHandler aHandler) {
		handler = aHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
	
}
