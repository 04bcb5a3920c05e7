/*
 * When the password field fires an editor action, copies its text into the activity's password
 * field value, sets the text color and masks the text with dots.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.TextView;

class PasswordEditorActionListener implements TextView.OnEditorActionListener{

	final TwitterActivity activity;
	
	PasswordEditorActionListener(TwitterActivity anActivity){
		activity = anActivity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent keyEvent) {
		activity.passwordField.setTextColor(Color.parseColor("#f9f6cf"));
		activity.password = activity.passwordField.getText().toString();
		activity.passwordField.setTransformationMethod(new PasswordTransformationMethod());
		// Returning false leaves the default editor action handling in place, such as moving focus
		// or closing the keyboard.
		return false;
	}

}
