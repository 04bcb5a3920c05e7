/*
 * Click handler installed on the name field after NameEditorActionListener saves a new player.
 * Using that listener's activity and field, it disables and greys the play button, requests the
 * soft keyboard and shows the cursor.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NameFieldReopenClickListener implements View.OnClickListener {
    final NameEditorActionListener owner;

    NameFieldReopenClickListener(NameEditorActionListener nameEditorListener) {
        this.owner = nameEditorListener;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.playButton.setEnabled(false);
        this.owner.activity.playButton.setTextColor(Color.parseColor("#55FFFFFF"));
        this.owner.activity.inputMethodManager.showSoftInput(this.owner.nameField, InputMethodManager.SHOW_IMPLICIT);
        this.owner.nameField.setCursorVisible(true);
    }
}
