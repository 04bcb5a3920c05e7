/*
 * Handles the web view screen's forward button. It plays the click sound when an engine exists and
 * sound is on, then moves the web view one page forward in its history.
 */
package com.android.facefighter;

import android.view.View;

class AppyViewForwardListener implements View.OnClickListener {

	final AppyViewActivity activity;
	
	AppyViewForwardListener(AppyViewActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onClick(View v) {
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", AppyViewActivity.activeInstance, false, 1); }
		}
		activity.webView.goForward();
	}

}
