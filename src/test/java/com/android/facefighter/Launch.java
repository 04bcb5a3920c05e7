/*
 * Launches the app as a launcher would: it resolves the launcher activity from the manifest, opens
 * it, and then follows every screen the app starts. Each new screen is opened, the one before it
 * is paused and stopped, Skip is pressed on the ad screen, and the screen's visible texts are
 * printed. The two tests compare the resulting list of screens for a first run and for a run with
 * a saved player.
 */
package com.android.facefighter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The start: launches the app under Robolectric as its launcher would, through the manifest's
 * launcher intent, runs the main looper through the splash, presses Skip on the ad screen, and
 * follows and prints each screen the app opens. First run (no player), then with a saved player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class Launch {

	/** Starts the app and returns the screens it opened, in order. */
	static List<String> start() throws Exception {
		// ShareHost serves the app's network calls during launch.
		sharehost.ShareHost.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
		// The first activity found for the launcher intent is the one started.
		Class<? extends Activity> first = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
		List<String> screens = new ArrayList<>();
		ActivityController<? extends Activity> screen = open(first, launcher, screens);
		// The splash's loader thread sleeps through its frames and then opens the next screen; the
		// launch is over when, past the splash, no screen opens for a second
		for (int quiet = 0, waited = 0; waited < 150 && (screens.size() < 2 || quiet < 10); waited++, quiet++) {
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				// The current screen is paused before the next one is built and stopped after it,
				// the order Android uses when one screen replaces another.
				screen.pause();
				ActivityController<? extends Activity> previous = screen;
				screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next, screens);
				previous.stop();
				View skip = screen.get().findViewById(R.id.LargeAdSkipButton);
				// Skip is pressed on any screen that has the ad button, so the run moves past the
				// ad.
				if (skip != null) {
					System.out.println("  (Skip)");
					skip.performClick();
				}
				quiet = 0;
				// Skips the wait, so a screen opened straight away by the new one is picked up on
				// the next round.
				continue;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		return screens;
	}

	private static ActivityController<? extends Activity> open(Class<? extends Activity> type, Intent intent, List<String> screens) {
		// setup() runs through resume, so the texts printed are those on screen once it shows.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(type.getSimpleName());
		StringBuilder shown = new StringBuilder();
		texts(controller.get().getWindow().getDecorView(), shown);
		System.out.println(type.getSimpleName() + ":" + shown);
		return controller;
	}

	/**
	 * Walks the tree depth first, skipping any view that is not visible along with its children.
	 * It prints every non-empty TextView, buttons included, in tree order.
	 */
	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView)view).getText().length() > 0)
			out.append(" [").append(((TextView)view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++)
				texts(((ViewGroup)view).getChildAt(i), out);
	}

	@Test
	public void firstRunOpensTheAdThenTheProfileScreen() throws Exception {
		System.out.println("First run:");
		assertEquals("[SplashScreenActivity, LargeAdActivity, ProfileActivity]", start().toString());
	}

	@Test
	public void withAPlayerOpensTheAdThenTheMainMenu() throws Exception {
		// A saved player and choice make the launch go to the main menu instead of the profile
		// screen.
		PlayerStore store = new PlayerStore(Robolectric.buildActivity(Activity.class).get());
		OpponentState player = new OpponentState();
		player.name = "KATE";
		store.insertProfile(player);
		ChosenPlayer chosen = new ChosenPlayer();
		chosen.profileId = store.lastInsertId();
		store.saveLastChosen(chosen);
		store.closeDatabase();
		System.out.println("With a player:");
		assertEquals("[SplashScreenActivity, LargeAdActivity, MainMenuActivity]", start().toString());
	}
}
