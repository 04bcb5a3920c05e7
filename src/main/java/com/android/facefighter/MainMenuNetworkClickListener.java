/*
 * Sends the user from the main menu to an app-store details page when a mobile or Wi-Fi network is
 * connected or connecting, and otherwise may show an alert asking for an internet connection.
 * Unlike the continue and offline handlers, it leaves the menu open underneath.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.cyvelin.facefighterlite.R;

class MainMenuNetworkClickListener implements View.OnClickListener {

	final MainMenuActivity activity;
	
	
	MainMenuNetworkClickListener(MainMenuActivity activity) {
		super();
		this.activity = activity;
	}


	public void onClick(View v) {
		// Set before the checks, so it stays true even when the click ends without opening
		// anything.
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", MainMenuActivity.instance, false, 1); }
		}
		// Any one of the four states admits the click. For example, mobile CONNECTING with Wi-Fi
		// DISCONNECTED still opens the store page.
		if (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING) {
			// the mobile or wifi is connected, do work
			Intent webIntent = new Intent(Intent.ACTION_VIEW);
			// A market: URI is resolved by whichever installed app handles that scheme. If none
			// does, startActivity throws ActivityNotFoundException.
			webIntent.setData(Uri.parse("market://details?id=com.cyvelin.facefighter"));
			// The menu is not finished, so backing out of the store page lands here again.
			activity.startActivity(webIntent);
		} else if (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
				BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
			// Shown only when one network reports DISCONNECTED and neither is connected or
			// connecting. Other state pairs, such as both UNKNOWN, produce no feedback.
			new AlertDialog.Builder(MainMenuActivity.instance)
			.setIcon(R.drawable.alert_dialog_icon)
			.setTitle("You need an internet connection!")
			.setPositiveButton(R.string.alert_dialog_ok,
					new MainMenuNetworkDialogListener(this)).show();
		}
	}


}
