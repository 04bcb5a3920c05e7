/*
 * Plays the click sound, keeps the victory screen's resources alive, opens the share screen and
 * finishes the victory screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

/**
 * Share on the victory screen: opens the share hub with the composed picture.
 */
class EndGameWinShareListener implements View.OnClickListener{

	final EndGameWinActivity activity;
	
	EndGameWinShareListener(EndGameWinActivity anActivity){
		activity = anActivity;
	}

	@Override
	public void onClick(View arg0) {
		// Marks this exit as a move between the game's screens before the activity stops.
		activity.navigatingBack = true;
		
		if(activity.engine !=null && activity.app.soundEnabled){
	    	activity.engine.playSound("audio:/UIButtonClick", 
	    							 EndGameWinActivity.current, 
	    							 false, 
	    							 1 );
	    }
		
		// onDestroy then skips releaseResources, which would recycle app.composedImage; the share
		// screens show it.
		activity.keepResources = true;
		Intent intent = new Intent(activity.getBaseContext(), ShareActivity.class);
		activity.startActivity(intent);
		// finish comes after keepResources is set, because finishing leads to onDestroy, which
		// reads the flag.
		activity.finish();
	}

}
