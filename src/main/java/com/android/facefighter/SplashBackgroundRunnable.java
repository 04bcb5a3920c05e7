/*
 * Runs on the UI thread to set the splash layout's background to one of four drawables chosen by
 * imageIndex. The loader thread changes the index and reposts this same instance. Each drawable it
 * sets is also added to the activity's drawables list.
 */
package com.android.facefighter;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.cyvelin.facefighterlite.R;

public class SplashBackgroundRunnable implements Runnable
{
	final SplashScreenActivity activity;
	
	private LinearLayout layout = null;
	private int imageIndex=0;
	
	public SplashBackgroundRunnable(SplashScreenActivity anActivity, LinearLayout layout, int imageIndex)
	    {
		        activity = anActivity;
		 
		        this.layout = layout;
		        this.imageIndex = imageIndex;
	    }
	    
	    public void setImageIndex(int imageIndex){
	    	this.imageIndex = imageIndex;
	    }
	    
	    public void run()
	    {
	    	Drawable drawable = null;
	    	
	    	// Indexes 0 to 3 each pick an image; any other value leaves both the background and
	    	// the drawables list untouched.
	    	switch(imageIndex){
	    	case 0:
	    		drawable = activity.getResources().getDrawable(R.drawable.splashscreen);
	    		break;
	    	case 1:
	    		drawable = activity.getResources().getDrawable(R.drawable.splashscreen1);
	    		break;
	    	case 2:
	    		drawable = activity.getResources().getDrawable(R.drawable.splashscreen_flash);
		    	break;
	    	case 3:
	    		drawable = activity.getResources().getDrawable(R.drawable.splashscreen2);
		    	break;
	    	default:
	    		break;
	    	}
	                
	    	if(drawable != null){
		 		layout.setBackgroundDrawable(drawable);
		 		activity.drawables.add(drawable);
	    	}
	    }
}
