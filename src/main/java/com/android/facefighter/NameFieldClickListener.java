/*
 * Click handler that starts editing a name. When the field holds the "New Player" placeholder, it
 * clears the text and shows the placeholder as a hint instead. It then disables and greys the play
 * button, requests the soft keyboard and shows the cursor.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class NameFieldClickListener implements View.OnClickListener {
    final ProfileActivity activity;
    final EditText nameField;

    NameFieldClickListener(ProfileActivity owner, EditText field) {
        this.activity = owner;
        this.nameField = field;
    }

    @Override
    public void onClick(View v) {
        if (this.nameField.getText().toString().equalsIgnoreCase("New Player")) {
            this.nameField.setText("");
            this.nameField.setHint("New Player");
        }
        this.activity.playButton.setEnabled(false);
        this.activity.playButton.setTextColor(Color.parseColor("#55FFFFFF"));
        this.activity.inputMethodManager.showSoftInput(this.nameField, InputMethodManager.SHOW_IMPLICIT);
        this.nameField.setCursorVisible(true);
    }
}
