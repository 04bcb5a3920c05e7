/*
 * Submits a medium-difficulty score through OpenFeintManager. It checks that the score becomes the
 * newest on the board mapped to LEADERBOARD_MEDIUM, whose resource id is medium, with its value
 * and the text Score: 1200.
 */
package com.app.game;

import static org.junit.Assert.assertEquals;

import com.android.facefighter.FaceFighterApplication;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoreSubmitTest {
	@Test
	public void aScoreGoesToTheBoardOfItsDifficulty() {
		OpenFeintManager manager = OpenFeintManager.getOrCreate(true, (FaceFighterApplication) RuntimeEnvironment.getApplication());

		manager.submitScore(1200, LeaderboardId.LEADERBOARD_MEDIUM);
		// Two lookups: leaderboardIdsByMode gives the difficulty's board id, and leaderboardsById
		// gives the board for that id.
		Leaderboard board = (Leaderboard) manager.leaderboardsById.get(manager.leaderboardIdsByMode.get(LeaderboardId.LEADERBOARD_MEDIUM));
		assertEquals("medium", board.resourceID());
		Score sent = board.scores.get(board.scores.size() - 1);
		assertEquals(1200, sent.score);
		assertEquals("Score: 1200", sent.displayText);
	}
}
