/*
 * Tests the screens shown after a fight ends. Each button must finish its screen and open the next
 * one, and in this build some of those go through the large ad screen first. The setup leaves the
 * player and opponent names on the application, as a fight would, and creates the shared
 * AudioPlayer, which tearDown releases. The last test checks that the upgrade button behaves
 * differently depending on the network state it finds.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class EndGameScreensTest {
	private FaceFighterApplication app;

	@Before
	public void setUp() {
		// What the fight leaves for the result screens.
		app = (FaceFighterApplication) RuntimeEnvironment.getApplication();
		app.playerName = "Ann";
		app.opponentName = "Boss";
		// The result screens use the shared audio player, so it must exist before any of them is
		// built.
		AudioPlayer.create(app, false);
	}

	@After
	public void tearDown() {
		AudioPlayer.getInstance().release();
	}

	/** Clicks a button on a freshly opened screen; the screen finishes and names the next one. */
	private Intent click(ActivityController<? extends Activity> screen, int button) {
		// setup() runs the whole lifecycle up to resume before the click, just as a screen the
		// user can touch.
		Activity activity = screen.setup().get();
		activity.findViewById(button).performClick();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent click(Class<? extends BaseActivity> screen, int button) {
		// Builds the screen with no intent, the same as when it is opened with nothing extra.
		return click(Robolectric.buildActivity(screen), button);
	}

	/** The lite build's ad screen; Skip goes on to the screen it was opened for. */
	private Intent skipAd(Intent ad) {
		assertEquals(LargeAdActivity.class.getName(), ad.getComponent().getClassName());
		// The ad screen is built from the intent the result screen sent, so Skip can read which
		// screen it was opened for.
		return click(Robolectric.buildActivity(LargeAdActivity.class, ad), R.id.LargeAdSkipButton);
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void eachVictoryButtonOpensItsScreen() {
		// Fight Again and Stats pass through the ad. Main Menu opens its screen directly.
		assertOpens(ChooseEnemyActivity.class, skipAd(click(EndGameWinActivity.class, R.id.FightAgainButton)));
		assertOpens(ShowStatsActivity.class, skipAd(click(EndGameWinActivity.class, R.id.StatsButton)));
		assertOpens(MainMenuActivity.class, click(EndGameWinActivity.class, R.id.MainMenuButton));

		// The share screens show the victory picture after this screen is gone.
		ActivityController<EndGameWinActivity> win = Robolectric.buildActivity(EndGameWinActivity.class);
		assertOpens(ShareActivity.class, click(win, R.id.ShareButton));
		win.destroy();
		assertNotNull(app.composedImage);
		assertFalse(app.composedImage.isRecycled());
	}

	@Test
	public void eachDefeatButtonOpensItsScreen() {
		assertOpens(ChooseEnemyActivity.class, skipAd(click(EndGameLoseActivity.class, R.id.FightAgainButton)));
		assertOpens(MainMenuActivity.class, click(EndGameLoseActivity.class, R.id.MainMenuButton));
	}

	@Test
	public void upgradeOpensTheStoreOnlineAndAnAlertOffline() {
		// With Robolectric's default network state, Upgrade opens the store page for the full
		// game.
		EndGameWinActivity win = Robolectric.buildActivity(EndGameWinActivity.class).setup().get();
		win.findViewById(R.id.UpgradeButton).performClick();
		Intent store = shadowOf(win).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.cyvelin.facefighter", store.getDataString());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// A Wi-Fi-only device with its Wi-Fi off: the mobile network's info is null.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Wi-Fi is reported but disconnected, so no network is usable.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		win.findViewById(R.id.UpgradeButton).performClick();
		// Offline, nothing is started, and an alert explains why.
		assertNull(shadowOf(win).getNextStartedActivity());
		assertEquals("You need an internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
