/*
 * Back button of the foe fighter screen. It plays the click sound, returns to the main menu and
 * finishes this screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class MakeFoeFighterBackListener implements View.OnClickListener {

	final MakeFoeFighterActivity activity;
	
	MakeFoeFighterBackListener(MakeFoeFighterActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onClick(View v) {
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", MakeFoeFighterActivity.instance, false, 1); }
		}
        final Intent intent = new Intent(activity.getBaseContext(), MainMenuActivity.class);
        // If a main menu is already in the task, the activities above it are closed rather than a
        // new menu being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
	}
	
}
