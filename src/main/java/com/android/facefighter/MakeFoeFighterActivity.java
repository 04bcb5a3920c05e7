/*
 * Lets the user import an enemy photo from the gallery or the camera and then fit it over a cutout
 * by dragging, pinching and rotating it. onActivityResult decodes the picked file at reduced size,
 * stores it in app.photo, enables Next and centres it horizontally. onTouch runs a small state
 * machine in the mode field: ACTION_DOWN picks drag or one-finger rotate, a second finger picks
 * zoom or an undecided zoom-or-rotate state, and ACTION_MOVE rebuilds imageMatrix from savedMatrix
 * for the current mode. After every touch event the matrix is copied into app.matrix, which is
 * shared with the rest of the app. Lifecycle methods use pickerPending so that leaving for a
 * picker is not treated as leaving the game.
 */
package com.android.facefighter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelin.facefighterlite.R;

import java.io.File;

public class MakeFoeFighterActivity extends BaseActivity implements View.OnTouchListener {
	// These matrices will be used to scale points of the image
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	// The touch modes the user may be performing
	private final int modeNone = 0;
	private final int modeDrag = 1;
	private final int modeZoomOrRotate =2;
	private final int modeZoom = 3;
	private final int modeRotate = 4;
	private int mode = modeNone;
	private final String touchLogTag="Touch";
	// these PointF objects are used to record the point(s) the user is touching
	private PointF startPoint = new PointF();
	/**
	 * lastPoint is the latest drag position and becomes startPoint when a second finger lands.
	 * midPoint is the pivot for scaling and rotation: the midpoint of two fingers, or the view
	 * centre in one-finger rotate.
	 */
	private PointF lastPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second pointer went down; zoom scale is newDist / oldDist, so a
	 * change from 100 to 150 px gives 1.5.
	 */
	private float oldDist = 1f;
	/**
	 * Averages pointers 0 and 1, so it needs two pointers; fingers at (100,200) and (300,400) give
	 * (200,300).
	 */
	private void setMidPoint( PointF point, MotionEvent event )
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
	// Angle in degrees, normalized to [-180, 180], between the start point and the current touch around the mid point
	private float rotation( MotionEvent event ) 
	{
		// startAngle is the direction from the pivot to startPoint. The result is the current
		// direction minus this, so a gesture begins near 0 degrees.
		double startAngle = Math.atan2((startPoint.y - midPoint.y), (startPoint.x - midPoint.x));
		double angleRadians;
		if (event.getPointerCount()<2) {
			float dx = event.getX() - midPoint.x;
			float dy = event.getY() - midPoint.y;
			angleRadians = Math.atan2(dy, dx) - startAngle;
		} else {
			// Chooses the index whose pointer id matches the one recorded on ACTION_DOWN; the
			// angle is taken from the other finger toward that finger.
			int activeIndex = event.getPointerId(0) == activePointerId ? 0 : 1;
			int otherIndex = 1 - activeIndex;			
			float dx = event.getX(activeIndex) - event.getX(otherIndex); // otherIndex = 1, 0
			float dy = event.getY(activeIndex) - event.getY(otherIndex);
			angleRadians = Math.atan2(dy, dx) - startAngle;
		}
		float angle = (float) Math.toDegrees(angleRadians);
		// Brings the difference of two atan2 values back into range; 270 becomes -90, and -200
		// becomes 160.
		while(angle < -180){ angle += 360; } 
		while(angle > 180){ angle -= 360; }
		
		return angle;
	}
	/**
	 * Distance between pointers 0 and 1; offsets of 3 and 4 px give 5. It needs at least two
	 * pointers.
	 */
	private float spacing(MotionEvent event) 
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	/**
	 * Always returns true, so the view keeps receiving the rest of each gesture.
	 */
	public boolean onTouch(View v, MotionEvent rawEvent) 
	{
		ImageView view = (ImageView) v;
		// Masking removes the pointer index bits, so a down or up of any finger matches the
		// POINTER cases.
		switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) 
		{
			case MotionEvent.ACTION_DOWN:  
				// Snapshot at gesture start; the drag and rotate moves below are applied to it.
				savedMatrix.set(imageMatrix);
				startPoint.set(rawEvent.getX(), rawEvent.getY());
				lastPoint.set(rawEvent.getX(), rawEvent.getY());
				// The id is kept so that rotation can follow the same finger even if pointer
				// indexes change.
				activePointerId = rawEvent.getPointerId(0);
				Log.d(touchLogTag, "DOWN: x= "+ rawEvent.getX()+" y= "+ rawEvent.getY());
				
				// One finger drags unless the device lacks distinct multitouch and rotateEnabled
				// is true; in that case the finger rotates the image about the view centre.
				if( multiTouchSupported || !rotateEnabled)
				{
					Log.d(touchLogTag, "mode=DRAG "+rawEvent.getPointerCount());
					
					mode = modeDrag;					
				}else{
					// The pivot is the view centre; a 480x320 view gives (240,160).
					midPoint.set(imageView.getWidth()*0.5f, imageView.getHeight()*0.5f);
					Log.d(touchLogTag, "mode=ROTATE "+rawEvent.getPointerCount());
					mode = modeRotate;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(rawEvent);
				Log.d(touchLogTag, "POINTER DOWN: oldDist="+ oldDist);
				
				// Ignore a second finger placed too close to the first
				if( oldDist > 10 )
				{
					// The snapshot is taken again so zoom or rotate starts from the placement
					// reached by the drag. startPoint becomes the last drag point, which
					// rotation() measures its start angle from.
					savedMatrix.set(imageMatrix);
					startPoint.set(lastPoint.x, lastPoint.y);
					setMidPoint(midPoint, rawEvent);
					// With distinct multitouch the gesture stays undecided until a threshold is
					// passed; otherwise two fingers always zoom.
					if(multiTouchSupported)
					{
						mode = modeZoomOrRotate;
						Log.d(touchLogTag, "mode=ZOOM_OR_ROTATE");
					}else{
						mode = modeZoom;
						Log.d(touchLogTag, "mode=ZOOM");
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture, and later moves of a remaining finger do
				// nothing until a new ACTION_DOWN.
				mode = modeNone;
				Log.d(touchLogTag, "mode=NONE");
				
				break;
			case MotionEvent.ACTION_MOVE:
				
				if (mode == modeDrag) 
				{
					// The offset is the total distance from the start point applied to the
					// snapshot; a start at (100,100) and a touch at (130,90) translate by
					// (30,-10).
					imageMatrix.set(savedMatrix);
					float dx = rawEvent.getX() - startPoint.x;
					float dy = rawEvent.getY() - startPoint.y;
					lastPoint.set(rawEvent.getX(), rawEvent.getY());
					imageMatrix.postTranslate(dx, dy);
					Log.d(touchLogTag, "DRAG: x= "+ dx+" y= "+dy);
					
				}else if(mode == modeZoomOrRotate)
				{
					// Only decides the mode and leaves the matrix unchanged. Scale 1.3 with angle
					// 5 becomes zoom, scale 1.1 with angle 15 becomes rotate, and both or neither
					// past their limits stays undecided.
					float newDist = spacing(rawEvent);
					float scale = newDist / oldDist;
					float angle = rotation(rawEvent);
					Log.d(touchLogTag, "newDist= "+newDist+" scale= "+scale+" angle= "+angle);
					
					boolean zoom = scale < 0.8f || scale > 1.2f;
					boolean rotate = angle < -10 || angle > 10;
					if( zoom && !rotate)
					{
						mode = modeZoom;
					}
				else if (!zoom && rotate) {
					mode = modeRotate;
				}
					
				}else if( mode == modeZoom)
				{
					float newDist = spacing(rawEvent);
					// Fingers nearer than 10 px skip the update and keep the last scale, which
					// avoids extreme ratios.
					if( newDist > 10f )
					{						
						imageMatrix.set(savedMatrix);
						float scale = newDist / oldDist;
						imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						Log.d(touchLogTag, "ZOOM: newDist="+newDist);
					}
				}else if( mode == modeRotate)
				{
					// The angle is applied to the snapshot about midPoint, so it is the whole
					// rotation since the gesture began.
					float angle = rotation(rawEvent);
					Log.d(touchLogTag, "ROTATE: angle="+angle);
					
					imageMatrix.set(savedMatrix);
					imageMatrix.postRotate(angle, midPoint.x, midPoint.y);
				}
				break;
			}
				
			// This runs after every event, including ignored ones, so the app always holds a
			// copy of the displayed placement.
			view.setImageMatrix(imageMatrix);
			app.matrix.set(imageMatrix);
		return true;
	}
	/**
	 * Set in initContent from the distinct-multitouch feature. It chooses the gesture modes and
	 * the instruction text.
	 */
	private boolean multiTouchSupported;
	private ImageView imageView = null;
	private Button nextButton;
	/**
	 * Listeners are created with the activity itself and set to null in releaseViews.
	 */
	View.OnClickListener nextClickListener = new MakeFoeFighterCutoutListener(this);
	private Button backButton;
	View.OnClickListener backClickListener = new MakeFoeFighterBackListener(this);
	private Button cameraButton;
	View.OnClickListener cameraClickListener= new MakeFoeFighterCameraListener(this);
	private Button libraryButton;
	View.OnClickListener libraryClickListener= new MakeFoeFighterGalleryListener(this);
	
	private TextView welcomeText;
	/**
	 * False at start. When true on a device without distinct multitouch, a one-finger touch
	 * rotates the image instead of dragging it.
	 */
	boolean rotateEnabled = false;
	/**
	 * Static reference set in initContent and cleared in onDestroy.
	 */
	public static MakeFoeFighterActivity instance = null;
	
   @Override public void onCreate(final Bundle savedInstanceState)
   {
	   super.onCreate(savedInstanceState);  
	   
   }
   /**
    * Builds the screen: it finds each view, sets fonts and listeners, and sizes some views by
    * screen width.
    */
   @Override  protected void initContent()
   {
	   // A layout is set here only for the lite build; the findViewById calls below need a layout
	   // that has these ids.
	   if(FaceFighterApplication.liteBuild) setContentView(R.layout.makefighterlayoutlite);
   // Checking if the multi-touch is supported on the current device or not.
		 multiTouchSupported = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT); 
		 
		 
		 instance = this;

		 
		   
           // Retrieving the handle to our ImageView and listening for touches on it.
		   imageView = (ImageView) findViewById(R.id.cameraImageToShow);
		   imageView.setOnTouchListener(this);


    	// The exact screen width picks between two sets of hard-coded sizes below.
    	DisplayMetrics metrics = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
		   // Any earlier photo is recycled and cleared, so the check below always finds no photo.
		   if(app.photo != null)
    	{
       	 app.photo.recycle();
       	 app.photo = null;
    	}
		

		Typeface iPhoneTypeface = FaceFighterApplication.getTypeface(0);
		
		
		/////////////////////////Next Button/////////////////////////////////
		nextButton = (Button) findViewById(R.id.NextButton);
		nextButton.setTypeface(iPhoneTypeface);
		nextButton.setOnClickListener(nextClickListener);
		// Next starts disabled and dimmed, and onActivityResult enables it once a photo decodes.
		if(app.photo == null)
		{
			nextButton.setEnabled(false);
			nextButton.setTextColor(Color.parseColor("#55FFFFFF"));
		}
		/////////////////////////Back Button/////////////////////////////////
        backButton = (Button) findViewById(R.id.BackButton);
		backButton.setTypeface(iPhoneTypeface);
		backButton.setOnClickListener(backClickListener);
		///////////////////////Instructions Text////////////////////////////
		final TextView instructionText = (TextView) findViewById(R.id.InstructionText);
		instructionText.setTypeface(iPhoneTypeface);
		// Only a screen exactly 480 px wide gets the narrower 135 px text with a 25 px margin;
		// every other width gets 210 px with 40.
		if(metrics.widthPixels==480){
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(135,LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW,R.id.NextButton);
			layoutParams.setMargins(25, 0, 0, 0);
			instructionText.setLayoutParams(layoutParams);
			
		}else{
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(210,LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW,R.id.NextButton);
			layoutParams.setMargins(40, 0, 0, 0);
			instructionText.setLayoutParams(layoutParams);
		}
		///////////////////////Rotate Button////////////////////////////
        final Button oneFingerButton = (Button) findViewById(R.id.oneFingerButton);
        oneFingerButton.setTypeface(iPhoneTypeface);
        // With distinct multitouch, pinching does both scaling and rotation, so the one-finger
        // toggle is hidden.
        if ( multiTouchSupported ) {
        	oneFingerButton.setVisibility(View.INVISIBLE);
        	instructionText.setText("Pinch to scale and rotate photo to match eyes and mouth of cut out.");
		} else {
			oneFingerButton.setVisibility(View.VISIBLE);
			oneFingerButton.setText("ROTATE");
			instructionText.setText("Use one finger to move the image. Tap \"ROTATE\" to spin the image.");
		}
        // The toggle listener gets the button and the instruction text, so it can change both.
        oneFingerButton.setOnClickListener(new MakeFoeFighterToggleListener(this,oneFingerButton,instructionText));
		
		////////////////////////Camera Button//////////////////////////
        cameraButton = (Button) findViewById(R.id.CameraButton);		
		cameraButton.setTypeface(iPhoneTypeface);
		cameraButton.setOnClickListener(cameraClickListener);
		// The camera button is moved only at 480 px width; other widths keep the layout's
		// placement.
		if(metrics.widthPixels==480){
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ABOVE,R.id.BackButton);
			layoutParams.setMargins(20, 0, 0, -10);
			cameraButton.setLayoutParams(layoutParams);
		}
	
		/////////////////////////Library Button/////////////////////////////////
        libraryButton = (Button) findViewById(R.id.LibraryButton);
		libraryButton.setTypeface(iPhoneTypeface);
		libraryButton.setOnClickListener(libraryClickListener);

		////////////////////////Welcome Text//////////////////////////
        welcomeText = (TextView) findViewById(R.id.Welcome);		
		welcomeText.setTypeface(iPhoneTypeface);
		welcomeText.setText("IMPORT ENEMY PHOTO!");
		// On both widths the lite build centres the welcome text in the parent; only the bottom
		// margin differs, 8 or 12 px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		if(metrics.widthPixels==480){
			if(FaceFighterApplication.liteBuild) layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams.setMargins(0, 0, 0, 8);
		}else{
			if(FaceFighterApplication.liteBuild) layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams.setMargins(0, 0, 0, 12);
		}
		welcomeText.setLayoutParams(layoutParams);
    
   }
	 
	    private int activePointerId;


   /**
    * Target size for downsampling decoded photos, 384 wide by 256 high.
    */
   private int targetHeight = 256;
   private int targetWidth = 384;
   /**
    * Camera output file, created on the first camera result and deleted after its image is saved.
    */
   File tempFile = null;
   Bitmap galleryBitmap = null;
   Bitmap cameraBitmap = null;
   /**
    * While true, onStop skips the leave-game check and onPause stops the engine; onResume clears
    * it.
    */
   boolean pickerPending = false;

   /**
    * Request 999 handles a gallery pick, 99 a camera shot and 9999 a move to ChooseEnemyActivity;
    * cancelled results do nothing.
    */
   @Override
   protected final void onActivityResult(int requestCode, int resultCode, final Intent data)
   {	   
	   super.onActivityResult(requestCode, resultCode, data);
    	if(resultCode != Activity.RESULT_CANCELED)
    	{
    	if(requestCode == 999)
    	{
    		Uri image = data.getData();

    		if(!multiTouchSupported)
    		{
    			welcomeText.setText("PINCH TO SCALE!");
    			if(FaceFighterApplication.liteBuild) welcomeText.setVisibility(View.INVISIBLE);
    		}
    		
    		if(image != null){
                // Asks the content provider for the file path column, because BitmapFactory
                // decodes from a path.
                String[] projection = { android.provider.MediaStore.Images.Media.DATA };

                Cursor c = getContentResolver().query(image, projection, null, null, null);
                // Column 0 is the file path requested in the projection; a missing or empty cursor
                // gives no path.
                String imageFilePath = (c != null && c.moveToFirst()) ? c.getString(0) : null;
                Log.d("ImageFilePath:", String.valueOf(imageFilePath));
                if (c != null) c.close();
                
                // MAX_PIXELS is 16384, so the test below downsamples any image of 8192 pixels or
                // more.
                final int MAX_BYTES = 32768;
                final int MAX_PIXELS = MAX_BYTES/2;

				BitmapFactory.Options options = new BitmapFactory.Options();
	        	// The first pass reads only the dimensions into options, without allocating
	        	// pixels.
	        	options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFilePath, options);
                // The divisions use integers before widening. A 2048x1536 photo gives false (1280
                // < 1664), so 1536/256 = 6, floor(log2 6) = 2 and inSampleSize is 4, which decodes
                // at 512x384. A ratio of 0 gives a sample size of 0, which BitmapFactory treats as
                // 1.
                Boolean scaleByHeight = Math.abs(options.outHeight - targetHeight) >= Math.abs(options.outWidth - targetWidth);
                
            	if(options.outHeight * options.outWidth * 2 >= MAX_PIXELS) {
	            	// Load, scaling to smallest power of 2 that'll get it <= desired dimensions
	                double sampleSize = scaleByHeight
	                    ? options.outWidth / targetWidth
	                    : options.outHeight / targetHeight;
	                options.inSampleSize = 
	                    (int)Math.pow(2d, Math.floor(
	                    Math.log(sampleSize)/Math.log(2d)));
	            }
	            // The second pass decodes pixels with the sample size chosen above.
	            options.inJustDecodeBounds = false;
	            galleryBitmap = BitmapFactory.decodeFile(imageFilePath, options);
	            // A file that cannot be decoded is treated like a cancelled pick.
	            if(galleryBitmap == null) return;

				// The photo is shared through app, and Next becomes usable with full-opacity text.
				app.photo = galleryBitmap;
				if(app.photo != null)
				{
					nextButton.setEnabled(true);
					nextButton.setTextColor(Color.parseColor("#FFf9f6cf"));
				}
				// The placement is cleared before the new bitmap is shown.
				imageView.setImageMatrix(new Matrix());
				
				Matrix localImageMatrix = new Matrix();
    	    	DisplayMetrics localMetrics = new DisplayMetrics();
    	    	getWindowManager().getDefaultDisplay().getMetrics(localMetrics);
				// With integer math on a 480 px screen, 480*165/480 = 165 and (480-165)/2 = 157; a
				// 512 px wide bitmap then shifts by 157-256 = -99.
				localImageMatrix.preTranslate((localMetrics.widthPixels-(localMetrics.widthPixels*165/480))/2 - galleryBitmap.getWidth()/2, 0);
				
				imageView.setImageBitmap(galleryBitmap); 
				imageView.setImageMatrix(localImageMatrix);
				// Touches and Next start from the centred placement.
				imageMatrix.set(localImageMatrix);
				app.matrix.set(imageMatrix);
    		}
    	}
    	else if(requestCode == 99)
    	{

			// Camera results are read from a fixed file in external storage, so each shot replaces
			// the previous file.
			if(tempFile == null)
			{
				tempFile = new File(Environment.getExternalStorageDirectory(),
				"facefighter_temp.jpg");
			}
    		
    		if(!multiTouchSupported)
    		{
    			welcomeText.setText("PINCH TO SCALE!");
    			if(FaceFighterApplication.liteBuild) welcomeText.setVisibility(View.INVISIBLE);
    		}
            
    		final int MAX_BYTES = 32768;
            final int MAX_PIXELS = MAX_BYTES/2;
           
    		BitmapFactory.Options options = new BitmapFactory.Options();
        	options.inJustDecodeBounds = true;
            // This uses the same two-pass decode and sample-size rule as the gallery branch.
            BitmapFactory.decodeFile(tempFile.toString(), options);
            Boolean scaleByHeight = Math.abs(options.outHeight - targetHeight) >= Math.abs(options.outWidth - targetWidth);
            if(options.outHeight * options.outWidth * 2 >= MAX_PIXELS) {
            	// Load, scaling to smallest power of 2 that'll get it <= desired dimensions
                double sampleSize = scaleByHeight
                    ? options.outWidth / targetWidth
                    : options.outHeight / targetHeight;
                options.inSampleSize = 
                    (int)Math.pow(2d, Math.floor(
                    Math.log(sampleSize)/Math.log(2d)));
            }
            options.inJustDecodeBounds = false;
            cameraBitmap = BitmapFactory.decodeFile(tempFile.toString(), options);
            // A camera that wrote no decodable file is treated like a cancelled shot.
            if(cameraBitmap == null) return;

			app.photo = cameraBitmap;
			if(app.photo != null)
			{
				nextButton.setEnabled(true);
				nextButton.setTextColor(Color.parseColor("#FFf9f6cf"));
			}
			
			imageView.setImageMatrix(new Matrix());
			
			Matrix localImageMatrix = new Matrix();
	    	DisplayMetrics localMetrics = new DisplayMetrics();
	    	getWindowManager().getDefaultDisplay().getMetrics(localMetrics);
			localImageMatrix.preTranslate((localMetrics.widthPixels-(localMetrics.widthPixels*165/480))/2 - cameraBitmap.getWidth()/2, 0);
			
			imageView.setImageBitmap(cameraBitmap); 
			imageView.setImageMatrix(localImageMatrix);
			// Touches and Next start from the centred placement.
			imageMatrix.set(localImageMatrix);
			app.matrix.set(imageMatrix);
			
	        // Save the camera bitmap to the media store
	        MediaStore.Images.Media.insertImage(getContentResolver(), cameraBitmap, null, null);
	        // Delete the temporary image written by the camera
	        tempFile.delete();
    	} else if(requestCode == 9999){
    		// This result opens ChooseEnemyActivity and closes this screen.
    		Intent startIntent = new Intent(getBaseContext(),ChooseEnemyActivity.class);
			startActivity(startIntent);
			finish();
    	}
    	}
    }
  /**
   * Swaps in an empty View, so the layout is detached. It hides the image view and drops its
   * background. It posts MakeFoeFighterCleanRunnable to run 100 ms later, then nulls the buttons
   * and listeners.
   */
  private void releaseViews()
  {
	  	  Log.d("MakeFighterActivity","Start to destroy!");
	  this.setContentView(new View(this.getBaseContext()));
			  imageView.setVisibility(View.INVISIBLE);
			  imageView.setBackgroundResource(0);
			  
			  Handler handler = new Handler();
	    	  handler.postDelayed(new MakeFoeFighterCleanRunnable(this), 100); 
			  tempFile = null;
	 
			  	nextButton = null;
				nextClickListener = null;
				backButton = null;
				backClickListener = null;
				cameraButton = null;
				cameraClickListener= null;
				libraryButton = null;
				libraryClickListener= null;
				
System.gc();

	    	  Log.d("MakeFighterActivity","Successful Destruction!"); 
  }
  
	/**
	 * instance is cleared first. Any exception from releaseViews is printed, so super.onDestroy
	 * still runs.
	 */
	@Override protected void onDestroy() {
		try {			
			instance = null;
		   releaseViews();
		   
System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * Leaving for a picker is not treated as leaving the game; otherwise finish() runs when
	 * leaveGameIfNeeded returns true.
	 */
	@Override protected void onStop() {
		if(!pickerPending){
    		if (app.leaveGameIfNeeded(true, engine, navigatingBack)) finish();
    	}
		super.onStop();
	}
	@Override protected void onPause() {
		// While a picker is open the engine stops playing.
		if(pickerPending){
			engine.setPlaying(false);
		}
		super.onPause();
	}
	@Override protected void onResume() {
		super.onResume();
		// Coming back from a picker, or any resume, clears the flag, so later stops go through the
		// leave-game check.
		pickerPending = false;
	}
	@Override protected void onStart() {
		super.onStart();
	}
	/**
	 * Back opens the main menu with CLEAR_TOP and finishes this screen. super.onKeyDown still runs
	 * for every key, including Back.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	if (keyCode == KeyEvent.KEYCODE_BACK) 
	{
		Intent startIntent = new Intent(getBaseContext(),MainMenuActivity.class);
		   startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   startActivity(startIntent);
		   // This is set before finish so that leaveGameIfNeeded in onStop sees a back
		   // navigation.
		   navigatingBack = true;
		   finish();
	}
	return super.onKeyDown(keyCode, event);
	}
	
}
