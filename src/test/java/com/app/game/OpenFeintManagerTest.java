/*
 * Checks that OpenFeintManager is a single instance and that an achievement unlocks only once: a
 * second unlock leaves achievementUnlocked false.
 */
package com.app.game;

import static org.junit.Assert.*;

import com.android.facefighter.FaceFighterApplication;
import com.openfeint.api.resource.Achievement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenFeintManagerTest {

	@Test
	public void achievementUnlocksOnce() {
		OpenFeintManager manager = OpenFeintManager.getOrCreate(true,
				(FaceFighterApplication) RuntimeEnvironment.getApplication());
		// A later call returns the existing manager and ignores its arguments, here false and
		// null.
		assertSame(manager, OpenFeintManager.getOrCreate(false, null));
		// The service's record outlives a test; start from a locked achievement.
		Achievement eraser = (Achievement) manager.achievementsById.get("773153");
		// Both the achievement and the manager's flag are reset so the first unlock starts from
		// locked.
		eraser.isUnlocked = false;
		manager.achievementUnlocked = false;

		manager.unlockAchievementFor(GameAchievement.THE_ERASER);
		assertTrue(eraser.isUnlocked);
		assertTrue(manager.achievementUnlocked);

		manager.achievementUnlocked = false;
		// Already unlocked, so the flag cleared above stays false.
		manager.unlockAchievementFor(GameAchievement.THE_ERASER);
		assertFalse(manager.achievementUnlocked);
	}
}
