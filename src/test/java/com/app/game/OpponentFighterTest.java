/*
 * Drives an OpponentFighter inside a FightController by feeding it single event names, then checks
 * opponent health, the score counters, the fight record of hit Points and the face marks. Each
 * test first resets the saved last-chosen player and opponent rows, so a controller built
 * afterwards starts a fresh fight. The last test writes an interrupted fight into those rows and
 * checks that only the next controller resumes it. In the record, a Point's x is the region hit
 * and y how hard.
 */
package com.app.game;

import static org.junit.Assert.*;

import com.android.facefighter.FaceFighterActivity;
import com.android.facefighter.SplashScreenActivity;
import com.app.data.ChosenPlayer;
import com.app.data.FighterRecordData;
import com.d.ExtendedSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OpponentFighterTest {
	private FaceFighterActivity activity;

	@Before
	public void setUp() {
		SplashScreenActivity.instance = Robolectric.buildActivity(SplashScreenActivity.class).get();
		activity = Robolectric.buildActivity(FaceFighterActivity.class).get();
		// Saving a new ChosenPlayer and FighterRecordData overwrites whatever an earlier test left
		// as the last choice, so no test starts inside a saved fight.
		PlayerStore store = new PlayerStore(activity);
		store.saveLastChosen(new ChosenPlayer());
		store.closeDatabase();
		OpponentDatabase database = new OpponentDatabase(activity);
		database.saveLastChosen(new FighterRecordData());
		database.close();
	}

	/**
	 * Wraps one event name in an ExtendedSet and hands it to addAllActive. It then applies it at
	 * once with flushSets, so the caller can assert right after.
	 */
	private static void reach(FightBehavior fighter, String event) {
		ExtendedSet meter = new ExtendedSet();
		meter.addItem(event);
		fighter.addAllActive(meter);
		fighter.flushSets();
	}

	/**
	 * Reads the Point at index from the fight record. The cast holds because the record stores the
	 * hits as Points.
	 */
	private static Point hit(FightController fight, int index) {
		return (Point) fight.fight.getFightRecord().elementAt(index);
	}

	@Test
	public void playersImpactTakesHealthCountsAStrikeAndMarksTheFace() {
		FightController fight = new FightController(activity);
		fight.syncHealth();
		OpponentFighter opponent = fight.getOpponent();
		int health = opponent.health;
		// Cleared so that the later assert shows the hit itself sets needsSync again.
		opponent.needsSync = false;

		// A heavy hit to the right of the head costs 4 health and counts one landed strike. It
		// also records Point (1, 2), which is the same object as the newest face mark.
		reach(opponent, "ImpactHitToHeadRightHeavy");

		assertEquals(health - 4, opponent.health);
		assertTrue(opponent.needsSync);
		assertEquals(1, fight.fight.scoreStats.landedCount);
		assertEquals(1, hit(fight, 0).x);
		assertEquals(2, hit(fight, 0).y);
		assertSame(hit(fight, 0), opponent.faceMarks.elementAt(opponent.faceMarks.count() - 1));
	}

	@Test
	public void blocksCombosAndWrenchHitsCountApartAndARegionKeepsItsWorstMark() {
		FightController fight = new FightController(activity);
		fight.syncHealth();
		OpponentFighter opponent = fight.getOpponent();
		ScoreStats stats = fight.fight.scoreStats;
		int health = opponent.health;

		// A block is counted but costs no health and adds nothing to the record.
		reach(opponent, "Block");
		assertEquals(1, stats.blockCount);
		assertEquals(health, opponent.health);
		assertEquals(0, fight.fight.getFightRecord().count());

		// Worked costs: the gut combo takes 5 and counts as a combo, not as a landed strike. The
		// light left-head hit takes 2 and records (0, 1) at index 1, after the combo's (2, ...) at
		// index 0.
		reach(opponent, "ImpactComboHitToGut");
		reach(opponent, "ImpactHitToHeadLeftLight");
		assertEquals(1, stats.comboCount);
		assertEquals(1, stats.landedCount);
		assertEquals(2, hit(fight, 0).x);
		assertEquals(0, hit(fight, 1).x);
		assertEquals(1, hit(fight, 1).y);

		// The wrench hit to the left of the head takes 7 and counts as legendary, not landed. Its
		// region already sits at index 1, so no Point is added and that Point's y rises from 1 to
		// 2.
		reach(opponent, "ImpactWrenchHitToHeadLeft");
		assertEquals(1, stats.legendaryCount);
		assertEquals(2, fight.fight.getFightRecord().count());
		assertEquals(2, hit(fight, 1).y);
		assertEquals(health - 5 - 2 - 7, opponent.health);
	}

	@Test
	public void interruptedFightIsRestoredOnceWithItsMarks() {
		// The health a fresh fight starts with, kept to show that the controller built after the
		// resume is back to it.
		int start = new FightController(activity).fight.getOpponentHealth();
		PlayerStore store = new PlayerStore(activity);
		ChosenPlayer player = store.loadLastChosen();
		// hasGoneToHome together with fightState kFight is what the next controller treats as a
		// fight to resume.
		player.hasGoneToHome = true;
		player.fightState = FightState.kFight.ordinal();
		player.playerHealth = 60;
		player.furyMeter = 0.25f;
		player.landedCount = 2;
		player.blockCount = 3;
		store.updateLastChosen(player);
		store.closeDatabase();
		OpponentDatabase database = new OpponentDatabase(activity);
		FighterRecordData opponent = database.loadLastChosen();
		opponent.opponentHealth = 30;
		opponent.expressionId = 2;
		// Slots 0 and 2 get a location and a level, while slot 1 keeps its defaults.
		opponent.locationId0 = 0;
		opponent.levelId0 = 1;
		opponent.locationId2 = 2;
		opponent.levelId2 = 2;
		database.updateLastChosen(opponent);
		database.close();

		FightController resumed = new FightController(activity);
		resumed.syncHealth();
		assertEquals(FightState.kFight, resumed.fight.getState());
		assertEquals(60, resumed.fight.getPlayerHealth());
		assertEquals(30, resumed.getOpponent().health);
		assertEquals(0.25f, resumed.fight.playerFury, 0.0001f);
		assertEquals(2, resumed.fight.scoreStats.landedCount);
		assertEquals(3, resumed.fight.scoreStats.blockCount);
		assertEquals(2, resumed.getOpponent().expressionId);
		// The empty middle slot is skipped.
		assertEquals(2, resumed.fight.getFightRecord().count());
		assertEquals(2, hit(resumed, 1).x);
		// Angry eyes on both eyes, then the two hits.
		assertEquals(4, resumed.getOpponent().faceMarks.count());

		// A controller built after the resume is back in kPreFight with an empty record and the
		// starting health, so the saved fight is restored only once.
		FightController fresh = new FightController(activity);
		assertEquals(FightState.kPreFight, fresh.fight.getState());
		assertEquals(0, fresh.fight.getFightRecord().count());
		assertEquals(start, fresh.fight.getOpponentHealth());
	}
}
