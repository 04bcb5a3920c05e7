/*
 * Saves the player cutout. It plays the click sound, draws a preview view that is never added to
 * the screen into a bitmap, and stores the PNG bytes on the application object, where they outlive
 * this activity. It then releases the screen's views and finishes.
 */
package com.android.facefighter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;

/**
 * Renders the player cutout into a mask-sized bitmap, hands the PNG bytes to app.photoData
 * rather than a database, and finishes with 8888.
 */
class MakePlayerCutoutSaveListener implements View.OnClickListener {

	final MakePlayerCutoutActivity activity;
	
	MakePlayerCutoutSaveListener(MakePlayerCutoutActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onClick(View v) {
		activity.navigatingBack = true;
		if (activity.engine != null) {
			if (activity.app.soundEnabled) { activity.engine.playSound("audio:/UIButtonClick", activity, false, 1); }
		}
        //create a new screenshot view, save to temporary profile, and proceed
		System.gc();
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		MakePlayerCutoutPreviewView preview;
		preview = new MakePlayerCutoutPreviewView(activity, activity.getBaseContext());
		preview.setLayoutParams(rlp);
		
		// Mask-sized, so the captured image covers the masked area from the origin.
		Bitmap cutoutBitmap = Bitmap.createBitmap(activity.maskImage.getWidth(), activity.maskImage.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas cutoutCanvas = new Canvas(cutoutBitmap);				
		preview.draw(cutoutCanvas);
		
		ByteArrayOutputStream stream = null;
		try {
			stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 60 is ignored.
			cutoutBitmap.compress(Bitmap.CompressFormat.PNG, 60, stream);
		} catch (Exception e) {
			Log.e("testSaveView", "Exception: "+e.toString());
		}
		// Replaces any photo bytes stored earlier.
		activity.app.photoData = stream.toByteArray();
		try {
			stream.close();
			// If releaseViews throws, the trace is printed and the result and finish still happen.
			activity.releaseViews();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 8888 is also the request code MakePlayerFighterCutoutListener uses to open this screen.
		activity.setResult(8888);
		activity.finish();
		cutoutBitmap.recycle();
	}
	
}
