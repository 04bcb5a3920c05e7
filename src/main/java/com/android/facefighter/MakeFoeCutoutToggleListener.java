/*
 * Flips the foe cutout screen between rotate and move modes. The button names the mode the next
 * tap selects, and the hint describes the current one.
 */
package com.android.facefighter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class MakeFoeCutoutToggleListener implements View.OnClickListener {

	final MakeFoeCutoutActivity activity;
	final Button toggleButton;
	final TextView hintView;
	
	MakeFoeCutoutToggleListener(MakeFoeCutoutActivity activity, Button button, TextView hintView) {
		super();
		this.activity = activity;
		this.toggleButton = button;
		this.hintView = hintView;
	}

	public void onClick(View v) {
        // For example, a tap in rotate mode sets rotateEnabled to false, relabels the button
        // ROTATE and shows the move hint.
        if (activity.rotateEnabled) {
        	toggleButton.setText("ROTATE");
        	activity.rotateEnabled = false;
        	hintView.setText("Pinch to scale or use one finger to move the outline.");
        } else {
        	toggleButton.setText("MOVE");
        	activity.rotateEnabled = true;
        	hintView.setText("Pinch to scale or use one finger to rotate the outline.");
        }
	}
}
