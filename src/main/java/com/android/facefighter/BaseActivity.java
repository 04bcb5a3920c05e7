/*
 * Shared base for the game's activities. onCreate fetches the application object and the audio
 * player singleton before calling initContent, so subclasses can use app and engine while building
 * their views. An OutOfMemoryError thrown during that build is caught and leaves contentLoaded
 * false. onResume clears navigatingBack and pushes the sound and music settings to the player.
 * loadBitmap and networkState are helpers that subclasses and listeners call.
 */
package com.android.facefighter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.engine.AudioPlayer;

/**
 * Base of the game's screens: holds the application state and the audio player, and builds the
 * screen's content once in onCreate through initContent.
 */
public class BaseActivity extends Activity {

	FaceFighterApplication app = null;
	AudioPlayer engine = null;
	
	// Set by a screen just before it opens another one of its own, so onStop does not leave the game
	boolean navigatingBack = false;
	/**
	 * True only after initContent has returned without running out of memory.
	 */
	boolean contentLoaded = false;
	/**
	 * Read inside onCreate's catch, so a screen that sets it false before initContent fails shows
	 * no toast.
	 */
	boolean showLowMemoryToast = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (FaceFighterApplication)getApplication();
		engine = AudioPlayer.getInstance();
		
		contentLoaded = false;
		try
		{
			initContent();
			contentLoaded = true;
		}
		catch(OutOfMemoryError e)
		{
			// The partly built layout is no longer reachable, so a collection can reclaim it; the
			// activity carries on with whatever content had been set.
			System.gc();
			if(showLowMemoryToast)
				Toast.makeText(this, "Low memory!", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onResume() {
		// Cleared on every return to the foreground, so a flag set before leaving for another
		// screen does not outlive that trip.
		navigatingBack = false;
		super.onResume();
		// The player's settings reach the audio player again on every screen (a screen may have
		// silenced it); music that was playing before the game's own holds the game's back.
		if(engine != null)
		{
			engine.setEffectsEnabled(app.soundEnabled);
			engine.setMusicEnabled(app.musicEnabled && !app.musicLocked);
			engine.setMusicPaused(false);
		}
	}
	
	/**
	 * Sets the screen's layout and views; every screen overrides it.
	 */
	protected void initContent() {
	}
	
	/**
	 * Decodes a drawable, retrying once after a GC; never returns null.
	 */
	protected Bitmap loadBitmap(int resourceId) {
		Bitmap bitmap = null;
		try
		{
			bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		}
		catch(OutOfMemoryError e)
		{
			System.gc();
			bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		}
		// decodeResource returns null when it cannot decode, and that case is reported as out of
		// memory so callers handle only one error; a second OutOfMemoryError from the retry
		// propagates in the same way.
		if(bitmap == null)
			throw new OutOfMemoryError();
		return bitmap;
	}
	
	/**
	 * The state of a network type; DISCONNECTED on a device that has no such network, where
	 * getNetworkInfo gives null (a Wi-Fi-only device has no mobile network).
	 */
	static NetworkInfo.State networkState(ConnectivityManager manager, int type) {
		NetworkInfo info = manager.getNetworkInfo(type);
		return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
	}
}
