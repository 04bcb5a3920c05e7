/*
 * Plain field holder for one LastChosenOpponent row. LocationID_n and LevelID_n form slot n.
 */
package com.app.data;

/**
 * A row of LastChosenOpponent: the chosen opponent, its health and expression, and up to three
 * hits (face region, degree) for the face marks. -1 marks an empty hit slot.
 */
public class FighterRecordData {
	public int transactionId;
	public int profileId;
	public int opponentHealth;
	public int expressionId;
	/**
	 * Every slot starts empty, so a fresh record carries no marks.
	 */
	public int locationId0 = -1;
	public int levelId0 = -1;
	public int locationId1 = -1;
	public int levelId1 = -1;
	public int locationId2 = -1;
	public int levelId2 = -1;
}
