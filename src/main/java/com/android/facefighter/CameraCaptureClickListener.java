/*
 * Click handler that launches the system camera for a new portrait. It marks the owning activity
 * as navigating with a picker pending, plays the click sound when an engine exists and sound is
 * on, and resets the shared matrix. It then starts the capture with a fixed output file in
 * external storage.
 */
package com.android.facefighter;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class CameraCaptureClickListener implements View.OnClickListener {
    final MakePlayerFighterActivity activity;

    CameraCaptureClickListener(MakePlayerFighterActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(View v) {
        this.activity.navigatingBack = true;
        this.activity.pickerPending = true;
        if (this.activity.engine != null && this.activity.app.soundEnabled) {
            this.activity.engine.playSound("audio:/UIButtonClick", MakePlayerFighterActivity.currentActivity, false, 1);
        }
        if (this.activity.app.matrix != null) {
            this.activity.app.matrix.set(null);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        this.activity.photoFile = new File(Environment.getExternalStorageDirectory(), "facefighter_temp.jpg");
        // The camera writes the full image to this file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this.activity.photoFile));
        // Request code 99 marks a camera result, which keeps it apart from the 999 used for
        // gallery picks.
        this.activity.startActivityForResult(intent, 99);
    }
}
