/*
 * Declares no members; HighScore and HighScoreStore only keep a reference.
 */
package com.app.game;

public class Profile
{
}
