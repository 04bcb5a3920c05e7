// Stand-in for the OpenFeint SDK's Score: submitTo keeps the score on its board in memory and
// tells whether it beats every score the board held.
package com.openfeint.api.resource;

public class Score {
	public abstract static class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);

		public void onFailure(String exceptionMessage) {
		}
	}

	public final long score;
	public final String displayText;

	public Score(long score, String displayText) {
		this.score = score;
		this.displayText = displayText;
	}

	/**
	 * Never fails; on an empty board any score is best, and a tie never is.
	 */
	public void submitTo(Leaderboard board, SubmitToCB cb) {
		boolean best = true;
		synchronized (board.scores) {
			for (Score kept : board.scores)
				best &= score > kept.score;
			board.scores.add(this);
		}
		cb.onSuccess(best);
	}
}
