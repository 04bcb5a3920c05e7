/*
 * Outcomes of a fight; FightSession resets it to Unknown before fighting.
 */
package com.app.game;

public enum FightResult
{
	Unknown,
	PlayerWins,
	OpponentWins,
	PlayerFled,
	OpponentFled
}
