/*
 * Plain field holder with no behaviour. Each field maps to the like-named column of
 * LastChosenPlayer.
 */
package com.app.data;

/**
 * A row of LastChosenPlayer: the player's last choices and the snapshot of an interrupted fight.
 */
public class ChosenPlayer {
	public int transactionId;
	public int profileId;
	// -1 means no difficulty was chosen yet
	public int difficultyLevel = -1;
	public int weaponId;
	public int judgementId;
	public int locationId;
	public int selectedKoIndex;
	// True while a fight was left unfinished
	public boolean hasGoneToHome;
	public int fightState;
	public int landedCount;
	public int comboCount;
	public int blockCount;
	public int legendaryCount;
	public int playerHealth;
	/**
	 * The only REAL column in the table. Every other field is stored as INTEGER.
	 */
	public float furyMeter;
}
