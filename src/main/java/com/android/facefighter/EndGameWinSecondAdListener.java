/*
 * Plays the click sound, then opens either the stats screen or, in the lite build, the full-screen
 * ad, and finishes the victory screen. The ad path sets app.adTarget first so the ad screen knows
 * where to go on.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

/**
 * Stats on the victory screen: the fight stats, through the full-screen ad in the lite
 * build.
 */
class EndGameWinSecondAdListener implements View.OnClickListener{

	final EndGameWinActivity activity;
	
	EndGameWinSecondAdListener(EndGameWinActivity anActivity){
		activity = anActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		// Set before startActivity so the victory screen's stop is read as a move within the game.
		activity.navigatingBack = true;
		
		if(activity.engine !=null && activity.app.soundEnabled){
	    	activity.engine.playSound("audio:/UIButtonClick", 
	    							 EndGameWinActivity.current, 
	    							 false, 
	    							 1 );
	    }
        
        Intent intent = new Intent(activity.getBaseContext(), ShowStatsActivity.class);
        if(FaceFighterApplication.liteBuild){
        	// The ad screen goes on to the stats screen when it closes.
        	activity.app.adTarget=4;
        	intent = new Intent(activity.getBaseContext(), LargeAdActivity.class);
        }
        // NO_HISTORY keeps whichever screen opens, stats or ad, out of the back stack once the
        // user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
        activity.finish();
	}

}
