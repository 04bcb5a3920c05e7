/*
 * Editor-action handler for an existing player's name field, holding the name to fall back on. It
 * hides the keyboard and cursor, restores the saved name if the field was emptied, and re-enables
 * the play and delete buttons. It works like NameRevertEditorListener but takes the activity and
 * field directly, and it saves nothing to the database.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class TextRevertEditorListener implements TextView.OnEditorActionListener {
    final ProfileActivity activity;
    final EditText nameField;
    final String savedName;

    TextRevertEditorListener(ProfileActivity owner, EditText field, String playerName) {
        this.activity = owner;
        this.nameField = field;
        this.savedName = playerName;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.nameField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (v.getText().length() != 0) {
            v.setCursorVisible(false);
        } else {
            v.setText(this.savedName);
            v.setCursorVisible(false);
        }
        this.activity.playButton.setEnabled(true);
        this.activity.playButton.setTextColor(Color.parseColor("#FFf9f6cf"));
        this.activity.deleteButton.setEnabled(true);
        return false;
    }
}
