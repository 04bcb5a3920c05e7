/*
 * Returns the gesture detector's answer, so a touch counts as consumed only when the detector
 * handled it.
 */
package com.android.facefighter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends every touch on an opponent page to the activity's gesture detector.
 */
class ChooseEnemyTouchListener implements View.OnTouchListener {
    final ChooseEnemyActivity activity;

    ChooseEnemyTouchListener(ChooseEnemyActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
