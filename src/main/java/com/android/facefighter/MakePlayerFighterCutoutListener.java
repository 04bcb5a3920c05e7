/*
 * Opens the player cutout screen for a result with request code 8888, the code the player cutout
 * save handler returns. The screen opens only if the shared app matrix exists. The click sound
 * uses MakePlayerFighterActivity.currentActivity as its context.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class MakePlayerFighterCutoutListener implements View.OnClickListener {

	final MakePlayerFighterActivity activity;
	
	MakePlayerFighterCutoutListener(MakePlayerFighterActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", MakePlayerFighterActivity.currentActivity, false, 1); }
		}
		if (activity.app.matrix != null) {
			final Intent intent = new Intent(activity.getBaseContext(), MakePlayerCutoutActivity.class);
			activity.startActivityForResult(intent, 8888);
		}
	}
	
}
