/*
 * Exercises PlayerStore on a plain Robolectric activity. A profile (an OpponentState) and the last
 * choice (a ChosenPlayer) are saved and the database closed, then a new store must read both back.
 * Finally the test renames the profile and deletes it.
 */
package com.app.game;

import static org.junit.Assert.*;

import android.app.Activity;

import com.app.data.ChosenPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerStoreTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	@Test
	public void savesAPlayerAndItsLastChoiceAndReadsThemBackAfterClosing() {
		PlayerStore store = new PlayerStore(activity);
		// An empty store counts no profiles and reports -1 as the last chosen profile id.
		assertEquals(0, store.countProfiles());
		assertEquals(-1, store.lastChosenProfileId());

		OpponentState player = new OpponentState();
		player.name = "Ann";
		player.useMusic = false;
		player.totalWins = 4;
		player.setFoughtIds("3, 1");
		store.insertProfile(player);
		// The id the store gave the new profile, which the saved choice then points at.
		int id = store.lastInsertId();
		store.closeDatabase();

		ChosenPlayer choice = new ChosenPlayer();
		choice.profileId = id;
		choice.difficultyLevel = 2;
		choice.hasGoneToHome = true;
		choice.furyMeter = 0.5f;
		// The same store object is used again after closeDatabase.
		store.saveLastChosen(choice);
		store.closeDatabase();

		// A new store on the same activity must see what the closed one wrote.
		store = new PlayerStore(activity);
		assertEquals(1, store.countProfiles());
		OpponentState read = store.getProfile(store.lastChosenProfileId());
		assertEquals("Ann", read.name);
		assertFalse(read.useMusic);
		// useSound was never set, so true is its default kept through the round trip; portrait
		// likewise comes back null.
		assertTrue(read.useSound);
		assertEquals(4, read.totalWins);
		assertTrue(read.containsFoughtId("1") && read.containsFoughtId("3"));
		assertNull(read.portrait);

		ChosenPlayer last = store.loadLastChosen();
		assertEquals(2, last.difficultyLevel);
		assertTrue(last.hasGoneToHome);
		assertEquals(0.5f, last.furyMeter, 0);

		read.name = "Bea";
		store.updateProfile(read, null);
		assertEquals("Bea", ((OpponentState) store.getProfiles(5).get(0)).name);
		store.deleteProfile(id);
		assertEquals(0, store.countProfiles());
		store.closeDatabase();
	}
}
