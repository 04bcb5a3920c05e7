/*
 * Click handler for the ad button on the share screen: it marks the activity as navigating back,
 * plays the click sound when an engine exists and sound is on, and in the lite build opens the
 * large ad screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class AdShareClickListener implements View.OnClickListener{
	
	final ShareActivity activity;
	
	AdShareClickListener(ShareActivity anActivity) {
		activity = anActivity;
	}

	@Override
	public void onClick(View arg0) {
			activity.navigatingBack = true;
		
			if(activity.engine !=null && activity.app.soundEnabled){
            	activity.engine.playSound("audio:/UIButtonClick", 
            							 ShareActivity.instance, 
            							 false, 
            							 1 );
            }
            
            if(FaceFighterApplication.liteBuild){
	         	activity.app.adTarget=2;
	  	        final Intent intentAds = new Intent(activity.getBaseContext(), LargeAdActivity.class);
	  	   	    // NO_HISTORY keeps the ad screen off the back stack, and finish() closes the share
	  	   	    // screen, so Back from the ad does not land here.
	  	   	    intentAds.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	  	   	    activity.startActivity(intentAds);
	  	   	    activity.finish();
            }
		}
	}
