/*
 * Launches the camera to take a foe photo, with request code 99. The picture goes to a fixed temp
 * file on external storage, kept in the activity's tempFile. It first marks a picker as pending
 * and resets the shared app matrix.
 */
package com.android.facefighter;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

class MakeFoeFighterCameraListener implements View.OnClickListener {

	final MakeFoeFighterActivity activity;
	
	MakeFoeFighterCameraListener(MakeFoeFighterActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onClick(View v) {
		activity.navigatingBack = true;
		activity.pickerPending = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", MakeFoeFighterActivity.instance, false, 1); }
		}
		if (activity.app.matrix != null) {
			// set(null) resets the matrix to identity, so an earlier photo's transform does not
			// carry over to the new one.
			activity.app.matrix.set(null);
		}
		final Intent startCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    	// The same file name is used every time, so a new capture replaces the previous one.
    	activity.tempFile = new File(Environment.getExternalStorageDirectory(), "facefighter_temp.jpg");
    	startCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempFile));
    	activity.startActivityForResult(startCamera, 99);
	}
	
}
