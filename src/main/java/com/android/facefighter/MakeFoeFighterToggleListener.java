/*
 * Switches the foe fighter screen between rotate and move modes, playing the click sound first.
 * The button names the mode a tap would switch to, and the hint describes the current mode. For
 * example, from move mode a tap sets rotateEnabled to true and relabels the button MOVE.
 */
package com.android.facefighter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class MakeFoeFighterToggleListener implements View.OnClickListener {

	final MakeFoeFighterActivity activity;
	final Button toggleButton;
	final TextView hintView;
	
	MakeFoeFighterToggleListener(MakeFoeFighterActivity activity, Button button, TextView hintView) {
		super();
		this.activity = activity;
		this.toggleButton = button;
		this.hintView = hintView;
	}

	
	public void onClick(View v) {
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", MakeFoeFighterActivity.instance, false, 1); }
		}
        //If true, we're set to rotation mode; if false, we're set to transform mode
        if (!activity.rotateEnabled) {
        	toggleButton.setText("MOVE");
        	activity.rotateEnabled = true;
        	hintView.setText("Use one finger to spin the image. Tap \"MOVE\" to move the image.");
        } else {
        	toggleButton.setText("ROTATE");
        	activity.rotateEnabled = false;
        	hintView.setText("Use one finger to move the image. Tap \"ROTATE\" to spin the image.");
        }        
	}
}
