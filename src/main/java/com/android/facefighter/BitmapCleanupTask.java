/*
 * Runnable that releases the two bitmaps held by MakePlayerFighterActivity. For each bitmap that
 * is set, it recycles it and then clears the field, so later null checks skip it.
 */
package com.android.facefighter;

import android.util.Log;

class BitmapCleanupTask implements Runnable {
    final MakePlayerFighterActivity activity;

    BitmapCleanupTask(MakePlayerFighterActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        Log.d("Clean Bitmap", "clean up");
        if (this.activity.libraryBitmap != null) {
            this.activity.libraryBitmap.recycle();
            this.activity.libraryBitmap = null;
        }
        if (this.activity.cameraBitmap != null) {
            this.activity.cameraBitmap.recycle();
            this.activity.cameraBitmap = null;
        }
    }
}
