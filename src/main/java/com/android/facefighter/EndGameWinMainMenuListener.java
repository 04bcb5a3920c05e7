/*
 * Plays the click sound, then goes from the victory screen to the main menu and finishes the
 * victory screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

/**
 * Returns from the victory screen to the main menu.
 */
class EndGameWinMainMenuListener implements View.OnClickListener{

	final EndGameWinActivity activity;
	
	EndGameWinMainMenuListener(EndGameWinActivity anActivity){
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
        
		Intent intent = new Intent(activity.getBaseContext(), MainMenuActivity.class);
		// CLEAR_TOP removes any activities above an existing main menu instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

}
