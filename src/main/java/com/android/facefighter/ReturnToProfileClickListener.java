/*
 * Click handler that returns from the fighter editor to the profile screen. It flags the editor as
 * navigating back, plays the click sound when an engine exists and sound is on, starts
 * ProfileActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the editor.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class ReturnToProfileClickListener implements View.OnClickListener {
    final MakePlayerFighterActivity activity;

    ReturnToProfileClickListener(MakePlayerFighterActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigatingBack = true;
        if (this.activity.engine != null && this.activity.app.soundEnabled) {
            this.activity.engine.playSound("audio:/UIButtonClick", MakePlayerFighterActivity.currentActivity, false, 1);
        }
        Intent intent = new Intent(this.activity.getBaseContext(), ProfileActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
