/*
 * Recycles the foe fighter screen's gallery and camera bitmaps and nulls both fields. A second run
 * then skips them, since each is freed only while its field is non-null.
 */
package com.android.facefighter;

import android.util.Log;

class MakeFoeFighterCleanRunnable implements Runnable {

	final MakeFoeFighterActivity activity;
	
	MakeFoeFighterCleanRunnable(MakeFoeFighterActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void run() {
		Log.d("Clean Bitmap", "clean up");
		if (activity.galleryBitmap != null) {
			activity.galleryBitmap.recycle();
			activity.galleryBitmap = null;
		}
		if (activity.cameraBitmap != null) {
			activity.cameraBitmap.recycle();
			activity.cameraBitmap = null;
		}
	}
}
