/*
 * Lets the player import a face photo from the camera or the gallery, then line it up by dragging,
 * pinching and rotating it, before a cutout screen uses it for a fighter portrait. Each imported
 * photo is decoded at a reduced sample size, stored in app.photo, centred, and shown through an
 * ImageView image matrix. Every touch event rebuilds that matrix from a snapshot taken when the
 * gesture began and copies it to app.matrix. When the cutout screen returns, app.photoData is
 * decoded into the chosen profile's portrait, this screen tears itself down and the profile screen
 * is opened.
 */
package com.android.facefighter;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;

import java.io.File;

public class MakePlayerFighterActivity extends BaseActivity implements OnTouchListener {
	/**
	 * Set to this instance in initContent and cleared in onDestroy, so while the screen is live it
	 * is reachable from other classes through this static field.
	 */
	public static MakePlayerFighterActivity currentActivity = null;
    
    private final String touchTag = "Touch";
	/**
	 * True only when the hardware reports distinct multitouch; it selects two-finger zoom/rotate
	 * or the one-finger ROTATE toggle, and changes the instruction and welcome texts to match.
	 */
	private boolean hasMultitouch;
	/**
	 * The transform currently shown; it is applied to the ImageView and mirrored into app.matrix
	 * after each touch event.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Snapshot of matrix when a gesture starts, so each move rebuilds the transform from that one
	 * base instead of stacking small per-event changes.
	 */
	private Matrix savedMatrix = new Matrix();

	// Different modes
	private final int modeNone = 0;
	private final int modeDrag = 1;
	/**
	 * Two fingers are down but the gesture is not yet classed; it becomes modeZoom or modeRotate
	 * once a move shows a clear scale or angle change.
	 */
	private final int modeZoomOrRotate = 2;
	private final int modeZoom = 3;
	private final int modeRotate = 4;
	/**
	 * Reset to modeNone when any finger lifts, so lifting one of two fingers stops all movement
	 * until the next first touch.
	 */
	private int mode = modeNone;
	/**
	 * Id of the first finger of a gesture, so the rotation angle can be measured from that finger
	 * toward the other one whatever their index order.
	 */
	private int activePointerId;

	//Target dimensions for the decoded bitmap
	private int targetHeight = 256;
	/**
	 * The decoder picks a power-of-two sample size that brings one dimension near 256 high or 384
	 * wide.
	 */
	private int targetWidth = 384;

	// Remember some things for zooming
	private PointF startPoint = new PointF();
	/**
	 * Position of the first finger at the latest drag move; a second finger's arrival copies it
	 * into startPoint as the base for the rotation angle.
	 */
	private PointF lastPoint = new PointF();
	/**
	 * Pivot for zoom and rotation: the midpoint of two fingers, or the view centre in one-finger
	 * rotate mode.
	 */
	private PointF midPoint = new PointF();
	/**
	 * Finger spacing when the second finger went down; the zoom scale is the current spacing
	 * divided by this.
	 */
	private float oldDistance = 1f;
	/**
	 * Toggled by the one-finger button; on a single-touch device it turns a one-finger gesture
	 * into rotation around the view centre instead of a drag.
	 */
	boolean oneFingerRotate = false;
	
	private ImageView imageView = null;
	
	public MakePlayerFighterActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContent() {
		// In a lite build the lite layout is installed here, before the findViewById lookups
		// below, which all depend on the active layout.
		if (FaceFighterApplication.liteBuild){
			setContentView(R.layout.makefighterlayoutlite);
		}
		
		//get multitouch capability, check to see if it is supported by hardware
        hasMultitouch = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
		// The ImageView must be set before touches arrive, since onTouch reads its size for the
		// one-finger rotation pivot.
		currentActivity = this;
		imageView = (ImageView) findViewById(R.id.cameraImageToShow);
		imageView.setOnTouchListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Any photo from an earlier visit is recycled and dropped, so Next stays disabled until a
		// new photo is imported in onActivityResult.
		if (app.photo != null) {
			app.photo.recycle();
			app.photo = null;
		}
		Typeface typeface = FaceFighterApplication.getTypeface(0);
		nextButton = (Button) findViewById(R.id.NextButton);
		nextButton.setTypeface(typeface);
		nextButton.setOnClickListener(new MakePlayerFighterCutoutListener(this));
		if (app.photo == null) { 
			nextButton.setEnabled(false);
			nextButton.setTextColor(Color.parseColor("#55FFFFFF"));
		}
		backButton = (Button) findViewById(R.id.BackButton);
		backButton.setTypeface(typeface);
		backButton.setOnClickListener(new ReturnToProfileClickListener(this));
		final TextView tv = (TextView) findViewById(R.id.InstructionText);
		tv.setTypeface(typeface);
		//customize instructions position / pinch vs rotate
		
		if (dm.widthPixels == 480) {
			// Screens exactly 480 pixels wide get a narrower instruction block with a smaller left
			// margin; every other width gets 210 wide with a 40 margin.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					135, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.BELOW, R.id.NextButton);
			rlp.setMargins(25, 0, 0, 0);
			tv.setLayoutParams(rlp);
		} else {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					210, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.BELOW, R.id.NextButton);
			rlp.setMargins(40, 0, 0, 0);
			tv.setLayoutParams(rlp);
		}
		
		// check if one finger rotate is available
		Button oneFingerButton = (Button)findViewById(R.id.oneFingerButton);
		oneFingerButton.setTypeface(typeface);
        // The ROTATE button is only offered without distinct multitouch, because two-finger
        // gestures already give rotation on such hardware.
        if (hasMultitouch){
        	oneFingerButton.setVisibility(View.INVISIBLE);
        	tv.setText("Pinch to scale and rotate photo to match eyes and mouth of cut out.");        	
        } else {
        	oneFingerButton.setVisibility(View.VISIBLE);
        	oneFingerButton.setText("ROTATE");
        	tv.setText("Use one finger to move the image. Tap \"ROTATE\" to spin the image.");
        }
        
        oneFingerButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap flips between move and rotate for the next one-finger gesture; on a
					// multitouch device the tap only hides the button.
					oneFingerRotate = !oneFingerRotate;
					if (oneFingerRotate && !hasMultitouch){
						((Button) v).setText("SCALE/ROTATE\nTOGGLE");
						tv.setText("Use one finger to scale and rotate the image; tap \"TOGGLE\" to switch to move mode.");
					} else if (!oneFingerRotate && !hasMultitouch) {
						((Button) v).setText("ROTATE");
						tv.setText("Use one finger to move the image. Tap \"ROTATE\" to spin the image.");
					} else
					((Button) v).setVisibility(View.INVISIBLE);
			
				}				
		});
        
		cameraButton = (Button) findViewById(R.id.CameraButton);
		cameraButton.setTypeface(typeface);
		cameraButton.setOnClickListener(new CameraCaptureClickListener(this));
		
		//customize camera button position
		if (dm.widthPixels == 480) {
			// Only on 480-pixel-wide screens is the camera button moved above Back, 20 in from the
			// left with a negative bottom margin of 10.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.ABOVE, R.id.BackButton);
			rlp.setMargins(20, 0, 0, -10);
			cameraButton.setLayoutParams(rlp);
		}		
		
		libraryButton = (Button) findViewById(R.id.LibraryButton);
		libraryButton.setTypeface(typeface);
		libraryButton.setOnClickListener(new GalleryPickClickListener(this));
		welcomeText = (TextView) findViewById(R.id.Welcome);
		welcomeText.setTypeface(typeface);
		welcomeText.setText("IMPORT YOUR PHOTO!");
		// In a lite build the welcome text is centred in its parent; both builds get a bottom
		// margin, 8 on 480-wide screens and 12 otherwise.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (dm.widthPixels == 480) {
			if (FaceFighterApplication.liteBuild){
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			rlp.setMargins(0, 0, 0, 8);
		} else {
			if (FaceFighterApplication.liteBuild){
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			rlp.setMargins(0, 0, 0, 12);
		}
		welcomeText.setLayoutParams(rlp);
	}
	
	private Button nextButton = null;

	/**
	 * Opens the cutout screen with request code 8888; its result is handled in onActivityResult,
	 * which builds the portrait from app.photoData.
	 */
	OnClickListener nextListener = new OnClickListener() {
		public void onClick(View view) {
			//go to next activity
			Intent intent = new Intent(getBaseContext(), MakePlayerCutoutActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 8888);
		}
	};
	
	private Button backButton = null;

	/**
	 * Returns to the profile screen, clearing activities above it, and finishes this one.
	 */
	OnClickListener backListener = new OnClickListener() {
		public void onClick(View view) {
			// go back to profile activity
			Intent intent = new Intent(getBaseContext(), ProfileActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	};

	private Button cameraButton = null;
	File photoFile = null;
	/**
	 * The camera app is asked to write its full-size picture to this file, and request code 99
	 * later reads it back from photoFile.
	 */
	OnClickListener cameraListener = new OnClickListener() {
		public void onClick(View view) {
			// capture image from camera
			photoFile = new File(Environment.getExternalStorageDirectory(),
					"fighter.jpg");
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			
			startActivityForResult(intent, 99);
		}
	};

	private Button libraryButton = null;

	/**
	 * Opens the gallery picker; the chosen content URI returns under request code 999.
	 */
	OnClickListener libraryListener = new OnClickListener() {
		public void onClick(View view) {
			// import image from file
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 999);
		}
	};

	private TextView welcomeText = null;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every branch ends by pushing matrix to the view and app.matrix, and returning true keeps
		// the rest of the gesture coming to this listener.
		ImageView view = (ImageView) v;

		//Handle touch events Here
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The snapshot and start point taken here are the base for every move until the
			// fingers lift or a second finger lands.
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			lastPoint.set(event.getX(), event.getY());
			activePointerId = event.getPointerId(0);			

			Log.d(touchTag, "DOWN: x= " + event.getX() + " y= " + event.getY());
			// On a single-touch device with rotate toggled on, the gesture spins the image around
			// the view centre; otherwise it drags.
			if (!hasMultitouch && oneFingerRotate) {
				midPoint.set(imageView.getWidth() * 0.5f,
									imageView.getHeight() * 0.5f);
				Log.d(touchTag, "mode=ROTATE" + " " + event.getPointerCount());
				mode = modeRotate;
			} else {
				Log.d(touchTag, "mode=DRAG" + " " + event.getPointerCount());
				mode = modeDrag;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = modeNone;
			Log.d(touchTag, "mode=NONE");
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = getDistance(event);
			Log.d(touchTag, "POINTER DOWN: oldDist="+oldDistance);
			// A spacing of 10 pixels or less is ignored, so a near-zero starting distance cannot
			// give a huge scale later; the mode then stays as it was.
			if (oldDistance > 10f) {
				savedMatrix.set(matrix);
				// startPoint becomes the first finger's last position, so startPoint minus the new
				// midpoint points from the second finger toward the first, the same direction
				// getRotationAngle later measures between the two fingers.
				startPoint.set(lastPoint.x, lastPoint.y);
				setMidPoint(midPoint, event);
				if (hasMultitouch) {
					mode = modeZoomOrRotate;	
					Log.d(touchTag, "mode=ZOOM_OR_ROTATE");
				} else {
					mode = modeZoom;	
					Log.d(touchTag, "mode=ZOOM");
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == modeDrag) {
				// Translation is relative to the touch-down point and applied to the snapshot, so
				// a finger moved 40 right and 10 down from where it landed shifts the image by
				// exactly that.
				matrix.set(savedMatrix);
				float dx = event.getX() - startPoint.x;// create the transformation in the matrix of points
				float dy = event.getY() - startPoint.y;
				lastPoint.set(event.getX(), event.getY());
				matrix.postTranslate(dx, dy);// apply translation to current matrix
				Log.d(touchTag, "DRAG: x= " + dx + " y= " + dy);
			} else if (mode == modeZoomOrRotate) {
				float newDist = getDistance(event);
				float scale = newDist / oldDistance;
				float angle = getRotationAngle(event);
				Log.d(touchTag, "newDist= " + newDist + " scale= " + scale + " angle= " + angle);
				// No transform is applied while undecided; a clear scale with a small angle picks
				// zoom, a clear angle with a small scale picks rotate, and both or neither wait
				// for the next move. For example, fingers going from 100 to 130 apart with a 4
				// degree turn give scale 1.3 and select zoom.
				boolean significantScale = (scale < .8f || scale > 1.2f);
				boolean significantRotation = (angle < -10f || angle > 10f);
				if (significantScale && !significantRotation) {
					mode = modeZoom;
				} else if (!significantScale && significantRotation) {
					mode = modeRotate;
				}
				break;
			} else if (mode == modeZoom) {
				float newDist = getDistance(event);
				// With the fingers 10 pixels apart or closer the move is skipped and the last
				// scaled matrix stays in place.
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					float scale = newDist / oldDistance;
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);// create the transformation in the matrix of points
					Log.d(touchTag, "ZOOM: newDist=" + newDist);
					break;
				} 
			} else if (mode == modeRotate) {
				// With one finger the angle is the finger's turn around the view centre since
				// touch-down; with two it is the turn of the line between them.
				float angle = getRotationAngle(event);
				Log.d(touchTag, "ROTATE: angle=" + angle);
				matrix.set(savedMatrix);
				matrix.postRotate(angle, midPoint.x, midPoint.y);// create the transformation in the matrix of points

			}
			break;
		}
		view.setImageMatrix(matrix);
		// The same transform is copied to the app so later screens can place the photo the
		// way it was shown here.
		app.matrix.set(matrix);
		return true; 
	}

	private float getDistance(MotionEvent event) {
		// Uses pointer indexes 0 and 1, so it is only called when at least two fingers are down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private float getRotationAngle(MotionEvent event) {
		float deltaX = (startPoint.x - midPoint.x);
		float deltaY = (startPoint.y - midPoint.y);
		// atan2 of the vector from pivot to start point; screen y grows downward, so positive
		// angles turn clockwise on screen.
		double startAngle = Math.atan2(deltaY, deltaX);
		float currentDeltaX, currentDeltaY;
		if (event.getPointerCount() < 2){
			currentDeltaX = (event.getX() - midPoint.x);
			currentDeltaY = (event.getY() - midPoint.y);
		} else {
			int activeIndex;
			// Picks whichever index holds the finger that touched first, so the measured vector
			// always runs from that finger to the other.
			if (event.getPointerId(0) == activePointerId) {
				activeIndex = 0;
			} else {
				activeIndex = 1;
			}
			int otherIndex = 1 - activeIndex;
			currentDeltaX = (event.getX(activeIndex) - event.getX(otherIndex));
			currentDeltaY = (event.getY(activeIndex) - event.getY(otherIndex));
		}
		double currentAngle = Math.atan2(currentDeltaY, currentDeltaX);
		// The difference is folded into -180 to 180 degrees so a small turn across the atan2 seam
		// stays small: a start at 170 and a current angle of -170 gives -340, which becomes 20.
		float rotationAngle = (float) Math.toDegrees(currentAngle - startAngle);
		// keep angle change smaller than 180 degrees in either direction
		while (rotationAngle < -180f) {
			rotationAngle += 360f;
		}
		while (rotationAngle > 180f) {
			rotationAngle -= 360f;
		}
		return rotationAngle;
	}

	private void setMidPoint(PointF point, MotionEvent event) {
		// Average of the first two pointers, used as the zoom and rotation pivot.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	protected final void onActivityResult(final int requestCode,
			final int resultCode, final Intent returnedIntent) {
		super.onActivityResult(requestCode, resultCode, returnedIntent);
		// Only non-cancelled results are handled; a cancelled pick or shot leaves the current
		// photo and matrix as they were.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 999) {
				//If importing from file was successful, import image, enable next button, load onto screen
				final Uri curImageURI = returnedIntent.getData();
				//make welcome text show pinch to scale message if necessary and/or visible
				if (!hasMultitouch){
					welcomeText.setText("PINCH TO SCALE!");
					if (FaceFighterApplication.liteBuild){
						welcomeText.setVisibility(View.INVISIBLE);
					}
				}
				if (curImageURI != null) {
					// The gallery URI is resolved to a file path through its DATA column so the
					// file can be decoded straight from disk.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					String selectedImagePath;
					Cursor cursor = getContentResolver().query(curImageURI,
							filePathColumn, null, null, null);
					// A missing or empty cursor gives no path.
					selectedImagePath = (cursor != null && cursor.moveToFirst()) ? cursor.getString(0) : null;
					Log.d("ImageFilePath:", String.valueOf(selectedImagePath));
					if (cursor != null) cursor.close();
					//Decode image size
			        BitmapFactory.Options o = new BitmapFactory.Options();
			        // The first pass reads only the image size, so the sample size can be chosen
			        // before any pixels are loaded.
			        o.inJustDecodeBounds = true;
			        BitmapFactory.decodeFile(selectedImagePath, o);
			        // True when the height is at least as far from 256 as the width is from 384,
			        // and this picks the dimension that sets the sample size.
			        Boolean heightControlling = Math.abs(o.outHeight-targetHeight)>=Math.abs(o.outWidth-targetWidth);
	
			        //Decode with inSampleSize to reduce size of bitmap
			        if (o.outHeight * o.outWidth * 2 >= 16384){
			            // For a 2048 wide by 1536 high photo, the height is 1280 from target and
			            // the width 1664, so this is false and 1536 / 256 gives 6.
			            double sampleSize = heightControlling ?
			                    o.outWidth / targetWidth
			                    : o.outHeight / targetHeight;
			            // Rounds down to a power of two: 6 becomes 4, decoding that 2048 by 1536
			            // photo at 512 by 384; a ratio below 1 gives 0, which BitmapFactory treats
			            // as 1.
			            o.inSampleSize = (int)Math.pow(2d, Math.floor(Math.log(sampleSize)/Math.log(2d)));
			        }
			        // The second pass decodes the pixels at the chosen sample size.
			        o.inJustDecodeBounds = false;
					libraryBitmap = BitmapFactory.decodeFile(selectedImagePath, o);				
					// A file that cannot be decoded is treated like a cancelled pick.
					if (libraryBitmap == null) return;
					app.photo = libraryBitmap;
					if (app.photo != null) {
						nextButton.setEnabled(true);
						nextButton.setTextColor(Color.parseColor("#FFf9f6cf"));
					}
					// Clears the view's matrix so the new bitmap does not appear under the
					// previous photo's transform.
					imageView.setImageMatrix(new Matrix());
					final Matrix new_matrix = new Matrix();
					final DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Integer maths centres the bitmap horizontally on the middle of the screen
					// width less a 165/480 share: on a 480-wide screen that middle is at 157, so a
					// 512-wide bitmap starts at -99, and the top sits at 0.
					float startX = (dm.widthPixels - dm.widthPixels * 165
							/ 480) / 2 - (libraryBitmap.getWidth() / 2);
					float startY = 0;
					new_matrix.preTranslate(startX, startY);
					imageView.setImageBitmap(libraryBitmap);
					imageView.setImageMatrix(new_matrix);
					// Touches and Next start from the centred placement.
					matrix.set(new_matrix);
					app.matrix.set(matrix);
				}
			} else if (requestCode == 99) {
				//If camera import was successful, import image, enable next button, load onto screen
				//make welcome text show pinch to scale message if necessary and/or visible
				if (!hasMultitouch){
					welcomeText.setText("PINCH TO SCALE!");
					if (FaceFighterApplication.liteBuild){
						welcomeText.setVisibility(View.INVISIBLE);
					}
				}
				// The path is rebuilt when the field is null, as it is when this screen was recreated
				// while the camera was in front.
				if (photoFile == null) {
					// Used when photoFile is null, so the decode below has a path to read.
					photoFile = new File(Environment.getExternalStorageDirectory(), "facefighter_temp.jpg");
				}
				//Decode image size
		        BitmapFactory.Options o = new BitmapFactory.Options();
		        o.inJustDecodeBounds = true;
		        BitmapFactory.decodeFile(photoFile.toString(), o);
		        Boolean heightControlling = Math.abs(o.outHeight-targetHeight)>=Math.abs(o.outWidth-targetWidth);

		        //Decode with inSampleSize to reduce size of bitmap
		        if (o.outHeight * o.outWidth * 2 >= 16384){
		            double sampleSize = heightControlling ?
		                    o.outWidth / targetWidth
		                    : o.outHeight / targetHeight;
		            o.inSampleSize = (int)Math.pow(2d, Math.floor(Math.log(sampleSize)/Math.log(2d)));
		        }
		        o.inJustDecodeBounds = false;
				cameraBitmap = BitmapFactory.decodeFile(photoFile.toString(), o);
				// A camera that wrote no decodable file is treated like a cancelled shot.
				if (cameraBitmap == null) return;
				app.photo = cameraBitmap;
				if (app.photo != null) {
					nextButton.setEnabled(true);
					nextButton.setTextColor(Color.parseColor("#FFf9f6cf"));
				}
				imageView.setImageMatrix(new Matrix());
				final Matrix new_matrix = new Matrix();
				final DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float startX = (dm.widthPixels - dm.widthPixels * 165
						/ 480) / 2 - (cameraBitmap.getWidth() / 2);
				float startY = 0;
				new_matrix.preTranslate(startX, startY);
				imageView.setImageBitmap(cameraBitmap);
				imageView.setImageMatrix(new_matrix);
				// Touches and Next start from the centred placement.
				matrix.set(new_matrix);
				app.matrix.set(matrix);
				// save the photo to the gallery and delete the temporary file
				MediaStore.Images.Media.insertImage(getContentResolver(), cameraBitmap, null, null);
				// The gallery copy was inserted from the decoded bitmap, so the full-size file the
				// camera wrote is no longer needed.
				photoFile.delete();
			} else if (requestCode == 8888) {
				// the cutout's PNG becomes the portrait of the player whose card was tapped
				PlayerStore store = new PlayerStore(this);
				// The profile opened is the one PlayerStore last recorded as chosen; the cutout
				// result replaces its portrait.
				OpponentState player = store.getProfile(store.lastChosenProfileId());
				// app.photoData is filled by the cutout screen before it returns under 8888.
				player.portrait = BitmapFactory.decodeByteArray(app.photoData, 0, app.photoData.length);
				store.updateProfile(player, new int[] {4});
				store.closeDatabase();
				//destroy all unnecessary elements, END the activity
				releaseResources();
				// The content is torn down and this screen finished before the profile screen is
				// started, clearing any activities above it.
				finish();
				System.gc();
				final Intent intent = new Intent(getBaseContext(), ProfileActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}

	}

	//Imported image bitmaps
	Bitmap libraryBitmap = null;
	Bitmap cameraBitmap = null;
	
	private void releaseResources(){
		Log.d("MakeFighterActivity", "Start to destroy!");
		// Swapping in a blank View detaches the layout's views, then the button and listener
		// fields are nulled.
		setContentView(new View(getBaseContext()));
		
		imageView.setVisibility(View.INVISIBLE);
	    imageView.setBackgroundResource(0);
		
	    new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 100);
	    photoFile = null;
	    nextButton = null;
	    nextListener = null;	
	    backButton = null;
	    backListener = null;
	    cameraButton = null;
	    cameraListener = null;
	    libraryButton = null;
	    libraryListener = null;
	    System.gc();
	    Log.d("MakeFighterActivity", "Successful Destruction!");
	}
	@Override
	protected void onDestroy() {
			// Exceptions during teardown are caught and printed so super.onDestroy always runs.
			try{
				currentActivity = null;
				releaseResources();
				System.gc();
			}catch(Exception e){
				e.printStackTrace();
			}
			super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// While a picker is pending the screen is never finished on stop; otherwise the app
		// decides from the engine and whether Back was pressed.
		if (!(pickerPending) && (app.leaveGameIfNeeded(true, engine, navigatingBack))) {
			finish();
		}
		super.onStop();
	}

	boolean pickerPending = false;

	@Override
	protected void onPause() {
		if (pickerPending) {
			// Pauses the game engine while an external picker covers this screen.
			engine.setPlaying(false);
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Any pending picker is over by the time this screen is visible again.
		pickerPending = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// start new intent
			final Intent intent = new Intent(getBaseContext(), ProfileActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			// Set before onStop runs, so leaveGameIfNeeded can tell a Back press apart from the
			// app being sent to the background.
			navigatingBack = true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
