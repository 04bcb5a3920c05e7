/*
 * Upload button on the Twitter screen: marks navigatingBack, plays the click sound and shows a
 * progress dialog. It then starts a new thread that runs TwitterUploadRunnable, so the upload
 * stays off the UI thread.
 */
package com.android.facefighter;

import android.app.ProgressDialog;
import android.view.View;

class TwitterUploadClickListener implements View.OnClickListener{

	final TwitterActivity activity;
	
	TwitterUploadClickListener(TwitterActivity anActivity){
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
		
		// The dialog is stored on the activity so that TwitterUploadHandler can change its message
		// and cancel it.
		activity.progressDialog = ProgressDialog.show( TwitterActivity.instance, null,    
		           "Connecting... Please wait ... ", false );
	    			    			
		new Thread(new TwitterUploadRunnable(this)).start();
	}

}
