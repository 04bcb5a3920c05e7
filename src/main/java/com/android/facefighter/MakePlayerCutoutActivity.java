/*
 * Lets the player line a face outline up over their photo. initContent wires up the screen's
 * views, shows a half-size preview of the photo, and places the outline and its mask around the
 * same horizontal centre. onTouch then turns drags, pinches and twists into one shared Matrix that
 * is applied to both the outline and the mask. Gestures follow a small state machine: a down event
 * snapshots the matrix, later moves rebuild it from that snapshot, and an up event ends the
 * gesture. Devices without distinct multitouch use a button-driven single-finger rotate mode
 * instead of two-finger rotation.
 */
package com.android.facefighter;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelin.facefighterlite.R;

// lets the player fit the face cutout outline over their picture
public class MakePlayerCutoutActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Tag for the gesture debug logs written by onTouch.
     */
    private final String logTag = "Touch";

    private String cacheKey = null;

    /**
     * Live transform of the outline. It starts from the outline's placement in initContent, is
     * rebuilt on touch moves, and is applied to both the outline and mask views after every touch
     * event.
     */
    Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken when a gesture starts or a second finger lands; each move restarts
     * from it so changes from successive events do not stack.
     */
    private Matrix savedMatrix = new Matrix();

    /**
     * Preview transform: the stored photo matrix, halved in size and nudged down.
     */
    private Matrix previewMatrix = new Matrix();

    // Easy enum emulation
    // These are the modes to determine image manipulation mode
    private final int modeNone = 0;
    private final int modeDrag = 1;
    private final int modeZoomOrRotate = 2;
    private final int modeZoom = 3;
    private final int modeRotate = 4;

    /**
     * Mode flow: None becomes Drag or Rotate on the first finger. Drag becomes ZoomOrRotate
     * (distinct multitouch) or Zoom when a second finger lands more than 10 px away. ZoomOrRotate
     * becomes Zoom or Rotate once the motion clearly favours one. Any up event returns to None.
     */
    private int mode = modeNone;

    // Information the app needs to know about the event
    private PointF startPoint = new PointF();
    /**
     * Latest single-finger position during a drag; it becomes startPoint when a second finger
     * lands, so two-finger rotation is measured from that finger.
     */
    private PointF lastPoint = new PointF();
    /**
     * Pivot for zoom and two-finger rotation, which is the fingers' midpoint; for single-finger
     * rotation it is the outline view's centre.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger landed; the zoom scale divides by it.
     */
    private float oldDist = 1f;

    /**
     * Id of the first finger down, used to keep the two-finger rotation vector pointing the same
     * way whatever index that finger has.
     */
    private int activePointerId;
    /**
     * Chooses between two-finger rotation and the single-finger rotate toggle.
     */
    private boolean hasMultitouch;
    /**
     * Read on each first touch down on devices without distinct multitouch; when true, that
     * gesture rotates instead of dragging.
     */
    boolean rotateMode = false;

    private ImageView cutoutImage = null;
    ImageView previewImage = null;
    ImageView maskImage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent() {
        if (FaceFighterApplication.liteBuild) {
            setContentView(R.layout.makefoecutoutscreenlite);
        }

        // Distinct multitouch means the two fingers are tracked independently, which two-finger
        // rotation needs.
        hasMultitouch = this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);

        DisplayMetrics m = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(m);

        Typeface typeface = FaceFighterApplication.getTypeface(0);
        setupButtons(typeface);
        setupWelcomeText(typeface, m);
        setupInstructions(typeface, m);

        previewImage = (ImageView) findViewById(R.id.preCutoutImageToShow);
        previewMatrix.set(app.matrix);
        previewImage.setImageBitmap(app.photo);
        // Pivot x example on a 480-wide screen: 480*165/480 = 165, so (480 - 165)/2 = 157 with
        // integer division.
        previewMatrix.postScale(0.5f, 0.5f, ((m.widthPixels - (m.widthPixels * 165 / 480)) / 2), m.heightPixels / 2);
        // preTranslate acts before the copied matrix and the half scale, so the 4 or 15 pixel
        // shift is in the photo's own coordinates rather than screen pixels.
        if (m.widthPixels == 480) {
            previewMatrix.preTranslate(0, 4);
        } else {
            previewMatrix.preTranslate(0, 15);
        }
        previewImage.setImageMatrix(previewMatrix);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;

        Bitmap drawingImage;
        Matrix outlineMatrix = new Matrix();

        if (m.widthPixels == 480) {
            drawingImage = loadBitmap(R.drawable.facecutoutshape2);
            // Centres the shape on the preview's pivot x; for example, a 200-pixel-wide shape on a
            // 480 screen starts at 157 - 100 - 8 = 49. Other widths use the other bitmap with a
            // 15-pixel drop.
            outlineMatrix.preTranslate((((m.widthPixels - (m.widthPixels * 165 / 480)) / 2) - drawingImage.getWidth() / 2) - 8, 0);
        } else {
            drawingImage = loadBitmap(R.drawable.facecutoutshape1);
            outlineMatrix.preTranslate(((m.widthPixels - (m.widthPixels * 165 / 480)) / 2) - drawingImage.getWidth() / 2, 15);
        }
        cutoutImage = (ImageView) findViewById(R.id.CutoutImage);
        cutoutImage.setImageBitmap(drawingImage);
        cutoutImage.setImageMatrix(outlineMatrix);
        // Touches start from this placement, which the mask below shares.
        matrix.set(outlineMatrix);
        cutoutImage.setOnTouchListener(this);

        // A fresh matrix, so the mask's placement is computed from its own bitmap width instead of
        // adding to the shape's translation.
        outlineMatrix = new Matrix();
        // the mask image lies on top of the shape image and follows all of its matrix transformations
        if (m.widthPixels == 480) {
            drawingImage = loadBitmap(R.drawable.facecutoutmask2);
            outlineMatrix.preTranslate((((m.widthPixels - (m.widthPixels * 165 / 480)) / 2) - drawingImage.getWidth() / 2) - 8, 0);
        } else {
            drawingImage = loadBitmap(R.drawable.facecutoutmask1);
            outlineMatrix.preTranslate(((m.widthPixels - (m.widthPixels * 165 / 480)) / 2) - drawingImage.getWidth() / 2, 15);
        }

        maskImage = (ImageView) findViewById(R.id.MaskImage);
        maskImage.setImageBitmap(drawingImage);
        // This placement lasts only until the first touch event, which sets the mask to the shared
        // matrix.
        maskImage.setImageMatrix(outlineMatrix);
    }

    private void setupWelcomeText(Typeface typeface, DisplayMetrics m) {
        TextView t = (TextView) findViewById(R.id.Welcome);
        t.setTypeface(typeface);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Lite builds centre the text in both branches; only the bottom margin differs, 8 or 12
        // px.
        if (m.widthPixels == 480) {
            if (FaceFighterApplication.liteBuild) {
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            p.setMargins(0, 0, 0, 8);
        } else {
            if (FaceFighterApplication.liteBuild) {
                p.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            p.setMargins(0, 0, 0, 12);
        }
        t.setText("FINISH YOUR PROFILE!");
        if (FaceFighterApplication.liteBuild) {
            t.setVisibility(View.INVISIBLE);
        }
        t.setLayoutParams(p);
    }

    private void setupInstructions(Typeface typeface, DisplayMetrics m) {
        TextView instructions = (TextView) findViewById(R.id.InstructionText);
        instructions.setTypeface(typeface);
        // Fixed pixel widths and left margins under the Done button: 135 and 25 on 480-wide
        // screens, 210 and 40 otherwise.
        if (m.widthPixels == 480) {
            RelativeLayout.LayoutParams instructionParams = new RelativeLayout.LayoutParams(135, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instructionParams.addRule(RelativeLayout.BELOW, R.id.DoneButton);
            instructionParams.setMargins(25, 0, 0, 0);
            instructions.setLayoutParams(instructionParams);
        } else {
            RelativeLayout.LayoutParams instructionParams = new RelativeLayout.LayoutParams(210, RelativeLayout.LayoutParams.WRAP_CONTENT);
            instructionParams.addRule(RelativeLayout.BELOW, R.id.DoneButton);
            instructionParams.setMargins(40, 0, 0, 0);
            instructions.setLayoutParams(instructionParams);
        }

        Button oneFingerButton = (Button) findViewById(R.id.oneFingerButton);
        oneFingerButton.setTypeface(typeface);
        // With distinct multitouch, two fingers can rotate, so the toggle is hidden; otherwise it
        // starts in move mode, with instructions for drag and pinch.
        if (hasMultitouch) {
            oneFingerButton.setVisibility(View.INVISIBLE);
        } else {
            oneFingerButton.setVisibility(View.VISIBLE);
            oneFingerButton.setText("ROTATE");
            rotateMode = false;
            instructions.setText("Pinch to scale or use one finger to move the outline.");
        }
        oneFingerButton.setOnClickListener(new MakePlayerCutoutToggleListener(this,oneFingerButton,instructions));
    }

    private void setupButtons(Typeface typeface) {
        Button done = (Button) findViewById(R.id.DoneButton);
        done.setTypeface(typeface);
        done.setOnClickListener(new MakePlayerCutoutSaveListener(this));

        Button back = (Button) findViewById(R.id.BackButton);
        back.setTypeface(typeface);
        back.setOnClickListener(new MakePlayerCutoutBackListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The cast relies on this listener being attached only to an ImageView, as initContent
        // does for the cutout.
        ImageView view = (ImageView) v;
        DisplayMetrics m = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(m);

        // Masking strips the pointer index bits, so a second finger's down and up arrive as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                lastPoint.set(event.getX(), event.getY());
                activePointerId = event.getPointerId(0);
                Log.d(logTag, "DOWN: x= " + event.getX() + " y= " + event.getY());
                // Single-finger rotation pivots on the outline view's centre, in the same view
                // coordinates as the touch.
                if (!hasMultitouch && (rotateMode)) {
                    // rotate around the center of the cutout image
                    midPoint.set(cutoutImage.getWidth() * 0.5f, cutoutImage.getHeight() * 0.5f);
                    Log.d(logTag, "mode=ROTATE " + event.getPointerCount());
                    mode = modeRotate;
                } else {
                    Log.d(logTag, "mode=DRAG " + event.getPointerCount());
                    mode = modeDrag;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = getSpacing(event);
                Log.d(logTag, "POINTER DOWN: oldDist=" + oldDist);
                // ignore fingers that are too close together
                if (oldDist > 10f) {
                    // At 10 px or less the mode is left unchanged, so a drag carries on. Otherwise
                    // the matrix is re-snapshotted, so zoom or rotation starts from where the drag
                    // left it.
                    savedMatrix.set(matrix);
                    // lastPoint is the first finger's latest position, so the rotation's start
                    // vector runs from the midpoint toward that finger.
                    startPoint.set(lastPoint.x, lastPoint.y);
                    setMidPoint(midPoint, event);
                    if (hasMultitouch) {
                        mode = modeZoomOrRotate;
                        Log.d(logTag, "mode=ZOOM_OR_ROTATE");
                    } else {
                        mode = modeZoom;
                        Log.d(logTag, "mode=ZOOM");
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture; a remaining finger does nothing until a new
                // first touch down.
                mode = modeNone;
                Log.d(logTag, "mode=NONE");
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == modeDrag) { // moving a single finger around
                    // The translation is the total offset since the finger went down, applied to
                    // the snapshot: a move from (100,100) to (130,90) shifts the outline by
                    // (30,-10).
                    matrix.set(savedMatrix);
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;

                    lastPoint.set(event.getX(), event.getY());
                    matrix.postTranslate(dx, dy); // create the transformation in the matrix of points
                    Log.d(logTag, "DRAG: x= " + dx + " y= " + dy);

                } else if (mode == modeZoomOrRotate) { // moving 2 or more fingers
                    // The matrix is left untouched until a move clearly favours one gesture.
                    // Spacing 100 to 130 with a 3 degree twist gives scale 1.3 and switches to
                    // zoom. A 15 degree twist at scale 1.1 switches to rotate. Both or neither
                    // past their threshold keeps waiting.
                    float newDist = getSpacing(event);
                    float scale = newDist / oldDist;
                    float angle = getRotationAngle(event);
                    Log.d(logTag, "newDist= " + newDist + " scale= " + scale + " angle= " + angle);
                    // finger movement mode switch
                    boolean isScale = (scale < 0.8f || scale > 1.2f);
                    boolean isAngle = (angle < -10 || angle > 10);
                    // hysteresis on rotation and scaling
                    if (isScale && !isAngle) {
                        mode = modeZoom;
                    } else if (!isScale && isAngle) {
                        mode = modeRotate;
                    }

                } else if (mode == modeZoom) { //pinching and unpinching
                    float newDist = getSpacing(event);
                    // Spacing of 10 px or less is ignored, keeping the last applied scale. For
                    // example, oldDist 100 and newDist 150 scales the snapshot 1.5 times about the
                    // midpoint.
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y); // apply zoom to canvas
                        Log.d(logTag, "ZOOM: newDist=" + newDist);
                    }

                } else if (mode == modeRotate) {
                    float angle = getRotationAngle(event);
                    Log.d(logTag, "ROTATE: angle=" + angle);

                    matrix.set(savedMatrix);
                    // With two fingers the pivot is their midpoint, set when the second finger
                    // landed.
                    if (hasMultitouch) {
                        matrix.postRotate(angle, midPoint.x, midPoint.y);
                    } else { // rotate around the center of the image we are rotating
                        // the mask view's centre, in the view's own coordinates like the matrix
                        // and the touch
                        float x = maskImage.getWidth() * 0.5f;
                        float y = maskImage.getHeight() * 0.5f;
                        matrix.postRotate(angle, x, y);
                    }
                }
                break;
        }

        // Every event, up included, reapplies matrix to the touched view and the mask so both stay
        // aligned; returning true keeps the rest of the gesture coming to this listener.
        view.setImageMatrix(matrix);
        maskImage.setImageMatrix(matrix);
        return true;
    }

    /**
     * Calculates the distance between both fingers
     */
    private float getSpacing(MotionEvent event) {
        // Reads the first two pointer indices; it is called only while at least two fingers are
        // down.
        float distX = event.getX(0) - event.getX(1);
        float distY = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(distX * distX + distY * distY);
    }

    /**
     * Calculates the angle between startPoint and midPoint with one finger
     * downed or the angle between both movable fingers and it's line
     */
    private float getRotationAngle(MotionEvent event) {
        // NOTE: X starts at LEFT, Y starts at TOP
        double startAngle = Math.atan2(startPoint.y - midPoint.y, startPoint.x - midPoint.x);
        double moveAngle;

        if (event.getPointerCount() < 2) { // single finger rotation
            // The angle swept by the touch around midPoint since the down event.
            moveAngle = Math.atan2(event.getY() - midPoint.y, event.getX() - midPoint.x);
        } else { // two finger rotation, measured from the first finger that went down
            float nX, nY;
            // Ordering by pointer id keeps the vector pointing at the first finger; swapping the
            // order would add 180 degrees.
            if (event.getPointerId(0) == activePointerId) {
                nX = event.getX(0) - event.getX(1);
                nY = event.getY(0) - event.getY(1);
            } else {
                nX = event.getX(1) - event.getX(0);
                nY = event.getY(1) - event.getY(0);
            }
            moveAngle = Math.atan2(nY, nX);
        }

        // we have two angles, the starting point and the second point
        // subtract them to make a rotation movement match the finger movement
        float angle = (float) Math.toDegrees(moveAngle - startAngle);

        // fix the edges, so the rotation snaps if it goes over the edge
        while (angle < -180)
            angle += 360;

        // With the loop above, keeps the result within -180 to 180: a start of 170 degrees and a
        // move of -170 give -340, which is raised to 20.
        while (angle > 180)
            angle -= 360;
        return angle;
    }

    /**
     * Calculates the midpoint between both fingers
     */
    private void setMidPoint(PointF point, MotionEvent event) {
        // Averages only the first two pointers; a third finger is ignored.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Clears the three view fields and cacheKey; onDestroy calls it after clearing engine.
     */
    final void releaseViews() {
        previewImage = null;
        maskImage = null;
        cutoutImage = null;
        cacheKey = null;
        Log.d("MakePlayerCutoutActivity", "Successful Destruction!");
    }

    @Override
    protected void onDestroy() {
        // Cleanup errors are printed and swallowed, so super.onDestroy still runs.
        try {
            engine = null;
            releaseViews();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // When leaveGameIfNeeded returns true, this screen is finished, along with the
        // fighter-making and profile screens if their static references are set.
        if (app.leaveGameIfNeeded(true, engine, navigatingBack)) {
            if (MakePlayerFighterActivity.currentActivity != null) {
                MakePlayerFighterActivity.currentActivity.finish();
            }
            if (ProfileActivity.instance != null) {
                ProfileActivity.instance.finish();
            }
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
