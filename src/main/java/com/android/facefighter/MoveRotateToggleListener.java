/*
 * Click handler that switches the fighter editor between one-finger move and one-finger rotate.
 * The activity's oneFingerRotate flag holds the mode, and the button label always names the other
 * mode, the one the next tap switches to.
 */
package com.android.facefighter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class MoveRotateToggleListener implements View.OnClickListener {
    final MakePlayerFighterActivity activity;
    final Button toggleButton;
    final TextView hintText;

    MoveRotateToggleListener(MakePlayerFighterActivity owner, Button button, TextView hint) {
        this.activity = owner;
        this.toggleButton = button;
        this.hintText = hint;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.engine != null && this.activity.app.soundEnabled) {
            this.activity.engine.playSound("audio:/UIButtonClick", MakePlayerFighterActivity.currentActivity, false, 1);
        }
        // Rotate mode was off, so it is switched on here, and the early return skips the
        // switch-off branch below.
        if (!this.activity.oneFingerRotate) {
            this.toggleButton.setText("MOVE");
            this.activity.oneFingerRotate = true;
            this.hintText.setText("Use one finger to spin the image. Tap \"MOVE\" to move the image.");
            return;
        }
        this.toggleButton.setText("ROTATE");
        this.activity.oneFingerRotate = false;
        this.hintText.setText("Use one finger to move the image. Tap \"ROTATE\" to spin the image.");
    }
}
