/*
 * Ad button on the stats screen: flags the activity as navigating back and plays the click sound
 * if possible. In the lite build it also sets adTarget to 5, opens the large ad screen without
 * history and closes the stats screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class StatsAdClickListener implements View.OnClickListener{

	final ShowStatsActivity activity;
	
	StatsAdClickListener(ShowStatsActivity anActivity){
		activity = anActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.navigatingBack = true;
		
		if(activity.engine !=null && activity.app.soundEnabled){
	    	activity.engine.playSound("audio:/UIButtonClick", 
	    							 ShowStatsActivity.instance, 
	    							 false, 
	    							 1 );
	    }
        
        if(FaceFighterApplication.liteBuild){
        	activity.app.adTarget=5;
 	        final Intent intentAds = new Intent(activity.getBaseContext(), LargeAdActivity.class);
 	   	    intentAds.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
 	   	    activity.startActivity(intentAds);
 	   	    activity.finish();
        }
	}

}
