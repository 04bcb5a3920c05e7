/*
 * Robolectric tests that walk the foe maker from photo to saved opponent on an 800x480 landscape
 * screen. Every test starts with a chosen player and the audio player made, and it releases the
 * audio afterwards. A photo comes from the gallery or the camera and is placed, pinched and passed
 * to the cutout screen, which needs a name before it saves. Results are handed back by pausing and
 * stopping the maker, delivering the result, and restarting it, as when another app covers it. The
 * static helpers are shared with the player-maker test.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentDatabase;
import com.app.game.OpponentProfile;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MakeFoeTest {
	/**
	 * A bare activity used only as a context for stores, databases and the content resolver.
	 */
	private Activity context;
	/**
	 * A 400x300 solid red bitmap, rebuilt before each test and written to the gallery or camera
	 * file as needed.
	 */
	private Bitmap photo;

	@Before
	public void setUp() {
		// Created on the application before any screen runs; tearDown releases this same instance.
		AudioPlayer.create(RuntimeEnvironment.getApplication(), false);
		context = Robolectric.buildActivity(Activity.class).get();
		choosePlayer(context);
		photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
	}

	@After
	public void tearDown() {
		AudioPlayer.getInstance().release();
	}

	/** A player made on the profile screen and chosen there; returns its id. */
	static int choosePlayer(Activity context) {
		// Inserts a default OpponentState, then saves its new row id as the last chosen player, so
		// screens that need a current player find one.
		PlayerStore store = new PlayerStore(context);
		store.insertProfile(new OpponentState());
		ChosenPlayer choice = new ChosenPlayer();
		choice.profileId = store.lastInsertId();
		store.saveLastChosen(choice);
		store.closeDatabase();
		return choice.profileId;
	}

	static void touch(View view, int action, float... xy) {
		// xy holds x,y pairs, one per pointer; an odd trailing value is ignored. For example, four
		// values make two pointers, with ids 0 and 1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Down time and event time are the same instant, so each call is a fresh event rather than
		// part of a timed gesture.
		long t = SystemClock.uptimeMillis();
		// Precision 1 and zero for meta state, buttons, device, edges, source and flags leave only
		// the action, pointer ids and positions to matter.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private int foeCount() {
		// Opens and closes its own database so the count reflects only what has been committed.
		OpponentDatabase db = new OpponentDatabase(context);
		int count = db.countProfiles();
		db.close();
		return count;
	}

	@Test
	public void galleryPhotoPinchedCutOutAndNamedIsSavedAndListedToFight() {
		// The device reports distinct multitouch before any screen is built.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT, true);
		// The photo is written to the media store so the gallery pick can return its real content
		// URI.
		Uri galleryPhoto = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), photo, "foe", null));
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.findViewById(R.id.MakeFoeButton).performClick();
		ActivityController<MakeFoeFighterActivity> controller =
				Robolectric.buildActivity(MakeFoeFighterActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		MakeFoeFighterActivity maker = controller.get();

		maker.findViewById(R.id.LibraryButton).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(maker).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Stopping before the result and restarting after copies what happens when the gallery
		// covers the maker.
		controller.pause().stop();
		shadowOf(maker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPhoto));
		controller.restart().start().resume();
		assertEquals(400, maker.app.photo.getWidth());
		// Centred in the width left of the buttons: (800 - 275) / 2 - 400 / 2.
		float[] v = new float[9];
		maker.app.matrix.getValues(v);
		assertEquals(62f, v[Matrix.MTRANS_X], 0.01f);

		// Two fingers spread apart: the first clear change picks zoom, the next move doubles the size.
		View image = maker.findViewById(R.id.cameraImageToShow);
		touch(image, MotionEvent.ACTION_DOWN, 300, 240);
		// The pointer index goes into the action's index bits, so this is the second finger (index
		// 1) landing at x 500.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 240, 500, 240);
		touch(image, MotionEvent.ACTION_MOVE, 250, 240, 550, 240);
		// The fingers end 400 apart, twice the 200 they started at. A translation of 2 × 62 − 400
		// = −276 means the zoom pivots at x 400, the midpoint between them.
		touch(image, MotionEvent.ACTION_MOVE, 200, 240, 600, 240);
		maker.app.matrix.getValues(v);
		assertEquals(2f, v[Matrix.MSCALE_X], 0.01f);
		assertEquals(2 * 62f - 400, v[Matrix.MTRANS_X], 0.01f);

		maker.findViewById(R.id.NextButton).performClick();
		ShadowActivity.IntentForResult cut = shadowOf(maker).getNextStartedActivityForResult();
		controller.pause().stop();
		// The maker stays behind the cutout screen so it can take the cutout's result.
		assertFalse(maker.isFinishing());
		MakeFoeCutoutActivity cutout = Robolectric.buildActivity(MakeFoeCutoutActivity.class, cut.intent).setup().get();
		// A tap on the outline leaves it centred: (800 - 275) / 2 - 240 / 2, 15 down.
		touch(cutout.findViewById(R.id.CutoutImage), MotionEvent.ACTION_DOWN, 300, 200);
		touch(cutout.findViewById(R.id.CutoutImage), MotionEvent.ACTION_UP, 300, 200);
		cutout.imageMatrix.getValues(v);
		assertEquals(142f, v[Matrix.MTRANS_X], 0.01f);
		assertEquals(15f, v[Matrix.MTRANS_Y], 0.01f);
		EditText name = cutout.findViewById(R.id.NameEditText);
		name.performClick();
		name.setText("Bobby");
		// Done on the keyboard finishes editing before the Done button is pressed.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		cutout.findViewById(R.id.DoneButton).performClick();
		assertTrue(cutout.isFinishing());

		OpponentDatabase db = new OpponentDatabase(context);
		OpponentProfile foe = db.loadLatestProfile();
		// The new foe is also recorded as the last chosen, so the fight screen opens on it.
		assertEquals(foe.specId, db.loadLastChosen().profileId);
		db.close();
		// Saved in upper case although the name was typed in mixed case.
		assertEquals("BOBBY", foe.opponentName);
		assertTrue(foe.deletable);
		Bitmap face = BitmapFactory.decodeByteArray(foe.faceImage, 0, foe.faceImage.length);
		// The saved face is as wide as the cutout screen's window.
		assertEquals(cutout.getWindow().getDecorView().getWidth(), face.getWidth());

		// Passing on the cutout's result code lets the maker go on to choose an enemy.
		shadowOf(maker).receiveResult(cut.intent, shadowOf(cutout).getResultCode(), null);
		ChooseEnemyActivity choose = Robolectric.buildActivity(ChooseEnemyActivity.class, shadowOf(maker).getNextStartedActivity()).setup().get();
		// Three enemies: the two already stored (foeCount is 2 before any save) and Bobby, who is
		// shown first.
		assertEquals(3, choose.enemyCount);
		assertEquals("BOBBY", ((TextView) choose.flipper.findViewById(R.id.EnemyNameText)).getText().toString());
	}

	/** The gallery lists the shared photos; one that cannot be decoded, and a camera that wrote nothing, leave no photo and Next off. */
	static void unreadablePhotosAreIgnored(Activity maker, Bitmap photo) throws Exception {
		// Without this, Robolectric would decode any bytes into a bitmap; the setting persists for
		// the rest of the test.
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no bitmap from such a file
		Uri galleryPhoto = Uri.parse(MediaStore.Images.Media.insertImage(maker.getContentResolver(), photo, "bad", null));
		// The DATA column gives the file behind the gallery entry, which is then overwritten with
		// text so it cannot be decoded.
		Cursor row = maker.getContentResolver().query(galleryPhoto, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		row.moveToFirst();
		FileOutputStream out = new FileOutputStream(row.getString(0));
		row.close();
		out.write("not a picture".getBytes());
		out.close();
		maker.findViewById(R.id.LibraryButton).performClick();
		Intent pick = shadowOf(maker).getNextStartedActivityForResult().intent;
		// The pick intent must point at the external images collection.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData()); // where the user's photos are
		shadowOf(maker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPhoto));
		maker.findViewById(R.id.CameraButton).performClick();
		// A camera result with no file written must leave no photo either.
		shadowOf(maker).receiveResult(shadowOf(maker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertNull(((BaseActivity) maker).app.photo);
		assertFalse(maker.findViewById(R.id.NextButton).isEnabled());
	}

	@Test
	public void cameraPhotoGoesToTheGalleryAndTheCutoutNeedsANameOrIsCancelled() throws Exception {
		ActivityController<MakeFoeFighterActivity> controller = Robolectric.buildActivity(MakeFoeFighterActivity.class).setup();
		MakeFoeFighterActivity maker = controller.get();
		unreadablePhotosAreIgnored(maker, photo);
		maker.findViewById(R.id.CameraButton).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(maker).getNextStartedActivityForResult();
		// The camera intent names the file it expects the photo in; the test writes a JPEG there
		// itself.
		File taken = new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(taken);
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		controller.pause().stop();
		assertFalse(maker.isFinishing());
		shadowOf(maker).receiveResult(shot.intent, Activity.RESULT_OK, null);
		controller.restart().start().resume();
		assertTrue(maker.findViewById(R.id.NextButton).isEnabled());
		// The maker deletes the camera file once it has read the photo.
		assertFalse(taken.exists());
		// The unreadable picture and this shot; the camera's empty try added none.
		Cursor gallery = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		assertEquals(2, gallery.getCount());
		gallery.close();

		maker.findViewById(R.id.NextButton).performClick();
		ShadowActivity.IntentForResult cut = shadowOf(maker).getNextStartedActivityForResult();
		MakeFoeCutoutActivity cutout = Robolectric.buildActivity(MakeFoeCutoutActivity.class, cut.intent).setup().get();
		// Done without a name: a toast and the arrow point at the name field, nothing is saved.
		cutout.findViewById(R.id.DoneButton).performClick();
		assertEquals("Please enter a name for your foe.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, cutout.nameEntryArrow.getVisibility());
		assertFalse(cutout.isFinishing());
		// Still the two foes stored before this test: a Done with no name saves nothing.
		assertEquals(2, foeCount());
		EditText name = cutout.findViewById(R.id.NameEditText);
		name.setText("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123");
		// Thirty characters typed, 25 kept: the field caps the name length.
		assertEquals(25, name.getText().length());

		cutout.findViewById(R.id.BackButton).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cutout).getResultCode());
		// Earlier starts are cleared so any start after the cancelled result would show up below.
		shadowOf(maker).clearNextStartedActivities();
		shadowOf(maker).receiveResult(cut.intent, shadowOf(cutout).getResultCode(), null);
		// A cancelled cutout starts nothing and leaves the maker open, and the database stays
		// unchanged.
		assertNull(shadowOf(maker).getNextStartedActivity());
		assertFalse(maker.isFinishing());
		assertEquals(2, foeCount());
	}
}
