/*
 * Switches the player cutout screen between rotate and move modes, without playing a sound. The
 * button names the mode the next tap selects, and the hint describes the current mode.
 */
package com.android.facefighter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class MakePlayerCutoutToggleListener implements View.OnClickListener {

	final MakePlayerCutoutActivity activity;
	final Button toggleButton;
	final TextView hintView;

	
	MakePlayerCutoutToggleListener(MakePlayerCutoutActivity activity, Button button, TextView hintView) {
		super();
		this.activity = activity;
		this.toggleButton = button;
		this.hintView = hintView;
	}

	
	public void onClick(View v) {
        //If true, we're set to rotation mode; if false, we're set to transform mode
        if (activity.rotateMode) {
        	toggleButton.setText("ROTATE");
        	activity.rotateMode = false;
        	hintView.setText("Pinch to scale or use one finger to move the outline.");
        } else {
        	toggleButton.setText("MOVE");
        	activity.rotateMode = true;
        	hintView.setText("Pinch to scale or use one finger to rotate the outline.");
        }
        
	}
	
}
