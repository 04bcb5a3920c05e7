/*
 * Robolectric tests of the choose-enemy screen, which lists the built-in opponents together with
 * saved custom ones. The setup saves a chosen player through PlayerStore and one deletable foe
 * through OpponentDatabase, then builds the activity. The tests drive it with swipes, button
 * clicks and radio clicks, and read the results back from its fields and from both stores.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.app.data.ChosenPlayer;
import com.app.data.FighterRecordData;
import com.app.game.OpponentDatabase;
import com.app.game.OpponentProfile;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ChooseEnemyActivityTest {
	private ActivityController<ChooseEnemyActivity> controller;
	private ChooseEnemyActivity activity;

	@Before
	public void setUp() {
		// A player chose on the profile screen, and one custom foe was made.
		Activity context = Robolectric.buildActivity(Activity.class).get();
		PlayerStore store = new PlayerStore(context);
		OpponentState player = new OpponentState();
		player.name = "ANN";
		store.insertProfile(player);
		ChosenPlayer choice = new ChosenPlayer();
		choice.profileId = store.lastInsertId();
		store.saveLastChosen(choice);
		store.closeDatabase();
		OpponentDatabase db = new OpponentDatabase(context);
		OpponentProfile foe = new OpponentProfile();
		foe.opponentName = "Boss";
		foe.faceId = R.drawable.mulletguy;
		foe.playable = true;
		foe.deletable = true;
		// The foe is saved as deletable, which is why the delete button starts enabled while it is
		// shown.
		db.saveProfile(foe);
		db.close();
		// setup() runs create, start and resume, so the screen has read both stores before any
		// test touches it.
		controller = Robolectric.buildActivity(ChooseEnemyActivity.class).setup();
		activity = controller.get();
	}

	private String shownName() {
		// Reads the name label from the flipper. The flipper holds one child after a delete, so
		// the label found is taken to be the one on screen.
		return ((TextView) activity.flipper.findViewById(R.id.EnemyNameText)).getText().toString();
	}

	/**
	 * One drag at height 200 with a midpoint move, spread over 40 ms. Dragging from 600 to 200,
	 * right to left, moves to the next opponent, and 200 to 600 moves back.
	 */
	private void swipe(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	@Test
	public void swipesThroughTheOpponentsAndDeletesTheCustomOne() {
		// Three opponents: the custom Boss shown first at index 0, plus the two that remain stored
		// after it is deleted.
		assertEquals(3, activity.enemyCount);
		assertEquals("Boss", shownName());
		assertTrue(activity.deleteButton.isEnabled());

		swipe(600, 200);
		assertEquals(1, activity.selectedIndex);
		assertFalse(shownName().equals("Boss"));
		// The opponent at index 1 is not deletable, so the button is disabled again.
		assertFalse(activity.deleteButton.isEnabled());
		swipe(200, 600);
		assertEquals(0, activity.selectedIndex);
		assertEquals("Boss", shownName());
		// Back past the first opponent stays on it.
		swipe(200, 600);
		assertEquals(0, activity.selectedIndex);

		// A click removes the foe from the screen's count and from the database, and the flipper
		// is left with a single child.
		activity.deleteButton.performClick();
		assertEquals(2, activity.enemyCount);
		assertEquals(1, activity.flipper.getChildCount());
		assertFalse(shownName().equals("Boss"));
		OpponentDatabase db = new OpponentDatabase(activity);
		assertEquals(2, db.countProfiles());
		db.close();
	}

	@Test
	public void aDeletedLastChoiceOpensOnTheFirstOpponent() {
		// Makes the newest saved profile the last choice and then deletes it, so the next screen
		// finds a remembered id with no opponent behind it.
		OpponentDatabase db = new OpponentDatabase(activity);
		FighterRecordData last = new FighterRecordData();
		last.profileId = db.loadLatestProfile().specId;
		db.saveLastChosen(last);
		db.deleteProfile(last.profileId);
		db.close();
		// A new screen must fall back to the first remaining opponent, which is not deletable.
		activity = Robolectric.buildActivity(ChooseEnemyActivity.class).setup().get();
		assertEquals(1, activity.flipper.getChildCount());
		assertEquals("Mullet Guy", shownName());
		assertFalse(activity.deleteButton.isEnabled());
	}

	@Test
	public void aDifficultyIsCheckedAloneAndSavedForTheFight() {
		// No level chosen yet shows Easy.
		assertTrue(activity.easyRadio.isChecked());
		// Each click must clear the radio checked before it, so only one level is ever checked.
		activity.hardRadio.performClick();
		assertTrue(activity.hardRadio.isChecked());
		assertFalse(activity.easyRadio.isChecked());
		activity.appyRadio.performClick();
		assertTrue(activity.appyRadio.isChecked());
		assertFalse(activity.hardRadio.isChecked());
		activity.mediumRadio.performClick();

		// Fight starts the loading screen and finishes this one.
		activity.findViewById(R.id.FightButton).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameLoadingActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The checks come after pause, so the level and the opponent are read from the app and the
		// store once the screen has paused.
		controller.pause();
		assertEquals(activity.LEVEL_MEDIUM, activity.app.fightIndex);
		assertEquals("Boss", activity.app.getOpponent().opponentName);
		PlayerStore store = new PlayerStore(activity);
		assertEquals(activity.LEVEL_MEDIUM, store.loadLastChosen().difficultyLevel);
		store.closeDatabase();
	}
}
