/*
 * Startup screen. onCreate shows the splash layout, records in the application whether other music
 * is already playing, and starts a SplashLoaderThread that is given this activity and the splash
 * view. A static instance lets the static helpers showExitMessage and forceExit reach the screen.
 * recycleResources detaches and recycles the bitmaps in the drawables list. returnToMenu decides
 * whether stopping recycles them and whether restarting opens the main menu. The back, menu, focus
 * and search keys and all trackball events are consumed.
 */
package com.android.facefighter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyvelin.facefighterlite.R;
import com.engine.AudioPlayer;

import dalvik.system.VMRuntime;

import java.util.ArrayList;

public class SplashScreenActivity extends Activity {
	FaceFighterApplication app = null;
	private boolean initialized = false;
	/**
	 * Set in onCreate and never cleared in this class. The static helpers check it for null before
	 * using it.
	 */
	public static SplashScreenActivity instance = null;
	private Thread loaderThread = null;
	/**
	 * Raw list of Drawable objects that recycleResources walks and then sets to null. Nothing in
	 * this class adds entries to it.
	 */
	ArrayList drawables = null;
	/**
	 * Read in onStop and onRestart; nothing in this class sets it.
	 */
	boolean returnToMenu = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Any Throwable, including errors, is caught and printed, so a failed start leaves the
		// splash screen open with no loader thread.
		try {
			  super.onCreate(savedInstanceState);
			  
			  setContentView(R.layout.splashscreen);
			  instance = this;
			  
			  app = (FaceFighterApplication)getApplication();
			  drawables = new ArrayList();
			  
			  // Remember whether music was already playing
		      AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		      // This only ever sets musicLocked to true; nothing in this class sets it back to
		      // false.
		      if (audioManager.isMusicActive()) 
		      {
		          app.musicLocked = true;   
		      }
		      // checkMusic is turned off on every start, whether or not music was found playing.
		      app.checkMusic = false;
		      
		      LinearLayout splashLauncherView = (LinearLayout)findViewById(R.id.SplashScreenView);
	          // The thread gets this activity twice, as two separate constructor arguments,
	          // together with the splash view it works on.
	          loaderThread = new SplashLoaderThread(this, this, splashLauncherView);
	          loaderThread.start();
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void recycleResources() {
		// Hides the window before the content view is replaced, so the blank view swapped in below
		// is never shown.
		this.setVisible(false);
		loaderThread = null;
		
		if(drawables != null) {
			// The splash layout is replaced by an empty View first, so no view still draws the
			// bitmaps recycled below.
			this.setContentView(new View(this.getBaseContext()));
			for(int i = 0; i < drawables.size(); i++) {
				Drawable drawable = (Drawable)drawables.get(i);
				if(drawable != null) {
					// Clearing the callback detaches each drawable from its view before its bitmap
					// is recycled. Null entries and non-bitmap drawables are skipped.
					drawable.setCallback(null);
					if(drawable instanceof BitmapDrawable) {
						((BitmapDrawable)drawable).getBitmap().recycle();
		            }
				}
			}
			drawables.clear();
			drawables = null;
		}
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
	        // Resources are recycled before the shared AudioPlayer is released; an exception from
	        // either step is printed, not thrown.
	        recycleResources();
	        AudioPlayer audioPlayer = AudioPlayer.getInstance();
			if(audioPlayer != null)
	        	audioPlayer.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        if(returnToMenu)
        	recycleResources();
    }
	
	@Override
    protected void onPause() {
        super.onPause();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
	}
	
	@Override
    protected void onStart() {
       super.onStart();
    }
	
	@Override
	protected void onRestart() {
	    super.onRestart();
	    if(returnToMenu) {
		    // CLEAR_TOP removes any activities above an existing MainMenuActivity instead of
		    // stacking a new copy on top of them.
		    Intent intent = new Intent(getBaseContext(), MainMenuActivity.class)
	        	.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 9988);
	    }
	}
	
	public static void showExitMessage() {
		if(instance != null) {
			// Makes the window visible again, in case recycleResources hid it, so the toast has a
			// visible screen.
			instance.setVisible(true);
			Toast.makeText(instance.getBaseContext(), "Oops! Exiting. Sorry!", Toast.LENGTH_LONG).show();
		}
		
    	// The runnable is posted 2000 ms later, even when instance is null and no toast was shown.
    	SplashInitRunnable splashInitRunnable = new SplashInitRunnable();
    	Handler splashInitHandler = new Handler();
    	splashInitHandler.postDelayed(splashInitRunnable, 2000);
	}
	
	public static void forceExit() {
		if(instance != null) {
			instance.finish();
		}
	    // Repeated collection and finalization requests, with a 100 ms pause between them, ask the
	    // runtime to free memory as the screen finishes.
	    System.gc();
	    System.runFinalization();
        try {
	        Thread.sleep(100);
        } 
        catch (InterruptedException e) {
	    	// do nothing
        }
        VMRuntime.getRuntime().runFinalizationSync();
        System.gc();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes the key, so back, menu, focus and search do nothing while
    	// loading.
    	if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
		
    	if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
    	
    	if (keyCode == KeyEvent.KEYCODE_FOCUS)
            return true;
    	
    	if (keyCode == KeyEvent.KEYCODE_SEARCH)
    	    return true;
    	
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Every trackball event is consumed and ignored.
        return true;
    }
}
