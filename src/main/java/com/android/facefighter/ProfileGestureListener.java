/*
 * Gesture handling for the player-profile pager. A touch-down inside a square around the screen
 * centre opens the fighter editor for a named player, except in the lite build. A mostly
 * horizontal fling moves the flipper one page left or right and updates currentIndex and the
 * buttons. It then copies the shown page's music and sound buttons into the app settings.
 */
package com.android.facefighter;

import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

class ProfileGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ProfileActivity activity;

    ProfileGestureListener(ProfileActivity owner) {
        this.activity = owner;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Child 2 of each player page is its name field. While it shows the placeholder name, the
        // editor cannot be opened.
        EditText nameField = (EditText) ((RelativeLayout) this.activity.playerFlipper.getChildAt(this.activity.currentIndex)).getChildAt(2);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // a tap inside this square around the portrait opens the fighter editor
        float btnWidth = (displaymetrics.widthPixels - displaymetrics.widthPixels * 165 / 480) / 2;
        float btnHeigth = displaymetrics.heightPixels / 2;
        // The square's half-width is 60 pixels on a 480-wide display and 80 on any other width. So
        // on a 480x800 display a hit needs 97 < x < 217 and 340 < y < 460, all strict.
        float btnSnapping = displaymetrics.widthPixels != 480 ? 80 : 60;
        if (e.getX() > btnWidth - btnSnapping && e.getX() < btnWidth + btnSnapping && e.getY() > btnHeigth - btnSnapping && e.getY() < btnHeigth + btnSnapping && !nameField.getText().toString().equalsIgnoreCase("New Player") && !FaceFighterApplication.liteBuild) {
            ProfileActivity.instance.navigatingBack = true;
            Intent intent = new Intent(this.activity.getBaseContext(), MakePlayerFighterActivity.class);
            intent.setFlags(67108864);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // A fling whose vertical travel exceeds swipeMaxOffPath is ignored entirely, including
            // the settings copy below.
            if (!(Math.abs(e1.getY() - e2.getY()) > this.activity.swipeMaxOffPath)) {
                if (e1.getX() - e2.getX() > this.activity.swipeMinDistance && Math.abs(velocityX) > this.activity.swipeThresholdVelocity) {
                    this.activity.playerFlipper.setInAnimation(this.activity.slideLeftIn);
                    this.activity.playerFlipper.setOutAnimation(this.activity.slideLeftOut);
                    // Pages run from 0 to playerCount, the last being the empty page. Example with
                    // 3 players: index 2 advances to 3, the empty page, and at index 3 the check 3
                    // <= 2 fails, so nothing moves.
                    if (this.activity.currentIndex <= this.activity.playerCount - 1) {
                        this.activity.playerFlipper.showNext();
                        this.activity.currentIndex++;
                        Log.d("Profile", "ViewId" + this.activity.currentIndex);
                        // the page after the last player is the empty "New Player" page
                        if (this.activity.currentIndex == this.activity.playerCount) {
                            this.activity.playButton.setEnabled(false);
                            this.activity.deleteButton.setEnabled(false);
                            this.activity.playButton.setTextColor(Color.parseColor("#55FFFFFF"));
                        }
                    }
                } else if (e2.getX() - e1.getX() > this.activity.swipeMinDistance && Math.abs(velocityX) > this.activity.swipeThresholdVelocity) {
                    this.activity.playerFlipper.setInAnimation(this.activity.slideRightIn);
                    this.activity.playerFlipper.setOutAnimation(this.activity.slideRightOut);
                    // Any step back lands on a real player, so play and delete are re-enabled
                    // without further checks.
                    if (this.activity.currentIndex > 0) {
                        this.activity.playerFlipper.showPrevious();
                        this.activity.currentIndex--;
                        this.activity.playButton.setEnabled(true);
                        this.activity.deleteButton.setEnabled(true);
                        this.activity.playButton.setTextColor(Color.parseColor("#FFf9f6cf"));
                        Log.d("Profile", "ViewId" + this.activity.currentIndex);
                    }
                }
                // Children 3 and 4 of the shown page are its music and sound buttons, with
                // selected meaning off. This copy runs after any fling that passed the path check,
                // even one that moved no page.
                Button musicButton = (Button) ((RelativeLayout) this.activity.playerFlipper.getChildAt(this.activity.currentIndex)).getChildAt(3);
                Button soundButton = (Button) ((RelativeLayout) this.activity.playerFlipper.getChildAt(this.activity.currentIndex)).getChildAt(4);
                if (!this.activity.app.musicLocked) {
                    this.activity.app.musicEnabled = !musicButton.isSelected();
                    if (this.activity.engine != null) {
                        this.activity.engine.setMusicEnabled(this.activity.app.musicEnabled);
                    }
                }
                this.activity.app.soundEnabled = !soundButton.isSelected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
