/*
 * Walks OpponentDatabase from its two built-in opponents through saving, listing, last-chosen
 * state and deleting a custom foe. A saved foe is listed first, and its specId is used to store
 * and then delete it.
 */
package com.app.game;

import static org.junit.Assert.*;

import android.app.Activity;

import com.app.data.FighterRecordData;
import com.cyvelin.facefighterlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpponentDatabaseTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	@Test
	public void listsTheBuiltInOpponentsThenACustomOneFirst() {
		OpponentDatabase db = new OpponentDatabase(activity);
		// Two built-in opponents, both counted as fixed.
		assertEquals(2, db.countProfiles());
		assertEquals(2, db.countFixedProfiles());
		OpponentProfile mullet = db.loadProfile(2);
		assertEquals(R.drawable.mulletguy, mullet.faceId);
		assertEquals("alias:/AppyFuStyleOpponent", mullet.fightStyle);
		assertTrue(mullet.playable);
		assertFalse(mullet.deletable);
		db.close();

		OpponentProfile foe = new OpponentProfile();
		foe.opponentName = "Boss";
		foe.faceId = -1;
		foe.faceImage = new byte[] { 1, 2, 3 };
		foe.playable = true;
		foe.deletable = true;
		db.saveProfile(foe);

		// The custom foe comes first in the list, ahead of the two built-in ones, with its face
		// bytes as saved.
		List all = db.loadProfiles(db.countProfiles(), false);
		assertEquals(3, all.size());
		OpponentProfile first = (OpponentProfile) all.get(0);
		assertEquals("Boss", first.opponentName);
		assertArrayEquals(new byte[] { 1, 2, 3 }, first.faceImage);
		assertEquals(first.specId, db.loadLatestProfile().specId);
		assertEquals(2, db.countFixedProfiles());
		// With true the list starts at specId 1, a built-in opponent.
		assertEquals(1, ((OpponentProfile) db.loadProfiles(3, true).get(0)).specId);

		FighterRecordData chosen = new FighterRecordData();
		chosen.profileId = first.specId;
		chosen.opponentHealth = 40;
		chosen.locationId1 = 3;
		db.saveLastChosen(chosen);
		FighterRecordData read = db.loadLastChosen();
		assertEquals(40, read.opponentHealth);
		assertEquals(3, read.locationId1);
		// Fields left unset read back as -1.
		assertEquals(-1, read.levelId2);

		db.deleteProfile(first.specId);
		// Deleting the custom foe leaves the two built-in ones.
		assertEquals(2, db.countProfiles());
		db.close();
	}
}
