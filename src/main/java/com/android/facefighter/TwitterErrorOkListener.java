/*
 * OK handler for the generic upload-failure alert; onClick does nothing beyond the dialog's own
 * dismissal.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class TwitterErrorOkListener implements DialogInterface.OnClickListener {

	final TwitterUploadHandler handler;

	TwitterErrorOkListener(TwitterUploadHandler aHandler) {
		handler = aHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
	
}
