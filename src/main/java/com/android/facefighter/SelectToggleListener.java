package com.android.facefighter;

import android.view.View;
import android.widget.Button;

/**
 * Toggle button whose selected state is the reverse of app.vibrationEnabled.
 */
class SelectToggleListener implements View.OnClickListener {
    final ProfileActivity activity;
    final Button selectButton;

    SelectToggleListener(ProfileActivity owner, Button button) {
        this.activity = owner;
        this.selectButton = button;
    }

    @Override
    public void onClick(View v) {
        // The click sound uses the sound setting as it was before this tap.
        if (this.activity.engine != null && this.activity.app.soundEnabled) {
            this.activity.engine.playSound("audio:/UIButtonClick", ProfileActivity.instance, false, 1);
        }
        // Selected means off, so a tap on a selected button turns vibration on.
        if (this.selectButton.isSelected()) {
            this.selectButton.setSelected(false);
            this.activity.app.vibrationEnabled = true;
            return;
        }
        this.selectButton.setSelected(true);
        this.activity.app.vibrationEnabled = false;
    }
}
