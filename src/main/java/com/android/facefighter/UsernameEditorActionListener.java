/*
 * On an editor action in the username field, stores its text in the activity and hides the
 * username cursor. If no password has been stored yet, it also resets the password field to empty
 * with its hint.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.TextView;

class UsernameEditorActionListener implements TextView.OnEditorActionListener{

	final TwitterActivity activity;
	
	UsernameEditorActionListener(TwitterActivity anActivity){
		activity = anActivity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent keyEvent) {
		activity.usernameField.setTextColor(Color.parseColor("#f9f6cf"));
		activity.username = activity.usernameField.getText().toString();
		if(activity.password == null) {
			activity.passwordField.setText(""); 
			activity.passwordField.setHint("Password");
		}

		activity.usernameField.setCursorVisible(false);
		// Returning false leaves the default editor action handling in place.
		return false;
	}

}
