package com.app.game;

import android.app.Activity;
import android.database.sqlite.SQLiteStatement;

import com.engine.GameDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares how to store high scores. Allows operations like save and fetch top scores.
 *
 */
public class HighScoreStore {
    /** Hráčský profil pre ktoré riešime vysoké skóre. */
	final Profile profile;
	
	/**
	 * Maximum number of scores in leaderboard.
	 */
	private final int maxScores; 

	/**
	 * Aktivita pre ktoré riešime vysoké skóre.
	 */
	private Activity activity;
	/**
	 * Database holding the scores.
	 */
	GameDatabase database;
	
    /**
     * Constructor method
     * @param profile Hráčský profil.
     * @param activity Aktivita.
     */
	public HighScoreStore(Profile profile, Activity activity) {
		this.profile = profile;
		// save trims the table to this many top scores after every insert.
		this.maxScores = 50;
		this.activity = activity;
		
		// The database is opened here and released only by close().
		this.database = GameDatabase.open(activity);
	}
	
	/**
	 * Returns top high scores as a list. Order by score..
	 *
	 * @param limit The maximum number of scores to be returned.
	 * @return List of HighScores
	 */
	public List getTopScores(int limit) {
		List topScoreItems;
		List topScores = new ArrayList();
		
		// Columns are read back by position 0-4 in this order, so reordering the array breaks the
		// parsing below.
		String[] resultFields = new String[] {
				"WinnerProfileID", 
				"IsPlayerTheWinner", 
				"Winner",
				"Loser",
				"Score"};

		// Retrieve values.
		topScoreItems = database.select("HighScores", 
				resultFields,
				resultFields.length,
				"Score", 
				true,
				limit);
		
		HighScore highScore;
		List scoreItem;
		
		int scoreItemsLen = topScoreItems.size();
		
		for (int i = 0; i < scoreItemsLen; i++) {
			scoreItem = (List) topScoreItems.get(i);
			highScore = new HighScore(this.profile);
			
			// Values come back as strings. A non-numeric one throws NumberFormatException.
			highScore.winnerProfileId = Integer.parseInt((String) scoreItem.get(0));
			highScore.playerWon 	  = Integer.parseInt((String) scoreItem.get(1)) == 1;
			highScore.winnerName 	  = (String) scoreItem.get(2);
			highScore.loserName 	  = (String) scoreItem.get(3);	
			highScore.score       	  = Integer.parseInt((String) scoreItem.get(4));
		
			topScores.add(highScore);
		}
		
		return topScores;
	}
	
	public HighScore getTopScore() {
		List topScores = this.getTopScores(1);
		
		// With no stored scores, get(0) throws IndexOutOfBoundsException.
		return (HighScore) topScores.get(0);
	}
	
	/**
	 * Saves new record into scores
	 * @param highScore Score of a new game
	 */
	public void save(HighScore highScore) {
		
		// Placeholders 1-5 are bound in column order. The statement is compiled for each save and
		// closed after the insert.
		SQLiteStatement highScoreStatement = 
			this.database.compile("INSERT INTO HighScores " +
				"(" +
							"WinnerProfileID, " + 
							"IsPlayerTheWinner, " + 
							"Winner, " +
							"Loser, " +
							"Score" +
				") values " +
					"(" +
					"?," + 
					"?," + 
					"?," +
					"?," +
					"?" +
					"); " 
		);
		
		highScoreStatement.bindLong(1, highScore.winnerProfileId);
		highScoreStatement.bindLong(2, highScore.playerWon ? 1 : 0);
		highScoreStatement.bindString(3, highScore.winnerName);
		highScoreStatement.bindString(4, highScore.loserName);
		highScoreStatement.bindLong(5, highScore.score);
		
		long rowId = highScoreStatement.executeInsert();
		if (-1L == rowId) {
			
		}
		
		highScoreStatement.clearBindings();
		highScoreStatement.close();
		
		this.trimTo(this.maxScores);
	}
	
	/**
	 * Removes scores lower than the lowest of the top newMaxSize scores.
	 * @param newMaxSize Number of top scores to keep.
	 */
	public void trimTo(int newMaxSize) {
		List topScores = this.getTopScores(newMaxSize);
		
		/* If there are at least as many scores as the new maximum. */
		int topScoresSize = topScores.size();
		// With fewer scores than the limit, nothing is deleted.
		if (topScoresSize >= newMaxSize) {
			HighScore lowestTop = (HighScore) topScores.get(topScoresSize - 1);
			
			// The strict < keeps rows tied with the lowest kept score. For example, a 51st row
			// equal to the 50th survives a trim to 50.
			String sqlDelete = "DELETE FROM highscores WHERE score < " + 
				Integer.toString(lowestTop.score);
			
			SQLiteStatement statement = this.database.compile(sqlDelete);
			statement.execute();
			
			statement.clearBindings();
			statement.close();
		}
	}

	/**
	 * Closes database instances.
	 */
	public void close() {
		// close() tolerates a missing database.
		if (database != null)
			database.close();
	}
}
