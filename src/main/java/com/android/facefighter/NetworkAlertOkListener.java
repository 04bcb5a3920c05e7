/*
 * OK handler for the no-connection alert from the email share path; onClick is empty, so the
 * button only dismisses the dialog.
 */
package com.android.facefighter;

import android.content.DialogInterface;

class NetworkAlertOkListener implements DialogInterface.OnClickListener {

	final EmailShareClickListener parent;

	NetworkAlertOkListener(EmailShareClickListener anEmailShareClickListener) {
		parent = anEmailShareClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
	
}
