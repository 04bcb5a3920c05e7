/*
 * Background thread for the splash screen. It steps the splash background and sounds through a
 * fixed timeline, then reads the saved player store to decide which screen comes next. Background
 * changes go through one shared SplashBackgroundRunnable posted with runOnUiThread. If any profile
 * exists, it restores the sound, music and vibration settings. If the last choice has reached
 * home, it also restores the player and opponent and opens the fight screen; otherwise, in the
 * lite build, it opens the large ad screen.
 */
package com.android.facefighter;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.LinearLayout;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentDatabase;
import com.app.game.OpponentProfile;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.engine.AudioPlayer;

public class SplashLoaderThread extends Thread {
	
	final SplashScreenActivity activity;
	
	private Activity uiActivity = null;
	/**
	 * Minimum length of the splash timeline, set to 4000 ms in the constructor.
	 */
	private final int minDurationMs;
	private SplashBackgroundRunnable progressUpdater = null;
	private LinearLayout splashLayout = null;
	
	
	public SplashLoaderThread(SplashScreenActivity anActivity, Activity originalActivity, LinearLayout layout) {
		activity = anActivity;
		
		minDurationMs = 4000;
		splashLayout = layout;
		
		progressUpdater = new SplashBackgroundRunnable(activity,splashLayout, 0);
		uiActivity = originalActivity;
		progressUpdater.setImageIndex(0);
        // Image 0 is posted as soon as the thread object is built, before start() is called.
        uiActivity.runOnUiThread(progressUpdater);
	}
	
	/**
	 * Steps through the splash images and sounds for at least minDurationMs,
	 * then restores the last chosen player and opens the next screen.
	 */
	@Override
	public void run() {
		try {
			long waited = 0;
			long start = SystemClock.uptimeMillis();
			
			// The time spent creating the audio player counts toward the timeline; it is capped at
			// 1500 so a slow start skips the padding sleep but never the later images.
			AudioPlayer audioCache = AudioPlayer.create(uiActivity, true);
			
			/* Wait at least 1.5 secs for the first screen to initialize */
			waited = SystemClock.uptimeMillis() - start;
			if (waited > 1500){
				waited = 1500;
			}
			
			// waited is a logical clock advanced by the planned sleep lengths, not by real time.
			// Trace: 0 sleeps to 1500; image 1 and the war cry add 1000 to reach 2500; image 2 and
			// the slap add 275 to reach 2775; image 3 adds 1500 to reach 4275, which ends the
			// loop.
			while(waited < minDurationMs )
			{
				if(waited < 1500)
				{
					sleep(1500-waited);
					waited = 1500;
				}
				else if(waited >=1500 && waited < 2500)
				{
					progressUpdater.setImageIndex(1);
					uiActivity.runOnUiThread(progressUpdater);
					
					if (audioCache != null)
					{
						audioCache.playSound("audio:/Warcry07", 
               						    	uiActivity, 
               						    	false, 
               						    	1);
					}
					
					sleep(1000);
					waited = waited+1000;
				}
				else if(waited >=2500 && waited < 2775)
				{
					progressUpdater.setImageIndex(2);
					uiActivity.runOnUiThread(progressUpdater);

					if (audioCache != null)
					{
						audioCache.playSound("audio:/Slap2", 
               						    	uiActivity, 
               						    	false, 
               						    	1);
					}
					
					sleep(275);
					waited =waited+275;
				}
				else if(waited >=2775)
				{
					progressUpdater.setImageIndex(3);
					uiActivity.runOnUiThread(progressUpdater);
					
					sleep(1500);
					waited = waited+1500;
				}
			}
			
		} catch (Exception e) {
			// Any exception, including an interrupt during sleep, is only printed, and the finally
			// block still moves on to the next screen.
			System.out.println("EXc="+e);
		} finally {
			PlayerStore ps = new PlayerStore(activity);
			int profileCount = 0;
		
			profileCount = ps.countProfiles();
			
			// With no saved profiles, the lite build opens the ad screen with adTarget 1, and the
			// full build starts nothing here.
			if(profileCount != 0)
			{
				// A second store instance reads the last chosen profile and is closed at once,
				// separately from ps, which is closed after the branches.
				PlayerStore lastStore = new PlayerStore(activity);
				int lastChosen = lastStore.lastChosenProfileId();
				OpponentState playerState = lastStore.getProfile(lastChosen);
				
        		activity.app.musicEnabled = playerState.useMusic;
        		activity.app.soundEnabled = playerState.useSound;
        		activity.app.vibrationEnabled = playerState.useVibration;
				
				ChosenPlayer cp = null;
				cp = lastStore.loadLastChosen();
				lastStore.closeDatabase();
				
				// hasGoneToHome chooses between resuming straight into a fight and, in the lite
				// build, showing the ad screen with adTarget 0; the full build starts nothing in
				// that case.
				if(cp.hasGoneToHome)
				{
					activity.app.setCurrentPlayerName(playerState.name);
					activity.app.furyIndex = cp.weaponId;
					activity.app.judgementIndex = cp.judgementId;
					activity.app.locationIndex = cp.locationId;
					activity.app.setFightLevel(cp);
					
					OpponentDatabase od = new OpponentDatabase(activity);
        			// The opponent is whichever profile the opponent database recorded as last
        			// chosen.
        			OpponentProfile profile = od.loadProfile(od.loadLastChosen().profileId);
        			od.close();
        			
        			activity.app.setOpponent(profile);
					
					final Intent fightIntent = new Intent(activity.getBaseContext(), FaceFighterActivity.class);
					
					fightIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(fightIntent);
				}
				else
				{
					if(FaceFighterApplication.liteBuild){
						activity.app.adTarget = 0;

						final Intent intentAds = new Intent(activity.getBaseContext(), LargeAdActivity.class);
				
						intentAds.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intentAds);
					}
				}
			}
			else
			{
				if(FaceFighterApplication.liteBuild){
					final Intent intentAds = new Intent(activity.getBaseContext(), LargeAdActivity.class);

					intentAds.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intentAds);

					activity.app.adTarget = 1;
				}
			}
			
			ps.closeDatabase();
			
			// returnToMenu is set last, after any screen launch, on every path out of run.
			activity.returnToMenu = true;
		}
	}

}
