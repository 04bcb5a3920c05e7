/*
 * Leads from the main menu to the web view screen when a mobile or Wi-Fi network is connected or
 * connecting, and otherwise may show an alert asking for an internet connection. The click sound
 * plays only when an engine exists and sound is enabled. The sound and the alert use the menu's
 * static instance as their context, not the listener's activity field.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.cyvelin.facefighterlite.R;

class MainMenuContinueClickListener implements View.OnClickListener {

	final MainMenuActivity activity;
	
	MainMenuContinueClickListener(MainMenuActivity activity) {
		super();
		this.activity = activity;
	}


	public void onClick(View v) {
		// Set first, so it holds even when neither network branch below runs.
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", MainMenuActivity.instance, false, 1); }
		}
		// One network being CONNECTED or CONNECTING is enough. For example, mobile DISCONNECTED
		// with Wi-Fi CONNECTED still opens the web view.
		if (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING) {
			// the mobile or wifi is connected, do work
		    final Intent mapView = new Intent(activity.getBaseContext(), AppyViewActivity.class);
		    activity.startActivity(mapView);
		    // Finishing the menu takes it off the back stack, so backing out of the web view does
		    // not return here.
		    activity.finish();
		} else if (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
					BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
			// The dialog listener gets this click listener as its parent.
			new AlertDialog.Builder(MainMenuActivity.instance)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle("You need an internet connection!")
			.setPositiveButton(R.string.alert_dialog_ok,
					new MainMenuContinueDialogListener(this)).show();
		}
	}
	
}
