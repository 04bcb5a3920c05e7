/*
 * Opens the tweet screen after a fight and posts through it, checking the tweet text, the uploaded
 * picture and the share counter. setUp stores "Ann" with 2 Twitter shares as the last chosen
 * player. tweet() sets the credentials straight on the activity and clicks the tweet button. The
 * post completes after the click returns, so results are awaited with waitFor, and alerts are read
 * once the progress dialog gives way to them.
 */
package com.android.facefighter;

import static com.android.facefighter.FacebookMainTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;
import com.openfeint.api.resource.Achievement;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest {
	private PlayerStore store;
	private int playerId;
	private TwitterActivity activity;
	private Achievement loudmouth;

	@Before
	public void openTheScreenAfterAFight() {
		FaceFighterApplication app = (FaceFighterApplication) RuntimeEnvironment.getApplication();
		app.playerName = "Ann";
		app.opponentName = "Bob";
		// The picture that is saved as twitter.png and uploaded with the tweet.
		app.composedImage = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		AudioPlayer.create(app, false);
		store = new PlayerStore(Robolectric.buildActivity(Activity.class).get());
		OpponentState player = new OpponentState();
		player.name = "Ann";
		player.totalTwitterShares = 2;
		store.insertProfile(player);
		ChosenPlayer choice = new ChosenPlayer();
		choice.profileId = playerId = store.lastInsertId();
		store.saveLastChosen(choice);
		activity = Robolectric.buildActivity(TwitterActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		AudioPlayer.getInstance().release();
	}

	private void tweet(String username, String password) {
		// Read while locked, so isUnlocked later shows the effect of this click.
		loudmouth = AchievementRulesTest.lockedAchievements((FaceFighterApplication) activity.getApplication()).get("773113");
		activity.username = username;
		activity.password = password;
		activity.findViewById(R.id.TweetButton).performClick();
	}

	@Test
	public void goodCredentialsPostThePictureWithTheTweetAndCountTheShare() throws Exception {
		tweet("ann", "secret");
		// The count set to 2 in setUp must reach 3.
		waitFor(() -> store.getProfile(playerId).totalTwitterShares == 3);
		waitFor(() -> loudmouth.isUnlocked);
		assertTrue(activity.response.message.startsWith("ANN defeated BOB at #FaceFighter Lite"));
		File saved = new File(Environment.getExternalStorageDirectory(), "facefigterdir/twitter.png");
		// The saved file and the uploaded media are byte for byte the same.
		assertArrayEquals(Files.readAllBytes(saved.toPath()),
				Files.readAllBytes(new File(new URI(activity.response.mediaUrl)).toPath()));
		// Waits for the progress dialog to close so the next try's alert is not confused with it.
		waitFor(() -> !activity.progressDialog.isShowing());

		// A refused try after it counts nothing.
		tweet("ann", "");
		assertEquals("Invalid username or password", alertAfterTheUpload());
		assertEquals(3, store.getProfile(playerId).totalTwitterShares);
		assertNull(activity.response);
	}

	private String alertAfterTheUpload() throws Exception {
		// Waits until the latest dialog is something other than the progress dialog, then pauses
		// briefly before reading its title.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != activity.progressDialog);
		Thread.sleep(200);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void untouchedOrEmptyCredentialsGetTheirAlertsAndCountNothing() throws Exception {
		// Credentials never set give a different alert from empty strings set by tweet().
		activity.findViewById(R.id.TweetButton).performClick();
		assertEquals("Please enter your username and password.", alertAfterTheUpload());
		tweet("", "");
		assertEquals("Invalid username or password", alertAfterTheUpload());
		assertNull(activity.response);
		assertEquals(2, store.getProfile(playerId).totalTwitterShares);
		// loudmouth was read by the tweet("", "") call above, so this needs that call to run
		// first.
		assertFalse(loudmouth.isUnlocked);
	}
}
