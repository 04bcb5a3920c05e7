/*
 * On a tap of the name field, it empties the field, restores the hint, asks for the soft keyboard
 * and shows the cursor.
 */
package com.android.facefighter;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class MakeFoeCutoutNameFocusListener implements View.OnClickListener {

	final MakeFoeCutoutActivity activity;
	final EditText nameField;
	
	MakeFoeCutoutNameFocusListener(MakeFoeCutoutActivity activity, EditText nameField) {
		super();
		this.activity = activity;
		this.nameField = nameField;
	}

	
	public void onClick(View v) {
		// Only the visible text is cleared. foeName keeps its last committed value until the
		// editor action stores a new one.
		nameField.setText("");
		nameField.setHint("Touch to Name Fighter");
		activity.inputMethodManager.showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);
		nameField.setCursorVisible(true);
	}
}
