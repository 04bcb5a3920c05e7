/*
 * Robolectric test for the profile screen on an 800x480 landscape screen. Two stored players
 * become cards in a flipper, with Ann shown first as the last chosen. Toggles, swipes and renaming
 * change the application's settings at once, and the database has them once the screen pauses. The
 * helpers here are also used by the loading-screen and card-edit tests.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ProfileActivityTest {

	/**
	 * Stores a player with the given name and settings, and returns the row id that the store
	 * reports for that insert.
	 */
	static int addPlayer(PlayerStore store, String name, boolean music, boolean sound, boolean vibration) {
		OpponentState player = new OpponentState();
		player.name = name;
		player.useMusic = music;
		player.useSound = sound;
		player.useVibration = vibration;
		store.insertProfile(player);
		return store.lastInsertId();
	}

	/** A finger drawn across the screen from right to left (or back). */
	static void swipe(Activity activity, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// The y stays at 20 throughout, so only the horizontal distance counts.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 20, 0));
		// Four moves, each 10 ms apart, every one a quarter of the way; from 600 to 100 they land
		// at 475, 350, 225 and 100, and the finger lifts 50 ms after going down.
		for (int i = 1; i <= 4; i++)
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 20, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 20, 0));
	}

	private static RelativeLayout card(ProfileActivity activity, int index) {
		// Card indexes follow the flipper's children: stored players first, then the New Player
		// card.
		return (RelativeLayout) activity.playerFlipper.getChildAt(index);
	}

	@Test
	public void eachPlayerKeepsItsNameAndTogglesAndPlayOpensTheMenuForTheOneShown() {
		PlayerStore store = new PlayerStore(Robolectric.buildActivity(Activity.class).get());
		int ann = addPlayer(store, "ANN", false, true, true);
		int bob = addPlayer(store, "BOB", true, false, false);
		ChosenPlayer chosen = new ChosenPlayer();
		chosen.profileId = ann;
		store.saveLastChosen(chosen);
		store.closeDatabase();

		ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
		ProfileActivity activity = screen.get();
		// A selected toggle is a setting that is off.
		assertTrue(card(activity, 0).findViewById(R.id.MusicButton).isSelected());
		assertFalse(card(activity, 1).findViewById(R.id.MusicButton).isSelected());

		// Ann turns vibration off; a swipe shows Bob and the app takes his music and sound settings.
		card(activity, 0).findViewById(R.id.VibrateButton).performClick();
		// The change reaches the application's settings immediately, before any save.
		assertFalse(activity.app.vibrationEnabled);
		swipe(activity, 600, 100);
		assertEquals(1, activity.currentIndex);
		assertTrue(activity.app.musicEnabled);
		assertFalse(activity.app.soundEnabled);
		assertTrue(activity.playButton.isEnabled());
		// Past the last player is the New Player card, where Play is off; back again to Bob.
		swipe(activity, 600, 100);
		assertFalse(activity.playButton.isEnabled());
		swipe(activity, 100, 600);
		assertEquals(1, activity.currentIndex);

		// Bob is renamed on his card and turns music off.
		EditText name = (EditText) card(activity, 1).findViewById(R.id.NameEditText);
		name.performClick();
		// Play is disabled while a name is being edited and comes back on when editing ends with
		// Done.
		assertFalse(activity.playButton.isEnabled());
		name.setText("robert");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(activity.playButton.isEnabled());
		card(activity, 1).findViewById(R.id.MusicButton).performClick();
		assertFalse(activity.app.musicEnabled);

		activity.playButton.performClick();
		Intent menu = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		// The application keeps the name in the case typed, while the stored name below is upper
		// case.
		assertEquals("robert", activity.app.getCurrentPlayerName());
		// Pausing is what writes the chosen player and settings; the fresh store below reads them
		// back.
		screen.pause();

		store = new PlayerStore(activity);
		assertEquals(bob, store.lastChosenProfileId());
		OpponentState a = store.getProfile(ann), b = store.getProfile(bob);
		assertFalse(a.useMusic);
		assertFalse(a.useVibration);
		assertEquals("ROBERT", b.name);
		assertFalse(b.useMusic);
		assertFalse(b.useSound);
		store.closeDatabase();
	}
}
