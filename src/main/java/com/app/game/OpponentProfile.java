/*
 * Plain field holder for one opponent, with no behaviour.
 */
package com.app.game;

/**
 * A row of OpponentProfile: a built-in opponent (faceId is its drawable) or a custom one made from a
 * photo (faceId -1, faceImage holds the PNG).
 */
public class OpponentProfile {
	public int specId;
	public String opponentName;
	public int faceId;
	public byte[] faceImage;
	public boolean playable;
	public String fightStyle;
	public String achievementId;
	public boolean deletable;

	/**
	 * hudIcon, wheelIcon and networkable have no column in the OpponentProfile table that
	 * DatabaseHelper creates.
	 */
	public String hudIcon;
	public String wheelIcon;
	public boolean networkable;
}
