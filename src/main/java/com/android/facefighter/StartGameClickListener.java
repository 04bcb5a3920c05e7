/*
 * Click handler for the play button. A pending OpenFeintManager.getOrCreate runs first, once,
 * because its flag is then cleared. It then flags navigation, plays the click sound when sound is
 * on, and reads the current page's name. It stores that name as the current player, opens the main
 * menu with clear-top, and finishes the profile screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.game.OpenFeintManager;

class StartGameClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    StartGameClickListener(ProfileActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // openFeintPending is cleared only after getOrCreate returns. If that call throws, the flag
            // stays true and the rest of this method is skipped.
            if (this.activity.app != null && this.activity.app.openFeintPending) {
                OpenFeintManager.getOrCreate(true, this.activity.app);
                this.activity.app.openFeintPending = false;
            }
            this.activity.navigatingBack = true;
            if (this.activity.engine != null && this.activity.app.soundEnabled) {
                this.activity.engine.playSound("audio:/UIButtonClick", ProfileActivity.instance, false, 1);
            }
            // child 2 of the current player page is the name field
            EditText nameField = (EditText) ((RelativeLayout) this.activity.playerFlipper.getChildAt(this.activity.currentIndex)).getChildAt(2);
            String player_name = nameField.getText().toString();
            // An empty name keeps the user on the profile screen, and no message is shown.
            if (player_name.length() != 0) {
                this.activity.app.setCurrentPlayerName(player_name);
                Intent intent = new Intent(this.activity.getBaseContext(), MainMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        } catch (Exception e) {
            // Any exception, such as a page not laid out as expected, is printed, and the tap then
            // has no further effect.
            e.printStackTrace();
        }
    }
}
