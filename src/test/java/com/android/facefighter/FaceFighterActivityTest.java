/*
 * End-to-end fight tests. They go from the loading or choose-enemy screen into FaceFighterActivity
 * and on to the screens after it, through a FightRig that draws frames and taps the HUD buttons.
 * The tests cover winning with the judgement mini-game, the AI attacking and blocking, pause and
 * quit, a fight resumed by the next launch, and which leaderboard a win is sent to at each level.
 * tearDown releases the shared audio player that each fight leaves holding its sounds.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.app.data.ChosenPlayer;
import com.app.data.FighterRecordData;
import com.app.game.FightController;
import com.app.game.FightState;
import com.app.game.OpenFeintManager;
import com.app.game.OpponentDatabase;
import com.app.game.PlayerStore;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Leaderboard$ListCB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class FaceFighterActivityTest {
	@After
	public void tearDown() {
		FightRig.releaseAudio();
	}


	/**
	 * Takes the next started intent off the given activity and asserts that it opens the expected
	 * screen. It fails on null instead of throwing later.
	 */
	private static Intent next(android.app.Activity from, Class<?> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void untilFighting(FightRig rig) {
		// Waits for the fight to start, at most 20 rounds of 10 frames, which is 200 frames.
		for (int i = 0; i < 20 && rig.fight.fight.getState() != FightState.kFight; i++) {
			rig.frames(10);
		}
		assertEquals(FightState.kFight, rig.fight.fight.getState());
	}

	@Test
	public void aFightFromTheLoadingScreenIsWonByHudTapsAndOpensTheAdThenTheVictoryWithItsStats() {
		// The rig's level 2 is the difficulty of this fight.
		FightRig rig = new FightRig(2);
		GameLoadingActivity loading = Robolectric.buildActivity(GameLoadingActivity.class).setup().get();
		// Five seconds of main-looper time let the loading screen finish and start the fight
		// screen, whose intent the rig then uses.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		FightController fc = rig.start(next(loading, FaceFighterActivity.class));
		untilFighting(rig);
		int full = fc.fight.getOpponentHealth();

		// kicks until the opponent is knocked out; its health is what the HUD's bells show
		for (int i = 0; i < 30 && fc.fight.getState() == FightState.kFight; i++) {
			rig.kick();
			rig.frames(30);
		}
		assertEquals(0, fc.fight.getOpponentHealth());
		assertTrue(full > 0);
		assertEquals("OpponentKOFinal", fc.getOpponent().machine.getCurrentStateName());
		// Up to 100 more frames for the knockout to hand over to the judgement mini-game.
		for (int i = 0; i < 10 && fc.fight.getState() != FightState.kJudgementMiniGame; i++) {
			rig.frames(10);
		}
		// the judgement lands on the lane that shows its icon
		for (int i = 0; i < 600 && fc.fight.getState() == FightState.kJudgementMiniGame; i++) {
			// Each frame presses light and kick and taps (193, -20), the mirror of the light
			// button, so whichever lane shows the icon gets hit within 600 frames.
			rig.light();
			rig.tap(193, -20);
			rig.kick();
			rig.frames(1);
		}
		assertEquals(FightState.kJudgement, fc.fight.getState());
		// 120 frames let the judgement finish and the controller close the fight.
		rig.frames(120);

		assertTrue(fc.finished);
		assertTrue(rig.activity.isFinishing());
		// A win goes to the ad first. adTarget 2 and playerWon tell it where to go after Skip.
		Intent ad = next(rig.activity, LargeAdActivity.class);
		assertEquals(2, rig.app.adTarget);
		assertTrue(rig.app.playerWon);
		int landed = fc.fight.scoreStats.landedCount;
		assertTrue(landed > 0);
		assertEquals(landed, rig.app.landedCount);
		// Each landed strike is worth 10 points, so 7 landed gives 70.
		assertEquals(landed * 10, rig.app.landedScore);

		LargeAdActivity adScreen = Robolectric.buildActivity(LargeAdActivity.class, ad).setup().get();
		adScreen.findViewById(com.cyvelin.facefighterlite.R.id.LargeAdSkipButton).performClick();
		next(adScreen, EndGameWinActivity.class);
	}

	@Test
	public void theAiAttacksTheIdlePlayerAndBlocksSomeOfItsStrikes() {
		// Hard picked after Appy Slappy keeps Appy Slappy's full health (setFightLevel's rule)
		FightRig rig = new FightRig(0);
		ActivityController<ChooseEnemyActivity> choose = Robolectric.buildActivity(ChooseEnemyActivity.class).setup();
		choose.get().hardRadio.performClick();
		choose.get().findViewById(com.cyvelin.facefighterlite.R.id.FightButton).performClick();
		choose.pause();
		FightController fc = rig.start(null);
		// The player starts at 100 health on Hard, the level carried over from the choose screen.
		assertEquals(100, fc.fight.getPlayerHealth());
		untilFighting(rig);
		int health = fc.fight.getPlayerHealth();
		// The player does nothing for up to 600 frames, in steps of 10, until its health drops.
		for (int i = 0; i < 60 && fc.fight.getPlayerHealth() == health; i++) {
			rig.frames(10);
		}
		assertTrue(fc.fight.getPlayerHealth() < health);

		boolean blocked = false;
		// Up to 40 light strikes, each followed by 40 frames in which the opponent's state is
		// checked frame by frame for a block.
		for (int i = 0; i < 40 && !blocked; i++) {
			rig.light();
			for (int f = 0; f < 40; f++) {
				rig.frames(1);
				blocked |= "Blocking".equals(fc.getOpponent().machine.getCurrentStateName())
						|| "Block".equals(fc.getOpponent().machine.getCurrentStateName());
			}
		}
		assertTrue(blocked);
	}

	@Test
	public void pauseHoldsTheFightAndQuitLeavesItWithoutSavingIt() {
		FightRig rig = new FightRig(0);
		FightController fc = rig.start(null);
		untilFighting(rig);
		View pause = rig.activity.findViewById(com.cyvelin.facefighterlite.R.id.PauseButton);
		View resume = rig.activity.findViewById(com.cyvelin.facefighterlite.R.id.ResumeButton);
		View quit = rig.activity.findViewById(com.cyvelin.facefighterlite.R.id.QuitButton);
		assertEquals(View.VISIBLE, pause.getVisibility());

		pause.performClick();
		rig.idle();
		assertEquals(View.VISIBLE, resume.getVisibility());
		assertEquals(View.VISIBLE, quit.getVisibility());
		// While paused, a kick and 60 frames must change neither the frames left nor the
		// opponent's health.
		int left = fc.fight.getFramesLeft();
		rig.kick();
		rig.frames(60);
		assertEquals(left, fc.fight.getFramesLeft());
		assertEquals(100, fc.fight.getOpponentHealth());

		resume.performClick();
		rig.idle();
		assertEquals(View.GONE, quit.getVisibility());
		rig.frames(60);
		// After resume the clock runs again.
		assertTrue(fc.fight.getFramesLeft() < left);

		// Back during the fight brings up the pause menu, which holds the Quit button.
		rig.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		rig.idle();
		quit.performClick();
		assertTrue(rig.activity.isFinishing());
		assertEquals(ActivityState.DESTROYED, rig.activity.state);
		// onStop is called by hand after quit, so the check below covers the stop path. Quitting
		// must not record that the player went home.
		rig.activity.onStop();
		PlayerStore store = new PlayerStore(rig.activity);
		assertFalse(store.loadLastChosen().hasGoneToHome);
		store.closeDatabase();
	}

	@Test
	public void aFightLeftWithTheAppIsResumedByTheNextLaunch() throws Exception {
		FightRig rig = new FightRig(0);
		FightController fc = rig.start(null);
		untilFighting(rig);
		// Kicks until the opponent loses some health, at most 10 kicks 40 frames apart.
		for (int i = 0; i < 10 && fc.fight.getOpponentHealth() == 100; i++) {
			rig.kick();
			rig.frames(40);
		}
		int opponent = fc.fight.getOpponentHealth();
		int player = fc.fight.getPlayerHealth();
		assertTrue(opponent < 100);

		// Pausing and stopping without finishing is how the app is left by Home.
		rig.leave();
		assertTrue(rig.activity.isFinishing());

		FightController again = rig.start(resumedByTheNextLaunch(rig));
		assertEquals(FightState.kFight, again.fight.getState());
		assertEquals(opponent, again.fight.getOpponentHealth());
		assertEquals(player, again.fight.getPlayerHealth());
		assertEquals(fc.fight.scoreStats.landedCount, again.fight.scoreStats.landedCount);
		// The resumed fight carries a single fight record, so resuming does not add another.
		assertEquals(1, again.fight.getFightRecord().count());
	}

	private static Intent resumedByTheNextLaunch(FightRig rig) throws InterruptedException {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent resumed = null;
		// Polls for up to 100 rounds of 100 ms, about 10 seconds, while the splash's thread
		// decides what to open.
		for (int i = 0; i < 100 && resumed == null; i++) {
			Thread.sleep(100);
			rig.idle();
			resumed = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(FaceFighterActivity.class.getName(), resumed.getComponent().getClassName());
		return resumed;
	}

	/** The leaderboard a win is sent to: the one whose scores grow. */
	private static int boardOfAWin(FaceFighterApplication app) {
		List<Leaderboard> boards = new ArrayList<Leaderboard>();
		OpenFeintManager.getOrCreate(true, app);
		// The boards are read straight after list returns, so only boards handed to the callback
		// by then are counted.
		Leaderboard.list(new Leaderboard$ListCB() {
			@Override
			public void onSuccess(List<Leaderboard> list) {
				boards.addAll(list);
			}
		});
		// Keeps each board's score count, then opens the win screen, which submits the score, and
		// returns the first board whose count grew, or -1.
		int[] sent = new int[boards.size()];
		for (int i = 0; i < sent.length; i++)
			sent[i] = boards.get(i).scores.size();
		app.playerName = "Ann";
		app.opponentName = "Boss";
		Robolectric.buildActivity(EndGameWinActivity.class).setup();
		for (int i = 0; i < sent.length; i++)
			if (boards.get(i).scores.size() > sent[i])
				return i;
		return -1;
	}

	@Test
	public void theLevelChosenForAFreshFightGivesTheHealthAndBoardOfTheSameLevelResumed() throws Exception {
		// The rig starts at level 1, but Appy Slappy picked on the choose screen sets the fresh
		// fight's level.
		FightRig rig = new FightRig(1);
		ActivityController<ChooseEnemyActivity> choose = Robolectric.buildActivity(ChooseEnemyActivity.class).setup();
		choose.get().appyRadio.performClick();
		choose.get().findViewById(com.cyvelin.facefighterlite.R.id.FightButton).performClick();
		next(choose.get(), GameLoadingActivity.class);
		choose.pause();
		FightController fresh = rig.start(null);
		untilFighting(rig);
		assertEquals(100, fresh.fight.getPlayerHealth());
		assertEquals(100, fresh.fight.getOpponentHealth());
		assertEquals(2, boardOfAWin(rig.app)); // Hard
		rig.leave();

		rig.app.difficulty = 1; // the next launch is a new process
		FightController resumed = rig.start(resumedByTheNextLaunch(rig));
		// The resumed fight must keep the fresh fight's level, shown by the same health and board,
		// even though the app's difficulty was reset.
		assertEquals(100, resumed.fight.getPlayerHealth());
		assertEquals(2, boardOfAWin(rig.app));
	}
}
