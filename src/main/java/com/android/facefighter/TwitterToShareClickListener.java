/*
 * Back-to-share button on the Twitter screen: marks navigatingBack, plays the click sound if
 * enabled, then returns to the share screen with CLEAR_TOP and finishes the Twitter screen.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class TwitterToShareClickListener implements View.OnClickListener{

	final TwitterActivity activity;
	
	TwitterToShareClickListener(TwitterActivity anActivity){
		activity = anActivity;
	}
	
	@Override
	public void onClick(View arg0) {
        activity.navigatingBack = true;
        
		if(activity.engine !=null && activity.app.soundEnabled){
        	activity.engine.playSound("audio:/UIButtonClick", 
        							 TwitterActivity.instance, 
        							 false, 
        							 1 );
        }
        
		final Intent i = new Intent(activity.getBaseContext(), ShareActivity.class);
		
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
		activity.finish();
	}

}
