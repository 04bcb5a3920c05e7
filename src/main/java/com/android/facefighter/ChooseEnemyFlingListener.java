/*
 * Turns horizontal flings on the opponent picker into moves through the opponent list. The
 * thresholds are read from the owning activity's fields on every fling. A fling that passes them
 * changes selectedIndex, picks the slide-in animation and rebuilds the flipper through showEnemy.
 */
package com.android.facefighter;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Horizontal swipes on the opponent picker. A swipe counts as on the profile pages: at most 250
 * px of vertical drift, more than 120 px of horizontal travel and more than 200 px/s.
 */
class ChooseEnemyFlingListener extends GestureDetector.SimpleOnGestureListener {
    final ChooseEnemyActivity activity;

    ChooseEnemyFlingListener(ChooseEnemyActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(e1.getY() - e2.getY()) > this.activity.swipeMaxOffPath || Math.abs(velocityX) <= this.activity.swipeThresholdVelocity) {
            return false;
        }
        // selectedIndex changes before showEnemy, whose arrows follow it.
        if (e1.getX() - e2.getX() > this.activity.swipeMinDistance && this.activity.selectedIndex < this.activity.enemyCount - 1) {
            this.activity.selectedIndex++;
            this.activity.flipper.setInAnimation(this.activity.slideLeftIn);
        } else if (e2.getX() - e1.getX() > this.activity.swipeMinDistance && this.activity.selectedIndex > 0) {
            this.activity.selectedIndex--;
            this.activity.flipper.setInAnimation(this.activity.slideRightIn);
        } else {
            return false;
        }
        this.activity.flipper.removeAllViews();
        this.activity.showEnemy(this.activity.selectedIndex);
        // Returning true tells the gesture detector the fling was consumed.
        return true;
    }
}
