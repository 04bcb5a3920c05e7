/*
 * Plays the click sound, then asks the activity's ConnectivityManager, through
 * BaseActivity.networkState, about mobile and wifi. If either is connected or connecting, a VIEW
 * intent opens the store page. If neither is, and either reports disconnected, an alert appears
 * instead. networkState maps a missing network to DISCONNECTED, so a device without mobile data
 * still gets an answer.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.cyvelin.facefighterlite.R;

/**
 * Upgrade button on the victory screen: opens the app's store listing when mobile or wifi is up or
 * coming up, and otherwise may show an alert.
 */
class EndGameWinNetworkCheckListener implements View.OnClickListener {

	final EndGameWinActivity activity;
	
	
	EndGameWinNetworkCheckListener(EndGameWinActivity activity) {
		super();
		this.activity = activity;
	}


	public void onClick(View v) {
		// Set before anything opens, so the stop caused by the store app is treated as a move the
		// game started.
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", EndGameWinActivity.current, false, 1); }
		}
		// Types 0 and 1 are ConnectivityManager's mobile and wifi, as on the main menu.
		if (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING) {
			// Reached when any of the four tests holds. For example, mobile CONNECTED with wifi
			// DISCONNECTED lands here, because this test runs before the disconnected one.
			Intent webIntent = new Intent(Intent.ACTION_VIEW);
			// The listing is addressed by package id through the market scheme, which the device's
			// store app handles.
			webIntent.setData(Uri.parse("market://details?id=com.cyvelin.facefighter"));
			activity.startActivity(webIntent);
		} else if (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
			// OK only closes the alert.
			new AlertDialog.Builder(EndGameWinActivity.current)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle("You need an internet connection!")
			.setPositiveButton(R.string.alert_dialog_ok, null).show();
		}
	}


}
