/*
 * Wraps the menu's initInfoScroll call in a Runnable, so the call can be handed to anything that
 * accepts one.
 */
package com.android.facefighter;

class MainMenuUpdateRunnable implements Runnable {

	final MainMenuActivity activity;
	
	MainMenuUpdateRunnable(MainMenuActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void run() {
		activity.initInfoScroll();
	}
}
