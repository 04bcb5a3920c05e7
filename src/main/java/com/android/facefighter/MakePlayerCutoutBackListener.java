/*
 * Back button of the player cutout screen. It plays the click sound, opens the player fighter
 * screen and finishes this one.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class MakePlayerCutoutBackListener implements View.OnClickListener {

	final MakePlayerCutoutActivity activity;
	
	MakePlayerCutoutBackListener(MakePlayerCutoutActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onClick(View v) {
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", activity, false, 1); }
		}
        final Intent intent = new Intent(activity.getBaseContext(), MakePlayerFighterActivity.class);
        // If a player fighter screen is already in the task, the activities above it are closed
        // instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
	}
	
}
