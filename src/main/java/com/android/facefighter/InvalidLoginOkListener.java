/*
 * OK handler for the invalid-login alert; its onClick is empty, so pressing OK only closes the
 * dialog.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class InvalidLoginOkListener implements DialogInterface.OnClickListener {

	final TwitterUploadHandler handler;

	InvalidLoginOkListener(TwitterUploadHandler aHandler) {
		handler = aHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
	
}
