/*
 * Lets the user fit a face-cutout outline over a half-size preview of the stored photo and name
 * the foe. initContent builds the screen: the name field and buttons, the texts, the preview drawn
 * from app.photo through a copy of app.matrix, and the cutout shape, mask and a hidden arrow
 * placed in the left part of the screen. Only the cutout image listens for touches, and onTouch
 * keeps one shared imageMatrix that it rebuilds from savedMatrix on every move and sets on both
 * the cutout and the mask. Gesture state is written on down events and read on moves. Saving,
 * cancelling and name entry are handled by separate listener classes that are given this activity.
 */
package com.android.facefighter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelin.facefighterlite.R;

public class MakeFoeCutoutActivity extends BaseActivity implements View.OnTouchListener {
	
	final private String logTag = "Touch";
	
	/**
	 * Built in initContent with the naming prompt; this class only creates it and never shows it.
	 */
	Toast toast;
	
	InputMethodManager inputMethodManager;
	String foeName = null;

	/**
	 * Starts as the cutout's own placement and is set on both the cutout and the mask after every
	 * touch event, so the two move together.
	 */
	Matrix imageMatrix = new Matrix();
	/**
	 * Snapshot taken when a gesture starts (first finger or a second finger going down); each move
	 * starts again from it, so deltas count from the gesture start and do not add up event by
	 * event.
	 */
	private Matrix savedMatrix = new Matrix();
	/**
	 * Preview transform: a copy of app.matrix, then scaled by half and nudged down.
	 */
	private Matrix preMatrix = new Matrix();

	// Dragging a single finger vs. 2 or more pinched in totally changes what's happening
	private boolean multiTouchSupported;
	/**
	 * Id of the finger that started the gesture; getPointerAngle measures the angle from the other
	 * finger toward this one.
	 */
	private int activePointerId;
	
	/**
	 * modeZoomOrRotate is an undecided state: nothing moves until the move handler commits it to
	 * modeZoom or modeRotate.
	 */
	final private int modeNone = 0, modeDrag = 1, modeZoomOrRotate = 2;
	final private int modeZoom = 3, modeRotate = 4;
	private int mode = modeNone;

	// Some key points used for calculations and transformations
	private PointF startPoint = new PointF(), lastPoint = new PointF();
    /**
     * Pivot for zoom and rotate: set halfway between two fingers when the second goes down, or to
     * the cutout view's centre for single-finger rotation.
     */
    private PointF midPoint = new PointF();	
    /**
     * Finger spacing recorded at each second-finger down; later spacing divided by it gives the
     * zoom factor.
     */
    private float oldDist = 1f;
    
    /**
     * Read on each ACTION_DOWN, and only on devices without distinct multitouch; setupInstructions
     * sets it false so the screen starts in drag mode.
     */
    boolean rotateEnabled = false; // Only used for triggering rotate mode with a single finger - caters to older phones
	
	private ImageView cutoutImage = null;
	ImageView preCutoutImage = null;
	ImageView maskImage = null;
	ImageView nameEntryArrow = null;
	Animation arrowAnim = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContent() {
		// Only the lite build sets its layout here; every findViewById below needs a layout with
		// these ids already in place.
		if (FaceFighterApplication.liteBuild) {
			this.setContentView(R.layout.makefoecutoutscreenlite);
		}
		
		this.getBaseContext();
        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        
		toast = Toast.makeText(this.getBaseContext(), "Please enter a name for your foe.", Toast.LENGTH_SHORT);
		
		// Multi-touch supported?
		multiTouchSupported = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
        
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        Typeface typeface = FaceFighterApplication.getTypeface(0);
	
		// SETUP THE NAME ENTRY =================================================================================
        setupNameEntry(typeface);        
        
		// SETUP THE WELCOME TEXT ===============================================================================
        setupWelcomeText(typeface, displayMetrics);
        
		// Instructions ===============================================================================================
        setupInstructions(typeface, displayMetrics);
           
		// HANDLE THE PRE-CUTOUT IMAGE SHOWER ===================================================================
		preCutoutImage = (ImageView)findViewById(R.id.preCutoutImageToShow);
		
		// Matrix.set copies values, so the scaling below leaves app.matrix untouched.
		preMatrix.set(app.matrix);
		
		preCutoutImage.setImageBitmap(app.photo);
		
		// The pivot x is half of what is left after taking a 165/480 share of the width, in
		// integer maths: at 480 wide, 480*165/480 = 165 and (480-165)/2 = 157; at 800 tall the
		// pivot y is 400.
		preMatrix.postScale(0.5f, 0.5f, (displayMetrics.widthPixels - (displayMetrics.widthPixels * 165 / 480)) / 2, displayMetrics.heightPixels / 2);
		// preTranslate acts in the photo's own coordinates, before app.matrix and the half scale,
		// so the on-screen shift is the offset multiplied by those scales.
		if (displayMetrics.widthPixels == 480) {
			preMatrix.preTranslate(0, 4);
		}
		else {
			preMatrix.preTranslate(0, 15);
		}
		preCutoutImage.setImageMatrix(preMatrix);				
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		// POPULATE THE CUTOUT IMAGE JUST FOR LOOKS =============================================================
		Bitmap bitmap = null;
		Matrix matrix = new Matrix();
		
		// 480-wide screens get the second set of images, 8 px further left and at the top; other
		// widths get the first set, 15 px down. For example, a 200-px-wide shape on a 480 screen
		// lands at x = 157 - 100 - 8 = 49.
		if (displayMetrics.widthPixels == 480) {
			bitmap = this.loadBitmap(R.drawable.facecutoutshape2);
			matrix.preTranslate(((displayMetrics.widthPixels - (displayMetrics.widthPixels * 165 / 480)) / 2) - (bitmap.getWidth() / 2) - 8, 0);
		}
		else {
			bitmap = this.loadBitmap(R.drawable.facecutoutshape1);
			matrix.preTranslate(((displayMetrics.widthPixels - (displayMetrics.widthPixels * 165 / 480)) / 2) - (bitmap.getWidth() / 2), 15);
		}
		
		cutoutImage = (ImageView)findViewById(R.id.CutoutImage);
		cutoutImage.setImageBitmap(bitmap);
		cutoutImage.setImageMatrix(matrix);		
		// Touches start from this placement, which the mask below shares.
		imageMatrix.set(matrix);
		// The mask has no listener; onTouch moves it along with the cutout.
		cutoutImage.setOnTouchListener(this);
				
		bitmap = null;				
		matrix = new Matrix();
		
		// The mask is centred by its own width with the same offsets. From the first touch on, it
		// takes the shape's matrix instead, so it lines up only if the two images are the same
		// size.
		if (displayMetrics.widthPixels == 480) {
			bitmap = this.loadBitmap(R.drawable.facecutoutmask2);
			matrix.preTranslate(((displayMetrics.widthPixels - (displayMetrics.widthPixels * 165 / 480)) / 2) - (bitmap.getWidth() / 2) - 8, 0);
		}
		else {
			bitmap = this.loadBitmap(R.drawable.facecutoutmask1);
			matrix.preTranslate(((displayMetrics.widthPixels - (displayMetrics.widthPixels * 165 / 480)) / 2) - (bitmap.getWidth() / 2), 15);
		}
		
		maskImage = (ImageView)findViewById(R.id.MaskImage);
		maskImage.setImageBitmap(bitmap);
		maskImage.setImageMatrix(matrix);
		
		// ADD THE ARROW ========================================================================================
		matrix = new Matrix();
		
		bitmap = this.loadBitmap(R.drawable.arrorw_up);
		
		// The arrow sits at half the screen height, starts hidden, and its animation is only
		// loaded here.
		if (displayMetrics.widthPixels == 480) {
			matrix.preTranslate(((displayMetrics.widthPixels - (displayMetrics.widthPixels * 165 / 480)) / 2) - (bitmap.getWidth() / 2) - 5, (displayMetrics.heightPixels / 2));
		}
		else {
			matrix.preTranslate(((displayMetrics.widthPixels - (displayMetrics.widthPixels * 165 / 480)) / 2) - (bitmap.getWidth() / 2), (displayMetrics.heightPixels / 2));
		}
		
		nameEntryArrow = (ImageView)findViewById(R.id.NameEntryArrow);
		nameEntryArrow.setImageBitmap(bitmap);
		nameEntryArrow.setImageMatrix(matrix);
		nameEntryArrow.setVisibility(View.INVISIBLE);
		
		arrowAnim = AnimationUtils.loadAnimation(this, R.anim.arrow_up_anim);
	}

	
	/**
	 * Sets the bottom margin to 8 or 12 px by screen width; in the lite build the text is centred
	 * and then hidden.
	 */
	private void setupWelcomeText(Typeface tf, DisplayMetrics dm) {
		TextView tv = (TextView)findViewById(R.id.Welcome);
		tv.setTypeface(tf);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		if (dm.widthPixels == 480) {
			if (FaceFighterApplication.liteBuild) {
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			rlp.setMargins(0, 0, 0, 8);
		}
		else {
			if (FaceFighterApplication.liteBuild) {
				rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			rlp.setMargins(0, 0, 0, 12);
		}
		tv.setText("FINISH YOUR ENEMY!");
		
		if (FaceFighterApplication.liteBuild) {
			tv.setVisibility(View.INVISIBLE);
		}
		
		tv.setLayoutParams(rlp);
	}
	
	/**
	 * Sets the instruction width and left margin in raw pixels (135/25 at 480 wide, 210/40
	 * otherwise), below the done button.
	 */
	private void setupInstructions(Typeface tf, DisplayMetrics dm) {		
		TextView tv = (TextView)findViewById(R.id.InstructionText);
		tv.setTypeface(tf);
		
		if (dm.widthPixels == 480) {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(135, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.BELOW, R.id.DoneButton);
			rlp.setMargins(25, 0, 0, 0);
			tv.setLayoutParams(rlp);
		}
		else {
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(210, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlp.addRule(RelativeLayout.BELOW, R.id.DoneButton);
			rlp.setMargins(40, 0, 0, 0);
			tv.setLayoutParams(rlp);
		}
        
		Button oneFingerBtn = (Button)findViewById(R.id.oneFingerButton);
		oneFingerBtn.setTypeface(tf);

		// The one-finger button is offered only where distinct multitouch is missing; there it
		// starts labelled ROTATE, with rotateEnabled false so one finger drags.
		if (multiTouchSupported) {
			oneFingerBtn.setVisibility(View.INVISIBLE);
		}
		else {
    		oneFingerBtn.setVisibility(View.VISIBLE);
    		oneFingerBtn.setText("ROTATE");
    		rotateEnabled = false;
            tv.setText("Pinch to scale or use one finger to move the outline.");
		}
		// The toggle listener gets both the button and the instruction text so it can change them.
		oneFingerBtn.setOnClickListener(new MakeFoeCutoutToggleListener(this, oneFingerBtn, tv));
	}
	
	private void setupNameEntry(Typeface tf) {
		// The name field is created in code and given the NameEditText id before it is added to
		// LeftLayout.
		EditText txtView = new EditText(this);
		txtView.setTypeface(tf);
		
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.setMargins(10, 0, 0, 0);
		
		// Build-specific layout tricks
		if (FaceFighterApplication.liteBuild) {
			txtView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.masteruiplayername_lite));
		}
		
		txtView.setId(R.id.NameEditText);
		
		// The prompt is real grey text, not a hint, so it is in the field until it is replaced.
		txtView.setText("Touch to Name Fighter");
		txtView.setTextColor(Color.GRAY);
		txtView.setPadding(0, 5, 0, 0);
		txtView.setSingleLine(true);
		txtView.setGravity(Gravity.CENTER);
		txtView.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Names are capped at 25 characters; the caps flag asks the keyboard for capital letters.
		txtView.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(25) });
		txtView.setTextSize(20);
		txtView.setSingleLine(true);
		txtView.setCursorVisible(false);
		txtView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
	    RelativeLayout mainLayout = (RelativeLayout)findViewById(R.id.LeftLayout);
	    mainLayout.addView(txtView, textParams);

		txtView.setOnClickListener(new MakeFoeCutoutNameFocusListener(this, txtView));
		txtView.setOnEditorActionListener(new MakeFoeCutoutEditorActionListener(this, txtView));

		Button doneButton = (Button)findViewById(R.id.DoneButton);
		doneButton.setTypeface(tf);
		// The save listener is given the field so it can read the entered name.
		doneButton.setOnClickListener(new MakeFoeCutoutSaveListener(this, txtView));

		Button backButton = (Button)findViewById(R.id.BackButton);
		backButton.setTypeface(tf);
		backButton.setOnClickListener(new MakeFoeCutoutCancelListener(this));
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView)v;
		
		// We also need to know the screen size
		DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// ACTION_MASK removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix); // Remember previous transformations
			startPoint.set(event.getX(), event.getY()); // Record initial reference point
			lastPoint.set(event.getX(), event.getY()); // Update last recorded point
			activePointerId = event.getPointerId(0); // Keep handle on whatever our pointer id is
			Log.d(logTag, "DOWN: x= " + event.getX() + " y= " + event.getY());
			
			// For single-finger rotation the pivot is the cutout view's centre, and startPoint is
			// the angle reference.
			if (!multiTouchSupported && rotateEnabled) {	// If rotate is allowed via single-finger
		        midPoint.set((cutoutImage.getWidth()*0.5f), (cutoutImage.getHeight()*0.5f));
				Log.d(logTag, "mode=ROTATE " + event.getPointerCount());
				mode = modeRotate;	
			}
			else {
				Log.d(logTag, "mode=DRAG " + event.getPointerCount());
				mode = modeDrag;
			}
			break;				
			
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = getPointerDistance(event);
				Log.d(logTag, "POINTER DOWN: oldDist=" + oldDist);
				// Spacings of 10 px or less are ignored, which keeps the zoom divisor away from
				// zero; the mode stays as it was.
				if (oldDist > 10f) {
					savedMatrix.set(imageMatrix);	// Transformations might have happened with the first finger
					// Starting from the last drag point, the reference direction (midpoint to
					// first finger) matches the current one (second finger to first finger), so
					// the angle starts near 0.
					startPoint.set(lastPoint.x, lastPoint.y);
					setMidpoint(midPoint, event);
					if (multiTouchSupported) {
						mode = modeZoomOrRotate;      
						Log.d(logTag, "mode=ZOOM_OR_ROTATE");
					}
					else {
						mode = modeZoom;
						Log.d(logTag, "mode=ZOOM");
					}
				}
			break;
			
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; a finger left on the screen does nothing until
			// a new first-finger down.
			case MotionEvent.ACTION_POINTER_UP:
				mode = modeNone;
				Log.d(logTag, "mode=NONE");
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == modeDrag) {
					// In case we have any previous transforms that haven't been saved - like zoom
					imageMatrix.set(savedMatrix);
					
					// We add this now so it gets applied to current matrix
					float dx = 0, dy = 0;
					// The offset is measured from the gesture start: down at (100,200) and a move
					// to (130,190) translates the saved matrix by (30,-10).
					dx = event.getX() - startPoint.x;
					dy = event.getY() - startPoint.y;						
					lastPoint.set(event.getX(), event.getY());
					imageMatrix.postTranslate(dx, dy);
					Log.d(logTag, "DRAG: x= " + dx + " y= " + dy);
				}
				else if (mode == modeZoomOrRotate) {
					float newDist = getPointerDistance(event);
					float scale = newDist / oldDist;	// Squish
					float newRot = getPointerAngle(event);
					Log.d(logTag, "newDist= " + newDist + " scale= " + scale + " angle= " + newRot);
					
					// The change counts only outside these ranges: spacing 100 to 130 gives 1.3,
					// which is a size change; an angle of 12 degrees is a rotation.
					boolean sizeChange = (scale < 0.8f || scale > 1.2f);
					boolean rotChange = (newRot < -10f || newRot > 10f);
					
					// Commit to zoom or rotate only when exactly one of them clearly changed
					if (sizeChange) {
						// If exactly one of them changed, the mode is set and kept until a finger
						// lifts; if both or neither changed, it stays undecided. Because the next
						// move starts again from savedMatrix, the change built up so far is
						// applied all at once.
						if (!rotChange) {
							mode = modeZoom;
						}
					}
					else {
						if (rotChange) {
							mode = modeRotate;
						}
					}					
				}
				else if (mode == modeZoom) {
					float newDist = getPointerDistance(event);
					if (newDist > 10f) {
						imageMatrix.set(savedMatrix);
						float scale = newDist / oldDist;
						// The scale is relative to the spacing when the pinch began, about the
						// midpoint fixed at that moment.
						imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						Log.d(logTag, "ZOOM: newDist=" + newDist);
					}
				}
				else if (mode == modeRotate) {
					float angle = getPointerAngle(event);					
					Log.d(logTag, "ROTATE: angle=" + (angle));
					imageMatrix.set(savedMatrix);
					if (multiTouchSupported) {
						imageMatrix.postRotate(angle, midPoint.x, midPoint.y);
					}
					else {
						// Single-finger rotation pivots around the mask view's center, in the
						// view's own coordinates like the matrix and the touch
						float x = maskImage.getWidth()*0.5f;
						float y = maskImage.getHeight()*0.5f;
						imageMatrix.postRotate(angle, x, y);
					}
				}
				break;
		}
		
		// The view is the cutout, its only registered view; the matrix is set even on down and up
		// events, where it has not changed.
		view.setImageMatrix(imageMatrix);		
		maskImage.setImageMatrix(imageMatrix);
		return true;
	}
	
	/**
	 * Reads pointers 0 and 1, so the event must hold at least two pointers.
	 */
	private float getPointerDistance(MotionEvent event) {
	    float dx = (event.getX(0) - event.getX(1));
	    float dy = (event.getY(0) - event.getY(1));
	    return FloatMath.sqrt((dx * dx) + (dy * dy));
	}
	
	/**
	 * Returns the change in degrees between the reference direction (midpoint to startPoint) and
	 * the current one: midpoint to the finger for one pointer, or other finger to the first finger
	 * for two.
	 */
	private float getPointerAngle(MotionEvent event) {
		float dx = startPoint.x - midPoint.x;
		float dy = startPoint.y - midPoint.y;
		double reference = Math.atan2(dy, dx);
		
		if (event.getPointerCount() < 2) {
			dx = event.getX() - midPoint.x;
			dy = event.getY() - midPoint.y;
		}
		else {
			int activeIndex = 0;
			// If index 0 is not the finger that started the gesture, index 1 is taken to be it.
			if (event.getPointerId(activeIndex) == activePointerId) activeIndex = 0;
			else activeIndex = 1;
			int otherIndex = ((activeIndex==0)?1:0);
			dx = event.getX(activeIndex) - event.getX(otherIndex);
			dy = event.getY(activeIndex) - event.getY(otherIndex);
		}
		double rot = Math.atan2(dy, dx) - reference;
		
		float degrees = (float)Math.toDegrees(rot);
		// Normalize to the range [-180, 180]
		while(degrees < -180f) {
		    degrees += 360f;
		}
		while(degrees > 180f) {
		    degrees -= 360f;
		}
		return degrees;
	}
	
	/**
	 * The result is written into the given point, which avoids creating a new object on every
	 * event.
	 */
	private void setMidpoint(PointF point, MotionEvent event) {
		float x = (event.getX(0) + event.getX(1)) / 2.0f;
		float y = (event.getY(0) + event.getY(1)) / 2.0f;
		point.set(x, y);
	}
	
	/**
	 * Drops the view references and the name; onDestroy calls it.
	 */
	final void releaseResources() {
		preCutoutImage = null;
		maskImage = null;
		cutoutImage = null;
		foeName = null;
		Log.d("MakeFoeCutoutActivity", "Successful Destruction!");
	}
	
	@Override
	protected void onDestroy() {
		// Any exception is printed, so super.onDestroy still runs.
		try {
			engine = null;
			releaseResources();
			System.gc();			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// When app.leaveGameIfNeeded returns true, the player-fighter and profile screens, if they
		// are open, are closed through their static references, and so is this one.
		if (app.leaveGameIfNeeded(true, engine, navigatingBack)) {
			if (MakePlayerFighterActivity.currentActivity != null) MakePlayerFighterActivity.currentActivity.finish();
			if (ProfileActivity.instance != null) ProfileActivity.instance.finish();
			finish();
		}
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
