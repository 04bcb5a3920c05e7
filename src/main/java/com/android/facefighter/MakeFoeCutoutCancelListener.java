/*
 * Cancel button of the foe cutout screen. It plays the click sound, returns RESULT_CANCELED to
 * whatever started the screen, and finishes it.
 */
package com.android.facefighter;

import android.app.Activity;
import android.view.View;

class MakeFoeCutoutCancelListener implements View.OnClickListener {

	final MakeFoeCutoutActivity activity;
	
	MakeFoeCutoutCancelListener(MakeFoeCutoutActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onClick(View v) {
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", activity, false, 1); }
		}
		// The caller treats the cutout screen as abandoned.
		activity.setResult(Activity.RESULT_CANCELED);
		// setResult has to run before finish for the caller to receive that code.
		activity.finish();
	}
	
}
