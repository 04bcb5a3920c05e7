package com.android.facefighter;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Click handler that lets the user pick a face photo from the gallery.
 */
class GalleryPickClickListener implements View.OnClickListener {
    final MakePlayerFighterActivity activity;

    GalleryPickClickListener(MakePlayerFighterActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigatingBack = true;
        this.activity.pickerPending = true;
        if (this.activity.engine != null && this.activity.app.soundEnabled) {
            this.activity.engine.playSound("audio:/UIButtonClick", MakePlayerFighterActivity.currentActivity, false, 1);
        }
        // Clears any pending image before the picker starts, as the camera path does.
        if (this.activity.app.matrix != null) {
            this.activity.app.matrix.set(null);
        }
        // Lists the images in the shared (external) media store, where the user's photos are.
        // Request code 999 marks a gallery result.
        this.activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 999);
    }
}
