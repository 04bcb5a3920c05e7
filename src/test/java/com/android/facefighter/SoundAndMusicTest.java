/*
 * Checks when the game's music plays by watching every MediaPlayer that Robolectric's shadow
 * creates. setUp gives each media source a 100000 ms length and records each new player in
 * creation order. Each test stores a player profile with its music setting as the last chosen one,
 * then drives screens through their lifecycles and reads isPlaying on the recorded players.
 * FightRig.releaseAudio runs after each test.
 */
package com.android.facefighter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.media.MediaPlayer;

import com.app.data.ChosenPlayer;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class SoundAndMusicTest {
	// Every player the audio player opens; the music is the first
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		// The shadow needs media info for a source before it can prepare it; every source gets
		// 100000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void tearDown() {
		FightRig.releaseAudio();
	}

	/**
	 * Stores "ANN" with the given music flag and both other flags true, as the last chosen
	 * profile, and closes the store so the screens open it themselves.
	 */
	private static void choose(boolean music) {
		PlayerStore store = new PlayerStore(Robolectric.buildActivity(Activity.class).get());
		ChosenPlayer chosen = new ChosenPlayer();
		chosen.profileId = ProfileActivityTest.addPlayer(store, "ANN", music, true, true);
		store.saveLastChosen(chosen);
		store.closeDatabase();
	}

	@Test
	public void musicAPlayerTurnedOffStaysOffFromTheLaunchToTheMenu() throws Exception {
		choose(false);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent ad = null;
		// Polls up to 100 times, 100 ms apart (about 10 s), running the main looper each time,
		// until the splash starts its next screen.
		for (int i = 0; i < 100 && ad == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			ad = shadowOf(splash).getNextStartedActivity();
		}
		// The first player made during the splash is the music.
		MediaPlayer music = players.get(0);
		Activity adScreen = Robolectric.buildActivity(LargeAdActivity.class, ad).setup().get();
		assertFalse(music.isPlaying());
		adScreen.findViewById(R.id.LargeAdSkipButton).performClick();
		Intent menu = shadowOf(adScreen).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		Robolectric.buildActivity(MainMenuActivity.class, menu).setup();
		assertFalse(music.isPlaying());
	}

	@Test
	public void leavingTheAppStopsTheMusicAndASilentScreenLastsOnlyWhileItShows() {
		choose(true);
		// The menu is built without running the splash; a splash instance is set by hand and the
		// audio player made with its flag true.
		SplashScreenActivity.instance = Robolectric.buildActivity(SplashScreenActivity.class).get();
		AudioPlayer.create(RuntimeEnvironment.getApplication(), true);
		MediaPlayer music = players.get(0);
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		assertTrue(music.isPlaying());
		// Home
		menu.pause().stop();
		assertFalse(music.isPlaying());
		// Coming back through restart, start and resume plays the music again.
		menu.restart().start().resume();
		assertTrue(music.isPlaying());
		menu.pause();

		// The defeat screen is silent; the menu after it has its music and click sound back.
		menu.get().app.playerName = "ANN";
		menu.get().app.opponentName = "BOSS";
		// Only built and paused: the music is already off while the defeat screen shows, and the
		// menu's resume turns it on again.
		Robolectric.buildActivity(EndGameLoseActivity.class).setup().pause();
		assertFalse(music.isPlaying());
		menu.resume();
		assertTrue(music.isPlaying());
		// The count before the click is the index of the player the click opens, its sound.
		int opened = players.size();
		menu.get().findViewById(R.id.ProfileButton).performClick();
		assertTrue(players.get(opened).isPlaying());

		// Back on the menu stops the music.
		menu.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertFalse(music.isPlaying());
	}
}
