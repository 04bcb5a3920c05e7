/*
 * OK handler for the missing-pictures alert; its onClick is empty, so OK only dismisses the
 * dialog.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class PicturesErrorOkListener implements DialogInterface.OnClickListener {

	final TwitterUploadHandler handler;

	PicturesErrorOkListener(TwitterUploadHandler aHandler) {
		handler = aHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
	
}
