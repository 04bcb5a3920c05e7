package com.app.game;

/**
 * High Score Model
 *
 */
public class HighScore {

	final Profile profile;
	
	/**
	 * Winner's ID.
	 */
	public int winnerProfileId;
	/**
	 * Value true, if the player won.
	 */
	public boolean playerWon;
	/**
	 * Winner's name.
	 */
	public String winnerName;
	/**
	 * Loser's name.
	 */
	public String loserName;
	/**
	 * Highscore value.
	 */
	public int score;
	
	public HighScore(Profile profile) {
		this.profile = profile;
		
    	// -1 means no winner profile is set. playerWon stays true until it is assigned.
    	this.winnerProfileId = -1;
        this.playerWon = true;
	}
	
}
