package com.android.facefighter;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class MakeFoeFighterGalleryListener implements View.OnClickListener {

	final MakeFoeFighterActivity activity;
	
	MakeFoeFighterGalleryListener(MakeFoeFighterActivity activity) {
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
			activity.app.matrix.set(null);
		}
		// Lists the images in the shared (external) media store, where the user's photos are. Request
		// code 999 keeps the gallery result apart from the camera's 99.
		final Intent chooseIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(chooseIntent, 999);
	}
	
}
