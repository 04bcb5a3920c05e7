/*
 * Editor-action handler for the name field of the "New Player" page. A non-empty name creates a
 * profile: it builds an OpponentState from the field and the three option buttons and inserts it.
 * It then writes the new database id into the current page, adds it to playerProfiles, calls
 * addPlayerCard, and swaps the field's listeners so later edits go to the revert handler instead
 * of creating another profile. An empty name restores the placeholder text and dims the preview.
 */
package com.android.facefighter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.game.OpponentState;

class NameEditorActionListener implements TextView.OnEditorActionListener {
    final ProfileActivity activity;
    final EditText nameField;
    final Button vibrateButton;
    final Button musicButton;
    final Button soundButton;
    final ImageView preview;

    NameEditorActionListener(ProfileActivity owner, EditText field, Button vibrateButton, Button musicButton, Button soundButton, ImageView image) {
        this.activity = owner;
        this.nameField = field;
        this.vibrateButton = vibrateButton;
        this.musicButton = musicButton;
        this.soundButton = soundButton;
        this.preview = image;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getText().length() != 0) {
            OpponentState opponent = new OpponentState();
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.nameField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.nameField.setCursorVisible(false);
            opponent.profileId = -1;
            opponent.name = this.nameField.getText().toString().toUpperCase();
            opponent.isActive = true;
            // Each option button is selected when its option is off, so each stored flag is the
            // negation of the button's selected state.
            opponent.useVibration = !this.vibrateButton.isSelected();
            opponent.useMusic = !this.musicButton.isSelected();
            opponent.useSound = !this.soundButton.isSelected();
            opponent.portrait = null;
            opponent.furyTutorialFlag = -1;
            // updatePlayerAt runs for every existing index before the insert, the same order
            // ConfirmDeletePlayerListener uses before its delete.
            int i = 0;
            while (i < this.activity.playerCount) {
                this.activity.updatePlayerAt(i);
                i++;
            }
            this.activity.profileDatabase.insertProfile(opponent);
            // The count is re-read from the database after the insert rather than incremented.
            this.activity.playerCount = this.activity.profileDatabase.countProfiles();
            this.activity.playButton.setEnabled(true);
            this.activity.deleteButton.setEnabled(true);
            this.activity.playButton.setTextColor(Color.parseColor("#FFf9f6cf"));
            // The three option buttons appear only once the player exists.
            this.musicButton.setVisibility(View.VISIBLE);
            // While music is locked, the music button shows as selected, which is the off state.
            this.musicButton.setSelected(this.activity.app.musicLocked);
            this.soundButton.setVisibility(View.VISIBLE);
            this.vibrateButton.setVisibility(View.VISIBLE);
            // The new row's id is written as text into child 6 of the current page, where the
            // delete handler later parses it back.
            int tempPlayerId = this.activity.profileDatabase.lastInsertId();
            ((TextView) ((RelativeLayout) this.activity.playerFlipper.getChildAt(this.activity.currentIndex)).getChildAt(6)).setText(Integer.toString(tempPlayerId));
            this.activity.playerProfiles.add(opponent);
            this.activity.addPlayerCard(true, -1, null, null, true, true, true);
            this.preview.setAlpha(255);
            String oldPlayerName = this.nameField.getText().toString();
            this.nameField.setOnClickListener(new NameFieldReopenClickListener(this));
            this.nameField.setOnEditorActionListener(new NameRevertEditorListener(this , oldPlayerName));
        } else {
            this.activity.inputMethodManager.hideSoftInputFromWindow(this.nameField.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            this.nameField.setText("New Player");
            this.nameField.setTextColor(Color.WHITE);
            this.preview.setAlpha(100);
            this.nameField.setCursorVisible(false);
        }
        // Returning false leaves the editor action to the text view's default handling as well.
        return false;
    }
}
