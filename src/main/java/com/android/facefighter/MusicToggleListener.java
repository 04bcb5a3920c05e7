/*
 * Click handler for a music button whose selected state means music is off. A tap on a selected
 * button turns music on in the app flag and the engine. A tap on an unselected button turns it
 * off. The click sound plays only when an engine exists and sound is enabled.
 */
package com.android.facefighter;

import android.view.View;
import android.widget.Button;

class MusicToggleListener implements View.OnClickListener {
    final ProfileActivity activity;
    final Button toggleButton;

    MusicToggleListener(ProfileActivity owner, Button button) {
        this.activity = owner;
        this.toggleButton = button;
    }

    @Override
    public void onClick(View v) {
        // Turning music back on is blocked while app.musicLocked is set, and a tap then does nothing.
        // Turning it off is always allowed.
        if (this.toggleButton.isSelected()) {
            if (!this.activity.app.musicLocked) {
                this.toggleButton.setSelected(false);
                this.activity.app.musicEnabled = true;
                if (this.activity.engine != null) {
                    if (this.activity.app.soundEnabled) {
                        this.activity.engine.playSound("audio:/UIButtonClick", ProfileActivity.instance, false, 1);
                    }
                    this.activity.engine.setMusicEnabled(true);
                    return;
                }
                return;
            }
            return;
        }
        // Engine work comes first on this path, so the click sound plays before music stops. The
        // button and app flag below change whether or not an engine exists.
        if (this.activity.engine != null) {
            if (this.activity.app.soundEnabled) {
                this.activity.engine.playSound("audio:/UIButtonClick", ProfileActivity.instance, false, 1);
            }
            this.activity.engine.setMusicEnabled(false);
        }
        this.toggleButton.setSelected(true);
        this.activity.app.musicEnabled = false;
    }
}
