package com.app.game;

/**
 * A new session starts in kFightOver; resetRound moves it to kPreFight.
 */
public enum FightState
{
	// Pre-fight intro
	kPreFight,
	
	// Fight mode
	kFight,
	
	// Paused fight mode
	kPaused,
	
	// A fighter has been knocked out
	kFighterKO,
	
	// Intro for Fury
	kFuryIntro,
	
	kJudgementMiniGame,
	
	kJudgement,
	
	// Fight ended by timeout
	kPostFightTimeout,
	
	// Player looses
	kPostFightPlayerLost,
	
	// Opponent looses
	kPostFightOpponentLost,
	
	// Fight is over
	kFightOver,
	
	//Tutorial of Fury
	kFuryTutorial
}
