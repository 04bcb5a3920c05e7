/*
 * Main-menu handler that opens the web view screen and finishes the menu when a mobile or Wi-Fi
 * network is connected or connecting. When one network reports DISCONNECTED and neither is up, it
 * shows an alert asking for a connection. The click sound plays only if an engine exists and sound
 * is enabled.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.cyvelin.facefighterlite.R;

class MainMenuOfflineClickListener implements View.OnClickListener {

	final MainMenuActivity activity;

	
	MainMenuOfflineClickListener(MainMenuActivity activity) {
		super();
		this.activity = activity;
	}


	public void onClick(View v) {
		// Set before anything else, so even a click that ends in the alert, or in nothing, leaves
		// it true.
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", MainMenuActivity.instance, false, 1); }
		}
		// For example, Wi-Fi CONNECTING with mobile DISCONNECTED counts as online and takes this
		// branch.
		if (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING) {
			final Intent mapView = new Intent(activity.getBaseContext(),  AppyViewActivity.class);
		    activity.startActivity(mapView);
		    // The menu finishes right after starting the web view, so it is gone from the back
		    // stack.
		    activity.finish();
		} else if (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
					BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
			// If neither network is DISCONNECTED, for example both SUSPENDED, this is skipped and
			// the click shows nothing.
			new AlertDialog.Builder(MainMenuActivity.instance)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle("You need an internet connection!")
			.setPositiveButton(R.string.alert_dialog_ok,
					new MainMenuOfflineDialogListener(this)).show();
		}
	}
	
}
