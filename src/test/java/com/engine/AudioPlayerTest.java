/*
 * Checks AudioPlayer against Robolectric's MediaPlayer shadows. Every MediaPlayer created is
 * recorded, so a test can look at the newest one or count those in the STARTED state. Sound
 * effects must play from their asset only while effects are enabled and not paused. Music must
 * follow its enable, pause and play switches and, once stopped, come back on a new player.
 */
package com.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		// Every source gets media info with a 100 ms duration, so the shadow players can be
		// prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void tearDown() {
		// Releasing the shared instance after each test keeps one test's players out of the next.
		AudioPlayer.getInstance().release();
	}

	private MediaPlayer last() {
		return players.get(players.size() - 1);
	}

	private int playing() {
		int count = 0;
		for (MediaPlayer player : players) {
			if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) count++;
		}
		return count;
	}

	@Test
	public void namedSoundPlaysFromItsAssetUnlessEffectsAreOff() {
		AudioPlayer audio = AudioPlayer.create(context, false);
		audio.playSound("audio:/Slap2", context, false, 1);
		MediaPlayer slap = last();
		assertTrue(slap.isPlaying());

		// An unknown name starts nothing, so the slap stays the only player in STARTED.
		audio.playSound("audio:/NoSuchSound", context, false, 1);
		assertEquals(1, playing());

		// The slap is paused by hand so that each following call shows whether playSound started
		// it again.
		slap.pause();
		audio.setEffectsEnabled(false);
		audio.playSound("audio:/Slap2", context, false, 1);
		assertFalse(slap.isPlaying());
		audio.setEffectsEnabled(true);
		audio.setEffectsPaused(true);
		audio.playSound("audio:/Slap2", context, false, 1);
		assertFalse(slap.isPlaying());
		audio.setEffectsPaused(false);
		// With effects both enabled and unpaused, the same player as before is started again
		// rather than a new one.
		audio.playSound("audio:/Slap2", context, false, 1);
		assertTrue(slap.isPlaying());
	}

	@Test
	public void musicFollowsTheSwitchesAndStops() {
		// Passing true makes create start the music, which is the first player made.
		AudioPlayer audio = AudioPlayer.create(context, true);
		MediaPlayer music = players.get(0);
		assertTrue(music.isPlaying());
		audio.setMusicEnabled(false);
		assertFalse(music.isPlaying());
		audio.setMusicEnabled(true);
		assertTrue(music.isPlaying());
		// setPlaying(false) pauses the music, and setMusicPaused(false) resumes it.
		audio.setPlaying(false);
		assertFalse(music.isPlaying());
		audio.setMusicPaused(false);
		assertTrue(music.isPlaying());
		audio.stopMusic();
		assertFalse(music.isPlaying());
		assertEquals(0, playing());
		// After stopMusic, resuming makes a new player instead of reusing the stopped one.
		audio.setMusicPaused(false);
		assertTrue(last() != music && last().isPlaying());
	}
}
