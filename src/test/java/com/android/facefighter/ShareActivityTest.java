/*
 * Reaches the share screen as a player does: setUp stores a chosen player "Ann" with 4 email
 * shares, opens the win screen, clicks its share button and builds ShareActivity from the intent
 * that click started. Each test clicks share buttons and reads the next started intent from
 * Robolectric's shadow. The store stays open through the test so it can read back the counters the
 * screen wrote; tearDown closes it and releases the audio player.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;
import com.openfeint.api.resource.Achievement;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ShareActivityTest {
	private FaceFighterApplication app;
	private PlayerStore store;
	private int playerId;
	private ShareActivity share;

	@Before
	public void openTheHubFromTheVictoryScreen() {
		app = (FaceFighterApplication) RuntimeEnvironment.getApplication();
		app.playerName = "Ann";
		app.opponentName = "Boss";
		// The mail subject checked below starts with this name.
		app.setCurrentPlayerName("Ann");
		AudioPlayer.create(app, false);
		store = new PlayerStore(Robolectric.buildActivity(Activity.class).get());
		OpponentState player = new OpponentState();
		player.name = "Ann";
		player.totalEmailShares = 4;
		store.insertProfile(player);
		ChosenPlayer chosen = new ChosenPlayer();
		// The row id is kept to read the profile back after a share.
		chosen.profileId = playerId = store.lastInsertId();
		store.saveLastChosen(chosen);
		EndGameWinActivity win = Robolectric.buildActivity(EndGameWinActivity.class).setup().get();
		win.findViewById(R.id.ShareButton).performClick();
		// Building from the started intent passes on whatever extras the win screen put in it.
		share = Robolectric.buildActivity(ShareActivity.class, shadowOf(win).getNextStartedActivity()).setup().get();
	}

	@After
	public void tearDown() {
		store.closeDatabase();
		AudioPlayer.getInstance().release();
	}

	/**
	 * Returns null when the click started nothing.
	 */
	private Intent click(int button) {
		share.findViewById(button).performClick();
		return shadowOf(share).getNextStartedActivity();
	}

	@Test
	public void facebookAndTwitterOpenTheirScreensAndBackGoesThroughTheAdToTheVictory() {
		assertEquals(FacebookMain.class.getName(), click(R.id.FacebookButton).getComponent().getClassName());
		assertEquals(TwitterActivity.class.getName(), click(R.id.TwitterButton).getComponent().getClassName());
		// Back finishes the share screen and starts the ad screen; skipping the ad leads on to the
		// win screen.
		Intent ad = click(R.id.BackButton);
		assertTrue(share.isFinishing());
		LargeAdActivity adScreen = Robolectric.buildActivity(LargeAdActivity.class, ad).setup().get();
		adScreen.findViewById(R.id.LargeAdSkipButton).performClick();
		assertEquals(EndGameWinActivity.class.getName(),
				shadowOf(adScreen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineEachShareShowsAnAlertAndOpensNothing() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// A Wi-Fi-only device with its Wi-Fi off: the mobile network's info is null.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Wi-Fi is present but disconnected; with no mobile info as well, each share must treat
		// the device as offline.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		for (int button : new int[] { R.id.FacebookButton, R.id.TwitterButton, R.id.EmailButton }) {
			// Cleared so the latest dialog is the one this button raised, not one left by the
			// button before it.
			ShadowAlertDialog.reset();
			assertNull(click(button));
			assertEquals("You need an internet connection!",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
	}

	@Test
	public void emailSavesThePictureOffersAnHtmlMailAndCountsTheShare() {
		// Read while still locked, so isUnlocked afterwards shows that this email share unlocked
		// it.
		Achievement loudmouth = AchievementRulesTest.lockedAchievements(app).get("773123");
		Intent chooser = click(R.id.EmailButton);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/html", mail.getType());
		// The subject uses the opponent profile's opponentName, not the "Boss" set on the
		// application.
		assertEquals("Ann defeated " + app.getOpponent().opponentName + " at FaceFighter Lite for Android",
				mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Beat up your friends playing"));
		Uri picture = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(picture.getPath().endsWith("facefigterdir/email.png"));
		// The picture is written under external storage before the mail is offered, with the
		// folder spelled as shown.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "facefigterdir/email.png").length() > 0);
		// The count set to 4 in setUp goes up by one to 5.
		assertEquals(5, store.getProfile(playerId).totalEmailShares);
		assertTrue(loudmouth.isUnlocked);
	}
}
