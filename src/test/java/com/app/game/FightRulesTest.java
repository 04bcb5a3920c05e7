/*
 * Plays fights on the real fight screen through FightRig, feeding inputs and stepping frames by
 * hand. fighting() builds a rig, starts the controller, gives the AI an empty listener and steps
 * frames until the state reaches kFight. Tests then push player inputs or opponentInputs, step
 * frames, and read health, fury, score counts and state-machine state names. endsWith() checks
 * that the fight finished and started the ad screen with the expected adTarget, 2 after a win and
 * 3 after a loss here.
 */
package com.app.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.android.facefighter.FightRig;
import com.android.facefighter.LargeAdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fight's rules, played on the real fight screen and data with the AI kept still.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FightRulesTest {
	@After
	public void tearDown() {
		FightRig.releaseAudio();
	}

	private FightRig rig;
	private FightController fc;

	private void fighting() {
		rig = new FightRig(0);
		fc = rig.start(null);
		// The AI's chosen actions go nowhere, so the opponent acts only on what opponentInputs is
		// given.
		fc.opponentFighter.ai.listener = (ai, action) -> { };
		// Steps 10 frames at a time, so the fight may already be a few frames into kFight.
		while (fc.fight.getState() != FightState.kFight) {
			rig.frames(10);
		}
	}

	private void framesUntil(FightState state, int max) {
		// One frame at a time up to max; the assert after the loop fails with the state reached if
		// the target never came.
		for (int i = 0; i < max && fc.fight.getState() != state; i++) {
			rig.frames(1);
		}
		assertEquals(state, fc.fight.getState());
	}

	private void endsWith(int adTarget) {
		// 150 frames cover the post-fight states before the ad screen is started.
		rig.frames(150);
		assertTrue(fc.finished);
		assertEquals(LargeAdActivity.class.getName(), shadowOf(rig.activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(adTarget, rig.app.adTarget);
	}

	/**
	 * Both the fighter's health and the fight's copy are set, so they agree.
	 */
	private void opponentAt(int health) {
		fc.opponentFighter.health = health;
		fc.fight.setOpponentHealth(health);
	}

	@Test
	public void hitsTakeHealthAndFillFuryCrossingsStartKoRoundsAndTheLastKoLosesTheFight() {
		fighting();
		rig.kick();
		rig.frames(30);
		// A kick takes 6 health, 100 to 94, and fills fury by 6 × 0.015 = 0.09.
		assertEquals(94, fc.fight.getOpponentHealth());
		assertEquals(1, fc.fight.scoreStats.landedCount);
		assertEquals(6 * 0.015f, fc.fight.playerFury, 0.0001f);

		// From 54 a 6-point kick lands at 48, which must start a KO round.
		opponentAt(54);
		rig.kick();
		framesUntil(FightState.kFighterKO, 30);
		assertEquals("OpponentKO1", fc.opponentFighter.machine.getCurrentStateName());
		int left = fc.fight.getFramesLeft();
		rig.kick();
		rig.frames(30);
		// During the KO round the clock stands still and a kick takes no health: 48 stays 48.
		assertEquals(left, fc.fight.getFramesLeft());
		assertEquals(48, fc.fight.getOpponentHealth());
		framesUntil(FightState.kFight, 90);

		// Zero health on the player's last KO gives the final KO, a 300 ms vibration and a loss.
		fc.playerFighter.health = 0;
		rig.frames(1);
		assertEquals(FightState.kFighterKO, fc.fight.getState());
		assertEquals("PlayerKOFinal", fc.playerFighter.machine.getCurrentStateName());
		Vibrator vibrator = (Vibrator) rig.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		endsWith(3);
		assertFalse(rig.app.playerWon);
	}

	@Test
	public void theGuardBlocksAnAttackThatComesWhileItIsUp() {
		fighting();
		rig.block();
		rig.frames(2);
		fc.opponentInputs.addItem("InputHeavy");
		rig.frames(30);
		assertEquals(100, fc.fight.getPlayerHealth());
		assertEquals(1, fc.fight.scoreStats.blockCount);
	}

	@Test
	public void timeOutEndsTheFightForTheHealthierFighter() {
		fighting();
		opponentAt(80);
		// With 3 frames left and 100 against 80 health, time runs out and the player wins.
		fc.fight.framesLeft = 3;
		framesUntil(FightState.kPostFightTimeout, 5);
		assertEquals("TimesUp", fc.playerFighter.machine.getCurrentStateName());
		endsWith(2);
		assertTrue(rig.app.playerWon);
	}

	@Test
	public void fullFuryWaitsForTheMeterTapThenWrenchHitsCountAsLegendaryUntilItDrains() {
		fighting();
		// Full fury holds the fight in kFuryTutorial; a kick in that state does not leave it.
		fc.fight.playerFury = 1;
		framesUntil(FightState.kFuryTutorial, 1);
		rig.idle();
		assertEquals(View.VISIBLE, rig.activity.findViewById(com.cyvelin.facefighterlite.R.id.FightHint).getVisibility());
		rig.kick();
		rig.frames(30);
		assertEquals(FightState.kFuryTutorial, fc.fight.getState());

		// The meter tap moves to kFuryIntro and hides the hint.
		rig.fury();
		rig.frames(1);
		assertEquals(FightState.kFuryIntro, fc.fight.getState());
		assertEquals(View.GONE, rig.activity.findViewById(com.cyvelin.facefighterlite.R.id.FightHint).getVisibility());
		framesUntil(FightState.kFight, 90);
		// Fury turns active some frames after the fight resumes.
		while (!fc.playerFighter.furyActive) {
			rig.frames(1);
		}
		rig.light();
		rig.frames(1);
		assertEquals("FuryLight", fc.playerFighter.machine.getCurrentStateName());
		rig.frames(20);
		// The fury light hit takes 7, 100 to 93, and counts as legendary.
		assertEquals(93, fc.fight.getOpponentHealth());
		assertEquals(1, fc.fight.scoreStats.legendaryCount);
		// 400 frames drain the meter below full and end fury.
		rig.frames(400);
		assertFalse(fc.playerFighter.furyActive);
		assertTrue(fc.fight.playerFury < 1);
	}

	@Test
	public void theJudgementLandsOnlyOnTheLaneThatShowsIt() {
		fighting();
		// From 1 health a kick leads into the judgement mini-game.
		opponentAt(1);
		rig.kick();
		framesUntil(FightState.kJudgementMiniGame, 120);
		while (!fc.judgementHud.isHolding()) {
			rig.frames(1);
		}
		// (side + 1) % 3 picks one of the other two lanes, e.g. side 2 gives lane 0; it leaves the
		// mini-game running.
		fc.handleInput((fc.judgementHud.getSide() + 1) % 3);
		rig.frames(1);
		assertEquals(FightState.kJudgementMiniGame, fc.fight.getState());
		fc.handleInput(fc.judgementHud.getSide());
		assertEquals(FightState.kJudgement, fc.fight.getState());
		endsWith(2);
		assertTrue(rig.app.playerWon);
	}

	@Test
	public void aFightLeftDuringAKoRoundIsRestoredFighting() {
		fighting();
		rig.kick();
		rig.frames(30);
		opponentAt(52);
		rig.kick();
		framesUntil(FightState.kFighterKO, 30);
		// Noted before leaving, to compare with the restored fight.
		float fury = fc.fight.playerFury;
		rig.leave();

		FightController again = rig.start(null);
		assertEquals(FightState.kFight, again.fight.getState());
		// Restored in kFight, not the KO round, with the health the second kick left: 52 - 6 = 46.
		assertEquals(46, again.fight.getOpponentHealth());
		assertEquals(fury, again.fight.playerFury, 0.0001f);
		// Both kicks count as landed, and one fight record is kept.
		assertEquals(2, again.fight.scoreStats.landedCount);
		assertEquals(1, again.fight.getFightRecord().count());
		assertEquals(46, again.opponentFighter.health);
		PlayerStore store = new PlayerStore(rig.activity);
		assertFalse(store.loadLastChosen().hasGoneToHome);
		store.closeDatabase();
	}
}
