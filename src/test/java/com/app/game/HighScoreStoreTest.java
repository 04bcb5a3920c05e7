/*
 * Saves three wins to HighScoreStore, closes it, reopens it and checks the top scores come back
 * best first with the fields save() wrote. trimTo then cuts the rows to the count given.
 */
package com.app.game;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HighScoreStoreTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	/**
	 * Every saved score shares profile id 7, a win and the loser "Mullet Guy"; only the winner and
	 * the score differ.
	 */
	private void save(HighScoreStore store, String winner, int score) {
		HighScore s = new HighScore(null);
		s.winnerProfileId = 7;
		s.playerWon = true;
		s.winnerName = winner;
		s.loserName = "Mullet Guy";
		s.score = score;
		store.save(s);
	}

	@Test
	public void keepsTheTopScoresBestFirstAcrossReopening() {
		HighScoreStore store = new HighScoreStore(null, activity);
		save(store, "Ann", 300);
		save(store, "Bob", 100);
		save(store, "Cid", 200);
		store.close();

		store = new HighScoreStore(null, activity);
		// Of 300, 100 and 200, the top two are 300 then 200.
		List top = store.getTopScores(2);
		assertEquals(2, top.size());
		HighScore best = (HighScore) top.get(0);
		assertEquals("Ann", best.winnerName);
		assertEquals(300, best.score);
		assertTrue(best.playerWon);
		assertEquals(7, best.winnerProfileId);
		assertEquals(200, ((HighScore) top.get(1)).score);

		// After trimming to 2, even a request for 10 returns 2 rows, and 300 stays on top.
		store.trimTo(2);
		assertEquals(2, store.getTopScores(10).size());
		assertEquals(300, store.getTopScore().score);
		store.close();
	}
}
