/*
 * Touch listener that hands each event to the profile activity's gesture detector and returns the
 * detector's result as whether the touch was handled.
 */
package com.android.facefighter;

import android.view.MotionEvent;
import android.view.View;

class ProfileTouchListener implements View.OnTouchListener {
    final ProfileActivity activity;

    ProfileTouchListener(ProfileActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
