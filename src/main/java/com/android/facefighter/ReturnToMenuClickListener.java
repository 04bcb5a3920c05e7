/*
 * Click handler that leaves the current AppyViewActivity for the main menu. It flags the activity
 * as navigating back, plays the click sound when an engine exists and sound is on, starts
 * MainMenuActivity with clear-top and no-history flags, and finishes this activity.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class ReturnToMenuClickListener implements View.OnClickListener {
    final AppyViewActivity activity;

    ReturnToMenuClickListener(AppyViewActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigatingBack = true;
        if (this.activity.engine != null && this.activity.app.soundEnabled) {
            this.activity.engine.playSound("audio:/UIButtonClick", AppyViewActivity.activeInstance, false, 1);
        }
        Intent intent = new Intent(this.activity.getBaseContext(), MainMenuActivity.class);
        // The menu is not kept in the stack once left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
