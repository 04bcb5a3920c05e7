/*
 * Plain constants whose ordinals run 0 easy, 1 medium, 2 hard.
 */
package com.app.game;

/**
 * One leaderboard per difficulty, in the order OpenFeint lists the boards.
 */
public enum LeaderboardId {
	LEADERBOARD_EASY,
	LEADERBOARD_MEDIUM,
	LEADERBOARD_HARD
}
