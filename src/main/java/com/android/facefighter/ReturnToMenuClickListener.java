package com.android.facefighter;

import android.content.Intent;
import android.view.View;

/**
 * Click handler that leaves the current screen for the main menu.
 */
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
        // 1140850688 = 0x44000000 = FLAG_ACTIVITY_CLEAR_TOP (0x04000000) |
        // FLAG_ACTIVITY_NO_HISTORY (0x40000000). The menu is not kept in the stack once left.
        intent.setFlags(1140850688);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
