/*
 * Click handler that reopens a name field for editing without touching its text. The play button
 * is disabled and greyed out, the soft keyboard is requested and the cursor shown, so a game
 * cannot start mid-edit.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class NameFieldFocusClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final EditText nameField;

    NameFieldFocusClickListener(ProfileActivity owner, EditText field) {
        this.activity = owner;
        this.nameField = field;
    }

    @Override
    public void onClick(View v) {
        this.activity.playButton.setEnabled(false);
        this.activity.playButton.setTextColor(Color.parseColor("#55FFFFFF"));
        this.activity.inputMethodManager.showSoftInput(this.nameField, InputMethodManager.SHOW_IMPLICIT);
        this.nameField.setCursorVisible(true);
    }
}
