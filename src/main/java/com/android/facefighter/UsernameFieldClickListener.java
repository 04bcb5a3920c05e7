/*
 * Tapping the username field clears it, restores the hint, forces the soft keyboard open for it
 * and shows the cursor again, which the editor-action listener hides.
 */
package com.android.facefighter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class UsernameFieldClickListener implements View.OnClickListener{

	final TwitterActivity activity;
	
	UsernameFieldClickListener(TwitterActivity anActivity){
		activity = anActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.usernameField.setText(""); 
		activity.usernameField.setHint("Username");
		
		final InputMethodManager mgr = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(activity.usernameField, InputMethodManager.SHOW_FORCED);
		
		activity.usernameField.setCursorVisible(true);
	}

}
