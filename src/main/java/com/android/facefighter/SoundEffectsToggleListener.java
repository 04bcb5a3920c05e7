/*
 * Click handler for the sound-effects button, where selected means sound off. It flips the button
 * and app.soundEnabled together, then plays the click sound only if sound is now on, so turning
 * sound off makes no click.
 */
package com.android.facefighter;

import android.view.View;
import android.widget.Button;

class SoundEffectsToggleListener implements View.OnClickListener {
    final ProfileActivity activity;
    final Button toggleButton;

    SoundEffectsToggleListener(ProfileActivity owner, Button button) {
        this.activity = owner;
        this.toggleButton = button;
    }

    @Override
    public void onClick(View v) {
        if (this.toggleButton.isSelected()) {
            this.toggleButton.setSelected(false);
            this.activity.app.soundEnabled = true;
        } else {
            this.toggleButton.setSelected(true);
            this.activity.app.soundEnabled = false;
        }
        if (this.activity.engine != null && this.activity.app.soundEnabled) {
            this.activity.engine.playSound("audio:/UIButtonClick", ProfileActivity.instance, false, 1);
        }
    }
}
