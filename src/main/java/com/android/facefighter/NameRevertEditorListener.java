/*
 * Editor-action handler installed after a new player is saved. It hides the keyboard and cursor,
 * puts the saved name back if the field was emptied, and re-enables the play and delete buttons.
 * Nothing is written to the database here.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class NameRevertEditorListener implements TextView.OnEditorActionListener {
    final NameEditorActionListener owner;
    final String savedName;

    NameRevertEditorListener(NameEditorActionListener nameEditorListener, String playerName) {
        this.owner = nameEditorListener;
        this.savedName = playerName;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        this.owner.activity.inputMethodManager.hideSoftInputFromWindow(this.owner.nameField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (v.getText().length() != 0) {
            v.setCursorVisible(false);
        } else {
            // An empty entry would leave the page without a name, so the name captured when the
            // player was saved is restored.
            v.setText(this.savedName);
            v.setCursorVisible(false);
        }
        this.owner.activity.playButton.setEnabled(true);
        this.owner.activity.playButton.setTextColor(Color.parseColor("#FFf9f6cf"));
        this.owner.activity.deleteButton.setEnabled(true);
        return false;
    }
}
