/*
 * One shared instance caches a prepared MediaPlayer per sound name, opened lazily by open and
 * reused by playSound, load and the music controls. Music is the cached "audio:/Music" player.
 * updateMusic starts it looping when playing and musicEnabled are both true and pauses it
 * otherwise, and each setter of either flag calls it. Effects are gated separately. release frees
 * every player and clears the shared instance, so the next create makes a new one.
 */
package com.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.util.HashMap;

/**
 * Plays the game's sounds and its music from the app's assets: "audio:/Name" is the file
 * audio/Name.wav. Each sound keeps one prepared player, which starts again from the beginning.
 * A sound that cannot be opened stays silent.
 */
public class AudioPlayer
{
	private static final String MUSIC = "audio:/Music";

	private static AudioPlayer instance = null;

	private final Context context;
	private final HashMap<String, MediaPlayer> sounds = new HashMap<String, MediaPlayer>();

	// Music sounds while playing (not paused, not stopped) and enabled.
	private boolean playing = false;
	private boolean musicEnabled = true;
	private boolean effectsEnabled = true;
	private boolean effectsPaused = false;

	private AudioPlayer(Context context)
	{
		// Keeps the application context, so the player does not hold on to the activity that
		// created it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Makes the shared player once; playMusic starts the music.
	 */
	public static synchronized AudioPlayer create(Context context, boolean playMusic)
	{
		if (instance == null)
		{
			instance = new AudioPlayer(context);
		}
		// Runs on every call, so a later create with playMusic false pauses the music. The
		// existing instance and its first context are kept.
		instance.setPlaying(playMusic);
		return instance;
	}

	public static AudioPlayer getInstance()
	{
		return instance;
	}

	public static AudioPlayer getInstance(Context context)
	{
		// Creating here turns the music on.
		return instance != null ? instance : create(context, true);
	}

	/**
	 * Prepares a sound named by the resources being loaded, so it is ready when it plays.
	 */
	public static void load(String name)
	{
		// Does nothing before create. Sounds named earlier are then opened on their first play.
		if (instance != null)
		{
			instance.open(name);
		}
	}

	public synchronized void playSound(String name, Context context, boolean loop, int volume)
	{
		// Returns before open, so a sound blocked here is not even prepared.
		if (!effectsEnabled || effectsPaused)
		{
			return;
		}
		MediaPlayer player = open(name);
		if (player != null)
		{
			player.setLooping(loop);
			// The int volume becomes the gain on both channels: 1 is full and 0 is silent.
			player.setVolume(volume, volume);
			// There is only one player per name, so replaying a sound that is still playing
			// restarts it rather than overlapping it.
			player.seekTo(0);
			player.start();
		}
	}

	public synchronized void release()
	{
		for (MediaPlayer player : sounds.values())
		{
			if (player != null)
			{
				player.release();
			}
		}
		sounds.clear();
		// Only the shared instance clears the static, so releasing an older instance leaves a
		// newer one in place.
		if (instance == this)
		{
			instance = null;
		}
	}

	public synchronized void stopMusic()
	{
		playing = false;
		// Removing the entry means the next updateMusic opens and prepares the file again.
		MediaPlayer music = sounds.remove(MUSIC);
		if (music != null)
		{
			music.release();
		}
	}

	public synchronized void setPlaying(boolean playing)
	{
		this.playing = playing;
		updateMusic();
	}

	public synchronized void setMusicPaused(boolean paused)
	{
		// Pause and play share one flag, so after a pause, setMusicEnabled(true) stays silent
		// until the music is unpaused.
		setPlaying(!paused);
	}

	public synchronized void setMusicEnabled(boolean enabled)
	{
		musicEnabled = enabled;
		updateMusic();
	}

	public synchronized void setEffectsEnabled(boolean enabled)
	{
		effectsEnabled = enabled;
	}

	public synchronized void setEffectsPaused(boolean paused)
	{
		effectsPaused = paused;
	}

	private void updateMusic()
	{
		// Opens the music even when it will stay silent. If opening failed once, null is cached
		// and music stays off until release.
		MediaPlayer music = open(MUSIC);
		if (music == null)
		{
			return;
		}
		if (playing && musicEnabled)
		{
			music.setLooping(true);
			music.start();
		}
		else if (music.isPlaying())
		{
			music.pause();
		}
	}

	private synchronized MediaPlayer open(String name)
	{
		if (sounds.containsKey(name))
		{
			return sounds.get(name);
		}
		MediaPlayer player = new MediaPlayer();
		try
		{
			// Example: "audio:/UIButtonClick" opens the asset audio/UIButtonClick.wav.
			AssetFileDescriptor file = context.getAssets().openFd("audio/" + name.substring(name.indexOf(":/") + 2) + ".wav");
			player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			file.close();
			player.prepare();
		}
		catch (Exception e)
		{
			// On any failure the player is freed and null is cached under the name, so the file is
			// not tried again until release clears the map.
			player.release();
			player = null;
		}
		sounds.put(name, player);
		return player;
	}
}
