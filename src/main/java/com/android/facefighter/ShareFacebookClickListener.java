/*
 * Click handler for the Facebook share button. After flagging navigation and playing the click
 * sound, it checks the mobile and Wi-Fi network states through BaseActivity.networkState. A
 * connected or connecting network opens FacebookMain; otherwise a disconnected network shows an
 * alert whose OK button does nothing.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.cyvelin.facefighterlite.R;

class ShareFacebookClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareFacebookClickListener(ShareActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigatingBack = true;
        if (this.activity.engine != null && this.activity.app.soundEnabled) {
            this.activity.engine.playSound("audio:/UIButtonClick", ShareActivity.instance, false, 1);
        }
        // Any one of the four checks is enough: mobile or Wi-Fi, each either connected or
        // connecting.
        if (BaseActivity.networkState(this.activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED || BaseActivity.networkState(this.activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED || BaseActivity.networkState(this.activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING || BaseActivity.networkState(this.activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING) {
            Intent intent = new Intent(this.activity.getBaseContext(), FacebookMain.class);
            // A failure to start FacebookMain is printed rather than passed on.
            try {
                this.activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (BaseActivity.networkState(this.activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED || BaseActivity.networkState(this.activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
            // Reached only when no network is connected or connecting and at least one is
            // disconnected. Any other mix of states, such as both suspended, shows neither a
            // screen nor an alert.
            new AlertDialog.Builder(ShareActivity.instance).setIcon(R.drawable.alert_dialog_icon).setTitle("You need an internet connection!").setPositiveButton(R.string.alert_dialog_ok, new FacebookDialogDismissListener(this)).show();
        }
    }
}
