/*
 * Tests the Facebook screen against the local ShareHost service. It logs in, posts the finished
 * fight to the wall, and deletes the post. It checks that the post raises the stored player's
 * share count, unlocks an achievement, and updates the static status text. waitFor polls with the
 * main looper idled, because replies arrive off the UI thread.
 */
package com.android.facefighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;
import com.openfeint.api.resource.Achievement;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sharehost.ShareHost;

@RunWith(RobolectricTestRunner.class)
public class FacebookMainTest {
	/**
	 * Polls up to 200 times 25 ms apart, about 5 seconds, running queued UI work each round, and
	 * fails if the condition never holds.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@After
	public void tearDown() {
		AudioPlayer.getInstance().release();
	}

	private static boolean status(String text) {
		// The status view is static on FacebookMain, so it shows whatever the last screen set.
		return FacebookMain.statusText.getText().toString().equals(text);
	}

	@Test
	public void logsInPostsTheFightToTheWallAndDeletesThePost() throws Exception {
		ShareHost.start();
		FaceFighterApplication app = (FaceFighterApplication) RuntimeEnvironment.getApplication();
		app.playerName = "Ann";
		app.opponentName = "Bob";
		app.composedImage = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		AudioPlayer.create(app, false);
		PlayerStore store = new PlayerStore(Robolectric.buildActivity(Activity.class).get());
		OpponentState foe = new OpponentState();
		foe.name = "Bob";
		// Four earlier shares, so a successful post must make it five.
		foe.totalFacebookShares = 4;
		store.insertProfile(foe);
		ChosenPlayer choice = new ChosenPlayer();
		choice.profileId = store.lastInsertId();
		store.saveLastChosen(choice);
		store.closeDatabase();

		// The achievement is fetched while still locked, so its unlocked flag can be watched after
		// the post.
		Achievement loudmouth = AchievementRulesTest.lockedAchievements(app).get("773103");
		FacebookMain main = Robolectric.buildActivity(FacebookMain.class).setup().get();
		// Posting stays hidden until login succeeds.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.postButton).getVisibility());
		main.findViewById(R.id.login_facebook).performClick();
		assertTrue(status("You have logged in! "));
		assertEquals(View.VISIBLE, main.findViewById(R.id.postButton).getVisibility());

		main.findViewById(R.id.postButton).performClick();
		waitFor(() -> status("Your Wall Post: Ann defeated Bob"));
		waitFor(() -> store.getProfile(choice.profileId).totalFacebookShares == 5);
		waitFor(() -> loudmouth.isUnlocked);
		main.findViewById(R.id.deletePostButton).performClick();
		waitFor(() -> status("Deleted Wall Post"));
		// After a delete there is no post left to delete, so the button hides.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.deletePostButton).getVisibility());
	}
}
