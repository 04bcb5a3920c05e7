/*
 * Plays the click sound and starts the fight by calling the activity's own onActivityResult with
 * request 999 and RESULT_OK, so the Fight button and that result share one path.
 */
package com.android.facefighter;

import android.app.Activity;
import android.view.View;

/**
 * Fight button: takes the chosen opponent on to the loading screen.
 */
class ChooseEnemyPlayClickListener implements View.OnClickListener{

	final ChooseEnemyActivity activity;
	
	ChooseEnemyPlayClickListener(ChooseEnemyActivity anActivity){
		activity = anActivity;
	}

	@Override
	public void onClick(View arg0) {
		// Set before onActivityResult runs, because that path opens the next screen and the
		// picker's stop follows.
		activity.navigatingBack = true;
		
		if(activity.engine !=null && activity.app.soundEnabled){
	    	activity.engine.playSound("audio:/UIButtonClick", 
	    							 ChooseEnemyActivity.current, 
	    							 false, 
	    							 1 );
	    }
		
		// Request 999's branch finishes this screen and opens the loading screen; onPause hands
		// the chosen opponent and difficulty to the app on the way.
		activity.onActivityResult(999, Activity.RESULT_OK, null);
	}

}
