/*
 * Plays whole fights through FightRig under Robolectric in a landscape configuration and checks
 * which achievements unlock after each one. lockedAchievements collects the service's achievement
 * objects and locks them all. The test then reads those same objects after each fight, expecting
 * the game's unlocks to show up in that map. The fights run one after another, and later checks
 * rely on state that earlier fights leave behind, such as the profile's fight totals and the
 * achievements already unlocked.
 */
package com.android.facefighter;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.app.game.FightState;
import com.app.game.OpenFeintManager;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Achievement$ListCB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AchievementRulesTest {
	/** The service's record of the game's achievements by id, every one locked again. */
	static Map<String, Achievement> lockedAchievements(FaceFighterApplication app) {
		Map<String, Achievement> byId = new HashMap<String, Achievement>();
		// The manager is created before the list call. The map is returned at once, so the
		// callback is expected to run before list returns.
		OpenFeintManager.getOrCreate(true, app);
		Achievement.list(new Achievement$ListCB() {
			@Override
			public void onSuccess(List<Achievement> all) {
				for (Achievement a : all) {
					// Locking every achievement means each unlocked flag checked later comes from
					// this test's own actions.
					a.isUnlocked = false;
					byId.put(a.resourceID(), a);
				}
			}
		});
		return byId;
	}

	@After
	public void tearDown() {
		// Runs after each test, so the last fight's audio is released even when an assertion
		// fails.
		FightRig.releaseAudio();
	}

	/** A fight by a player who has seen the fury tutorial (else it waits for the fury tap). */
	private static void fightUntilOver(FightRig rig, Runnable player) {
		rig.app.furyTutorialShown = true;
		rig.start(null);
		// 2000 rounds of five frames cap a fight at 10000 frames. If it has not finished by then,
		// the assertion below fails.
		for (int i = 0; i < 2000 && !rig.fight.finished; i++) {
			player.run();
			rig.frames(5);
		}
		assertTrue(rig.fight.finished);
	}

	/** Kicks, and in the judgement's mini-game taps both lanes; never the fury. */
	private static void strikeThroughTheJudgement(FightRig rig) {
		fightUntilOver(rig, () -> {
			// The light and the tap happen only during the judgement mini-game. In every other
			// state a round is just a kick.
			if (rig.fight.fight.getState() == FightState.kJudgementMiniGame) {
				rig.light();
				rig.tap(193, -20);
			}
			rig.kick();
		});
	}

	private static void makeFoe(String name) {
		MakeFoeCutoutActivity cutout = Robolectric.buildActivity(MakeFoeCutoutActivity.class).setup().get();
		EditText field = cutout.findViewById(R.id.NameEditText);
		field.setText(name);
		// The name is confirmed from the keyboard action before the done button is pressed.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		cutout.findViewById(R.id.DoneButton).performClick();
	}

	@Test
	public void eachAchievementUnlocksWhenItsRuleIsMet() {
		// A lost fight at the first level, the player's tenth: three of the opponent's strikes
		// blocked, no strike dealt.
		FightRig lost = new FightRig(0);
		Map<String, Achievement> a = lockedAchievements(lost.app);
		PlayerStore store = new PlayerStore(SplashScreenActivity.instance);
		OpponentState player = store.getProfile(store.lastChosenProfileId());
		// Five wins and four losses make nine recorded fights, so the fight below is the tenth.
		player.totalWins = 5;
		player.totalLoses = 4;
		store.updateProfile(player, null);
		fightUntilOver(lost, () -> {
			// The player blocks only until three blocks are counted and then does nothing, so the
			// fight is expected to be lost.
			if (lost.fight.fight.scoreStats.blockCount < 3)
				lost.block();
		});
		assertFalse(lost.app.playerWon);
		assertTrue(a.get("773093").isUnlocked); // RING_RUSTY: a fight lost
		assertTrue(a.get("773203").isUnlocked); // U_CAN_T_TOUCH_THIS: three blocks
		assertTrue(a.get("773213").isUnlocked); // BUY_GAME_4_MORE_STUFF: ten fights played
		assertFalse(a.get("773143").isUnlocked); // NEOPHYTE_OF_JUDGMENT
		assertFalse(a.get("773183").isUnlocked); // MEDIUM_FIST
		// Releases the first fight's audio before the next FightRig is built.
		FightRig.releaseAudio();

		// A fight won at the medium level by strikes alone, through the judgement.
		FightRig won = new FightRig(2);
		strikeThroughTheJudgement(won);
		assertTrue(won.app.playerWon);
		assertTrue(a.get("773143").isUnlocked); // NEOPHYTE_OF_JUDGMENT: a judgement dealt
		assertTrue(a.get("773183").isUnlocked); // MEDIUM_FIST: a medium win
		assertFalse(a.get("773173").isUnlocked); // HEAVY_FIST: a hard win only
		FightRig.releaseAudio();

		// A fight at the first level's full health: the player's own strikes fill the fury, which
		// waits unused. Locked again, whatever the AI's strikes did to the lost fight's fury.
		a.get("773133").isUnlocked = a.get("773193").isUnlocked = false;
		strikeThroughTheJudgement(new FightRig(0));
		assertTrue(a.get("773133").isUnlocked); // SLIGHTLY_CROSS: full fury waited
		assertTrue(a.get("773193").isUnlocked); // GIVE_PEACE_A_CHANCE: and was never used

		// Foes made from a photo: the first, then the second.
		won.app.photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		makeFoe("Cid");
		assertTrue(a.get("773163").isUnlocked); // YOU_GO_FOE
		// After only one foe, the two-foe achievement must still be locked.
		assertFalse(a.get("773153").isUnlocked);
		makeFoe("Dee");
		assertTrue(a.get("773153").isUnlocked); // THE_ERASER: two foes made
	}
}
