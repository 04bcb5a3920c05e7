/*
 * Opens the foe cutout screen for a result, with request code 9999, the same code the cutout save
 * handler returns. The screen opens only if the shared app matrix exists. The flag and click sound
 * apply either way.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class MakeFoeFighterCutoutListener implements View.OnClickListener {

	final MakeFoeFighterActivity activity;
	
	MakeFoeFighterCutoutListener(MakeFoeFighterActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", MakeFoeFighterActivity.instance, false, 1); }
		}
		if (activity.app.matrix != null) {
			final Intent intent = new Intent(activity.getBaseContext(), MakeFoeCutoutActivity.class);
			activity.startActivityForResult(intent, 9999);
		}
	}
	
}
