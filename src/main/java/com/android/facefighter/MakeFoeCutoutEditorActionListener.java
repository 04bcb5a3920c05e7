/*
 * Commits the typed foe name when the keyboard's action key fires. It hides the keyboard, turns
 * the text black, stores the upper-cased text in foeName and hides the cursor.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class MakeFoeCutoutEditorActionListener implements TextView.OnEditorActionListener {

	final MakeFoeCutoutActivity activity;
	final EditText nameField;
	
	MakeFoeCutoutEditorActionListener(MakeFoeCutoutActivity activity, EditText nameField) {
		super();
		this.activity = activity;
		this.nameField = nameField;
	}

	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.inputMethodManager.hideSoftInputFromWindow(nameField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		nameField.setTextColor(Color.BLACK);
		// For example, "bob" is stored as "BOB". An empty field stores "", which the save handler
		// treats the same as no name.
		activity.foeName = nameField.getText().toString().toUpperCase();
		nameField.setCursorVisible(false);
		// Returning false leaves the action unconsumed, so the default editor handling still runs
		// after this.
		return false;
	}
}
