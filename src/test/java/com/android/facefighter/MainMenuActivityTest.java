/*
 * Robolectric tests for the main menu on a 480x320 landscape screen. The first test starts a fresh
 * menu for each button and reads the next started intent. It also checks that the story scrolls
 * and that Back closes the menu. The second test fakes a Wi-Fi-only device that is offline, so the
 * network buttons raise an alert instead of leaving. The third test stores a chosen player and
 * sets an opponent on the application object. It then checks what the loading screen shows before
 * its five seconds pass.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentProfile;
import com.app.game.PlayerStore;
import com.engine.AudioPlayer;

import com.app.game.OpenFeintManager;
import com.cyvelin.facefighterlite.R;

import java.time.Duration;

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
// The phone the menu was laid out for: 480x320, where the story is taller than its view
@Config(qualifiers = "w480dp-h320dp-land")
public class MainMenuActivityTest {

	/**
	 * Each call builds and resumes a new menu, so clicks in earlier calls leave no state behind;
	 * returns null when the click started nothing.
	 */
	private static Intent click(int button) {
		MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);
		menu.findViewById(button).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Compares class names because the intent only carries a component, not a class object.
	 */
	private static void assertOpens(Class<?> screen, int button) {
		assertEquals(screen.getName(), click(button).getComponent().getClassName());
	}

	@Test
	public void eachButtonOpensItsScreenTheStoryScrollsAndBackExits() throws Exception {
		assertOpens(ChooseEnemyActivity.class, R.id.FightButton);
		assertOpens(MakeFoeFighterActivity.class, R.id.MakeFoeButton);
		assertOpens(ProfileActivity.class, R.id.ProfileButton);
		assertOpens(AppyViewActivity.class, R.id.AppyFuButton);
		assertOpens(AppyViewActivity.class, R.id.AppyBubbleButton);
		// The upgrade button starts an intent that has no component, so its data string is checked
		// instead of a class.
		assertEquals("market://details?id=com.cyvelin.facefighter", click(R.id.UpgradeButton).getDataString());

		// The menu made the OpenFeint manager, so its button reaches the dashboard and stays here.
		ActivityController<MainMenuActivity> screen = Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity menu = screen.get();
		// Non-null means the menu's setup already created the manager; asking again with these
		// arguments returns that one rather than failing.
		assertNotNull(OpenFeintManager.getOrCreate(false, null));
		menu.findViewById(R.id.OpenFeintButton).performClick();
		// Staying resumed and not finishing is how the test tells that this button keeps the user
		// on the menu.
		assertTrue(menu.resumed);
		assertFalse(menu.isFinishing());

		// The story starts scrolling 3 s after the menu shows.
		ScrollView story = (ScrollView) menu.findViewById(R.id.InfoScrollView);
		// A short idle first runs the work posted while the menu became visible, so the 3 s delay
		// is already scheduled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The real sleep lets wall-clock time pass as well as the looper's simulated clock, so the
		// delay has elapsed whichever clock measures it; the one-second idle afterwards runs the
		// scroll steps.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(story.getScrollY() > 0);

		// True means the menu consumed Back itself and then finished.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(menu.isFinishing());
		// Runs the remaining lifecycle so the finished menu is torn down before the next test.
		screen.pause().stop().destroy();
	}

	@Test
	public void offlineTheAppyButtonsAndUpgradeShowAnAlertOnAWifiOnlyDevice() {
		// The connectivity service is shared by the whole application, so the menus built by
		// click() see the states set here.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// A Wi-Fi-only device has no mobile network: its info is null.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Wi-Fi is present but disconnected, so no network at all is up.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		for (int button : new int[] { R.id.AppyFuButton, R.id.AppyBubbleButton, R.id.UpgradeButton }) {
			// Clears earlier dialogs so the latest alert is the one this button raised.
			ShadowAlertDialog.reset();
			// Null: the button showed the alert and started nothing.
			assertNull(click(button));
			assertEquals("You need an internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		}
		// Once Wi-Fi is connected, the same button goes through to the store link.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("market://details?id=com.cyvelin.facefighter", click(R.id.UpgradeButton).getDataString());
	}

	@Test
	public void showsAStoryLineAndBothNamesForFiveSeconds() {
		// Created but never set up; it serves only as a context for the stores and the application
		// object.
		Activity context = Robolectric.buildActivity(Activity.class).get();
		AudioPlayer.create(context, false);
		PlayerStore store = new PlayerStore(context);
		ChosenPlayer chosen = new ChosenPlayer();
		// The player is stored and marked last chosen, but no current name is set on the
		// application.
		chosen.profileId = ProfileActivityTest.addPlayer(store, "Ann", true, true, true);
		store.saveLastChosen(chosen);
		store.closeDatabase();
		FaceFighterApplication app = (FaceFighterApplication) context.getApplication();
		OpponentProfile foe = new OpponentProfile();
		foe.opponentName = "Mullet Guy";
		// The loading screen reads its opponent from the application object.
		app.setOpponent(foe);

		// The text views compared below show the names in upper case while the application keeps
		// the stored case.
		GameLoadingActivity loading = Robolectric.buildActivity(GameLoadingActivity.class).setup().get();
		// With no name chosen yet, the screen takes the last chosen player's.
		assertEquals("ANN", ((TextView) loading.findViewById(R.id.PlayerText)).getText().toString());
		assertEquals("Ann", app.getCurrentPlayerName());
		assertEquals("MULLET GUY", ((TextView) loading.findViewById(R.id.OpponentText)).getText().toString());
		String story = ((TextView) loading.findViewById(R.id.LoadingScreenStoryIntro)).getText().toString();
		// Scans story1 to story58 for the text shown; i ends at 59 when none match, so the
		// assertion below fails unless the intro is one of those strings.
		int i = 1;
		while (i <= 58 && !story.equals(loading.getString(loading.getResources().getIdentifier("story" + i, "string", loading.getPackageName()))))
			i++;
		assertTrue(i <= 58);

		// 4.9 s is just under the five seconds, so the screen must still be open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertFalse(loading.isFinishing());
		FightRig.releaseAudio();
	}
}
