/*
 * Robolectric tests for the player portrait maker on an 800x480 landscape screen, using
 * MakeFoeTest's helpers. A camera shot is placed, dragged, and rotated by one finger, then cut
 * out. The maker then finishes and opens the profile screen, which shows the new portrait. The
 * second test reuses the unreadable-photo checks and then recreates the screen while the camera is
 * in front. The shot must still reach the new instance. The audio player is created in each test
 * and released afterwards.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MakePlayerTest {

	@After
	public void tearDown() {
		AudioPlayer.getInstance().release();
	}

	@Test
	public void cameraPhotoMovedRotatedAndCutOutBecomesThePlayersPortrait() throws Exception {
		AudioPlayer.create(RuntimeEnvironment.getApplication(), false);
		// The player whose portrait was tapped on the profile screen is the last chosen one.
		MakeFoeTest.choosePlayer(Robolectric.buildActivity(Activity.class).get());

		ActivityController<MakePlayerFighterActivity> controller = Robolectric.buildActivity(MakePlayerFighterActivity.class).setup();
		MakePlayerFighterActivity maker = controller.get();
		View next = maker.findViewById(R.id.NextButton);
		// Next stays disabled until a readable photo is loaded.
		assertFalse(next.isEnabled());

		// The camera app takes over the screen and writes its photo where it was asked to.
		maker.findViewById(R.id.CameraButton).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(maker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		File photo = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(photo);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Paused and stopped while the camera covers it; the maker must not finish meanwhile.
		controller.pause().stop();
		assertFalse(maker.isFinishing());
		shadowOf(maker).receiveResult(shot.intent, Activity.RESULT_OK, null);
		controller.restart().start().resume();
		assertTrue(next.isEnabled());
		assertEquals(400, maker.app.photo.getWidth());
		// The camera file is deleted once it has been read into the photo.
		assertFalse(photo.exists());
		// Centred in the width left of the buttons: (800 - 275) / 2 - 400 / 2.
		float[] v = new float[9];
		maker.app.matrix.getValues(v);
		assertEquals(62f, v[Matrix.MTRANS_X], 0.01f);

		// Move with one finger, then ROTATE: one finger turns the photo around the view's centre.
		View image = maker.findViewById(R.id.cameraImageToShow);
		// In the default mode one finger drags: moving 30 right and 20 down shifts the photo by
		// exactly that, from x 62 and y 0 to 92 and 20.
		MakeFoeTest.touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		MakeFoeTest.touch(image, MotionEvent.ACTION_MOVE, 130, 120);
		MakeFoeTest.touch(image, MotionEvent.ACTION_UP, 130, 120);
		maker.app.matrix.getValues(v);
		assertEquals(62f + 30, v[Matrix.MTRANS_X], 0.01f);
		assertEquals(20f, v[Matrix.MTRANS_Y], 0.01f);
		// This button switches one-finger drags from moving to rotating.
		maker.findViewById(R.id.oneFingerButton).performClick();
		// The finger moves from 200 right of the centre to 200 below it, a quarter turn. The
		// rotation's sine is then 1, so MSKEW_X becomes −1.
		MakeFoeTest.touch(image, MotionEvent.ACTION_DOWN, image.getWidth() / 2 + 200, image.getHeight() / 2);
		MakeFoeTest.touch(image, MotionEvent.ACTION_MOVE, image.getWidth() / 2, image.getHeight() / 2 + 200);
		maker.app.matrix.getValues(v);
		assertEquals(-1f, v[Matrix.MSKEW_X], 0.01f);

		next.performClick();
		ShadowActivity.IntentForResult cut = shadowOf(maker).getNextStartedActivityForResult();
		controller.pause().stop();
		assertFalse(maker.isFinishing());
		MakePlayerCutoutActivity cutout = Robolectric.buildActivity(MakePlayerCutoutActivity.class, cut.intent).setup().get();
		// A tap on the outline leaves it centred: (800 - 275) / 2 - 240 / 2, 15 down.
		MakeFoeTest.touch(cutout.findViewById(R.id.CutoutImage), MotionEvent.ACTION_DOWN, 300, 200);
		MakeFoeTest.touch(cutout.findViewById(R.id.CutoutImage), MotionEvent.ACTION_UP, 300, 200);
		cutout.matrix.getValues(v);
		assertEquals(142f, v[Matrix.MTRANS_X], 0.01f);
		assertEquals(15f, v[Matrix.MTRANS_Y], 0.01f);
		cutout.findViewById(R.id.DoneButton).performClick();
		assertTrue(cutout.isFinishing());
		// The cutout's result code tells the maker to finish and open the profile screen.
		shadowOf(maker).receiveResult(cut.intent, shadowOf(cutout).getResultCode(), null);

		assertTrue(maker.isFinishing());
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
		// The first card's first child is the portrait, and its bitmap width matches the cutout
		// window's width.
		ImageView portrait = (ImageView) ((RelativeLayout) profile.playerFlipper.getChildAt(0)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) portrait.getDrawable()).getBitmap();
		assertEquals(cutout.getWindow().getDecorView().getWidth(), shown.getWidth());
	}

	@Test
	public void unreadablePhotosAreIgnoredAndAShotSurvivesTheScreenBeingRecreated() throws Exception {
		AudioPlayer.create(RuntimeEnvironment.getApplication(), false);
		ActivityController<MakePlayerFighterActivity> controller = Robolectric.buildActivity(MakePlayerFighterActivity.class).setup();
		// This leaves the screen with no photo and Next disabled before the real shot.
		MakeFoeTest.unreadablePhotosAreIgnored(controller.get(), Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));

		// The system recreates the screen while the camera is in front; the shot still arrives.
		controller.get().findViewById(R.id.CameraButton).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(controller.get()).getNextStartedActivityForResult();
		// Writes a JPEG where the camera intent asked, before the screen is recreated.
		FileOutputStream out = new FileOutputStream(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Destroys the activity and builds a new one from its saved state. The result then goes to
		// the new instance, so the file path it expects must survive that state.
		controller.recreate();
		shadowOf(controller.get()).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertEquals(400, controller.get().app.photo.getWidth());
		assertTrue(controller.get().findViewById(R.id.NextButton).isEnabled());
	}
}
