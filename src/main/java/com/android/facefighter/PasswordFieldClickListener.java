/*
 * Tapping the password field clears any text, restores the hint and forces the soft keyboard open
 * for that field.
 */
package com.android.facefighter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class PasswordFieldClickListener implements View.OnClickListener{

	final TwitterActivity activity;
	
	PasswordFieldClickListener(TwitterActivity anActivity){
		activity = anActivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.passwordField.setText(""); 
		activity.passwordField.setHint("Password");
		
		final InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		 // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		 mgr.showSoftInput(activity.passwordField, InputMethodManager.SHOW_FORCED);
	}

}
