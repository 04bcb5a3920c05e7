/*
 * Shows a full-screen advertisement with a skip button. initContent sets the background image and
 * places the skip button at the top right, with a margin chosen by screen width. It requests a
 * 300x250 text-and-image ad only when a mobile or Wi-Fi network is connected or connecting;
 * otherwise the ad view is hidden. The Back key leaves for the screen chosen by the application's
 * adTarget. cleanup, run from onDestroy, swaps in an empty content view and drops the view,
 * listener and service references together with the static instance.
 */
package com.android.facefighter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.cyvelin.facefighterlite.R;
import com.google.ads.AdSenseSpec;
import com.google.ads.AdSenseSpec.AdFormat;
import com.google.ads.AdSenseSpec.AdType;
import com.google.ads.AdSenseSpec.ExpandDirection;
import com.google.ads.GoogleAdView;

public class LargeAdActivity extends BaseActivity{
	
	/**
	 * Set in initContent and cleared in cleanup.
	 */
	public static LargeAdActivity instance = null;
	
    private ImageView backgroundView = null;
    private ConnectivityManager connectivityManager = null;
    private Button skipButton = null;
    /**
     * Created with the activity and given it, attached to the skip button in initContent, and
     * nulled in cleanup.
     */
    View.OnClickListener skipClickListener = new LargeAdCloseListener(this);
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);	
    }
	
    @Override
    protected void initContent()
    {
	    setContentView(R.layout.largeadscreen);
	    
		instance = this;
		connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
		
	    DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    
	    Typeface type = FaceFighterApplication.getTypeface(0);
        
	    backgroundView = (ImageView)findViewById(R.id.LargeAdBGView);
	    backgroundView.setImageResource(R.drawable.largeadbg);
	    
	    skipButton = (Button)findViewById(R.id.LargeAdSkipButton);
	    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    // Top margin is 10 px in every case. The right margin is 15 px at width 480, 80 px when
	    // the width is above 800, and 55 px otherwise; for example 854 gives 80 and 800 gives 55.
	    if(metrics.widthPixels == 480)
	    {
	    	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    	params.setMargins(0, 10,15, 0);
	    }else
	    {
	    	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    	if(metrics.widthPixels > 800){
		    	params.setMargins(0,10,80, 0);
	    	}else{
	    		//normal size screen
		    	params.setMargins(0,10,55, 0);		        		
	    	}
	    }
	    skipButton.setLayoutParams(params);
	    skipButton.setTypeface(type);
	    skipButton.setOnClickListener(skipClickListener);
	    
	    try{
			 // The ad view is hidden only when neither mobile nor Wi-Fi is connected or
			 // connecting; a missing network type counts as disconnected. Any exception thrown in this
			 // block is printed, and the screen still shows its skip button.
			 if((networkState(connectivityManager, ConnectivityManager.TYPE_MOBILE) != NetworkInfo.State.CONNECTED )&& (networkState(connectivityManager, ConnectivityManager.TYPE_WIFI) != NetworkInfo.State.CONNECTED)
					 && (networkState(connectivityManager, ConnectivityManager.TYPE_MOBILE) != NetworkInfo.State.CONNECTING )&& (networkState(connectivityManager, ConnectivityManager.TYPE_WIFI) != NetworkInfo.State.CONNECTING)){
				 ((GoogleAdView)findViewById(R.id.layout_Largead)).setVisibility(View.GONE);
			 }else{
					 // Requests text-and-image ads in the 300x250 format that expand downward,
					 // with test mode off.
					 AdSenseSpec adSenseSpec = new AdSenseSpec("YOUR_ADSENSE_CLIENT_ID")
				.setCompanyName("Example Studio")
				.setAppName("FaceFighter Free")
		        .setChannel("YOUR_ADSENSE_CHANNEL_ID")
		        .setAdType(AdType.TEXT_IMAGE)
		        .setExpandDirection(ExpandDirection.BOTTOM)
		        .setAdFormat(AdFormat.FORMAT_300x250)
		        .setAdTestEnabled(false);

			 	((GoogleAdView)findViewById(R.id.layout_Largead)).showAds(adSenseSpec);
			 }
	    }catch (Exception e) {e.printStackTrace();}    
    }
    
	private void cleanup()
	{
		instance = null;
		// The layout is detached by swapping in an empty view before the background image view is
		// hidden; setBackgroundResource(0) then removes its background drawable.
		setContentView(new View(this.getBaseContext()));
	    backgroundView.setVisibility(View.INVISIBLE);
	    backgroundView.setBackgroundResource(0);

	    backgroundView = null;
	    skipButton = null;
	    skipClickListener = null;

	    
	    connectivityManager = null;
	}
    
	@Override
	protected void onDestroy() {
		cleanup();
		super.onDestroy();
	}
	
    @Override
	protected void onStop() {
		super.onStop();
	}
    
    @Override
    protected void onPause() {
            super.onPause();
            
    }

    @Override
    protected void onResume() {
            super.onResume();
            engine.setMusicPaused(false);
            engine.setEffectsPaused(false);
    }
	
    @Override
	protected void onStart() {
		super.onStart();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        { 
        	
        	// Back returns to the screen recorded in adTarget: 0 main menu, 1 profile, 2 win, 3
        	// lose, 4 stats, 5 choose enemy. Any other value starts nothing. NO_HISTORY keeps the
        	// started screen out of the back stack once the user leaves it.
        	if(app.adTarget == 0)
			{
				Intent mainIntent = new Intent(this.getBaseContext(), MainMenuActivity.class);
	            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            this.startActivity(mainIntent);
	            this.finish();
			}else if(app.adTarget == 1)
			{
				Intent mainIntent = new Intent(this.getBaseContext(), ProfileActivity.class);
	            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            this.startActivity(mainIntent);
	            this.finish();
			}else if(app.adTarget == 2)
			{
				Intent mainIntent = new Intent(this.getBaseContext(), EndGameWinActivity.class);
	            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            this.startActivity(mainIntent);
	            this.finish();
			}else if(app.adTarget == 3)
			{
				Intent mainIntent = new Intent(this.getBaseContext(), EndGameLoseActivity.class);
	            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            this.startActivity(mainIntent);
	            this.finish();
			}else if(app.adTarget == 4)
			{
				Intent mainIntent = new Intent(this.getBaseContext(), ShowStatsActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            this.startActivity(mainIntent);
	            this.finish();
			}else if(app.adTarget == 5)
			{
				Intent mainIntent = new Intent(this.getBaseContext(), ChooseEnemyActivity.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	            this.startActivity(mainIntent);
	            this.finish();
			}
        }
        else if(keyCode == KeyEvent.KEYCODE_SEARCH)
        {
        	// Search, camera focus and Menu keys are consumed by returning true, so the superclass
        	// never sees them.
        	return true;
        }else if(keyCode == KeyEvent.KEYCODE_FOCUS)
        {
        	return true;
        }else if(keyCode == KeyEvent.KEYCODE_MENU)
        {
        	return true;
        }       
        
        // Back reaches this line even after a target screen was started, so the superclass still
        // handles that key press.
        return super.onKeyDown(keyCode, event);
    }
}
