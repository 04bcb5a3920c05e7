/*
 * Draws the player cutout. previewImage is rendered into an offscreen bitmap and drawn, then
 * maskImage is drawn over it with DST_IN, which keeps photo pixels only where the mask is opaque.
 * The save handler draws this view, never shown on screen, into a mask-sized bitmap to get the
 * stored photo.
 */
package com.android.facefighter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.View;

class MakePlayerCutoutPreviewView extends View {

	final MakePlayerCutoutActivity activity;
	
	public MakePlayerCutoutPreviewView(MakePlayerCutoutActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		// Requests a collection before allocating the two temporary bitmaps.
		System.gc();
        Paint paint = new Paint();
        
        paint.setFilterBitmap(true);

        // The size is fixed at 387 by 384 whatever previewImage's size. The log lines report the
        // image's real width and height, and anything past the bitmap's edges is clipped.
        Bitmap preCutoutView = Bitmap.createBitmap(387, 384, Bitmap.Config.ARGB_4444);
        
        Log.d("preCutoutView.width:", Integer.toString(activity.previewImage.getWidth()));
        Log.d("preCutoutView.height:", Integer.toString(activity.previewImage.getHeight()));
        Canvas preCanvas = new Canvas(preCutoutView);
        activity.previewImage.draw(preCanvas);

        // Matches maskImage's width and height so the whole mask is captured.
        Bitmap maskBitmap = Bitmap.createBitmap(activity.maskImage.getWidth(), activity.maskImage.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas maskCanvas = new Canvas(maskBitmap);
        activity.maskImage.draw(maskCanvas);
        
        
        //Draw the bitmap onto the canvas
        canvas.drawBitmap(preCutoutView, new Matrix(), paint);
        
        //Draw the mask onto canvas with DST_IN
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Copies the activity's matrix into a local matrix.
        Matrix matrix = new Matrix();
        matrix.set(activity.matrix);
        // The mask is drawn with an identity matrix at the origin, over the photo's top-left
        // corner. DST_IN multiplies each photo pixel by the mask alpha there, so transparent mask
        // regions drop out.
        canvas.drawBitmap(maskBitmap, new Matrix(), paint);
        //Always clean up after ourselves
        paint.setXfermode(null);
        
        // Both bitmaps are freed at the end of every draw, so each call allocates them again.
        maskBitmap.recycle();
        preCutoutView.recycle();
    }
}
