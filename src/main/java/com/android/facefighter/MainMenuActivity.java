/*
 * Runs the main menu. initContent wires the menu buttons to listeners created with the activity
 * and places the animated AppyFu and AppyBubble buttons and the welcome text by screen width. It
 * also runs a pending OpenFeint setup once. An info ScrollView scrolls by itself: initInfoScroll
 * jumps to the logo and starts a Timer with a MainMenuRefreshTask, and autoScrollStep moves 2 px
 * per call and wraps at the end of the story text. Touching the view stops the timer and lifting
 * the finger restarts it. Back stops music, ends the Flurry session, calls
 * SplashScreenActivity.forceExit and finishes.
 */
package com.android.facefighter;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.game.OpenFeintManager;
import com.cyvelin.facefighterlite.R;
import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainMenuActivity extends BaseActivity implements View.OnTouchListener{
	public static MainMenuActivity instance = null;
	/**
	 * Reset to false on every onResume.
	 */
	boolean resumed = false;
	
	/**
	 * Target vertical scroll offset in pixels. It starts at the logo's top and wraps to 0 after
	 * passing the story text's bottom.
	 */
	private int scrollPosition;
	/**
	 * When true, the next autoScrollStep takes over the view's current position instead of
	 * advancing.
	 */
	private boolean autoScrolling = false;
	private Timer scrollTimer = null;
	private TimerTask scrollTask = null;
	Runnable scrollStepRunnable = new MainMenuRefreshRunnable(this);
	
    ConnectivityManager connectivityManager = null;
    
    private Button fightButton = null;
    View.OnClickListener fightClickListener = new ChooseEnemyClickListener(this);
    private Button makeFoeButton = null;
    View.OnClickListener makeFoeClickListener = new MakeFoeClickListener(this);
    private Button profileButton = null;
    View.OnClickListener profileClickListener = new ProfileClickListener(this);
    private Button openFeintButton = null;
    View.OnClickListener openFeintClickListener = new OpenFeintDashboardListener(this);
    private Button upgradeButton = null;
    View.OnClickListener upgradeClickListener = new MainMenuNetworkClickListener(this);
    private Button appyFuButton = null;
    View.OnClickListener appyFuClickListener = new MainMenuContinueClickListener(this);
    private Button appyBubbleButton = null;
    View.OnClickListener appyBubbleClickListener = new MainMenuOfflineClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
           // Set before super.onCreate so the flag is already off while the superclass runs.
           showLowMemoryToast = false;
           super.onCreate(savedInstanceState);
           // contentLoaded is checked after the superclass has run; when it is false,
           // SplashScreenActivity.showExitMessage is called.
           if(false == contentLoaded){
                   SplashScreenActivity.showExitMessage();
           }
    }
    
    @Override
    protected void initContent()
    {
    	if(FaceFighterApplication.liteBuild)
			setContentView(R.layout.mainscreenlite);
		else // the full build has no layout of its own; this one holds every view read below
			setContentView(R.layout.mainscreenlite);
			
			instance = this;
			if(app != null)
			{
				// openFeintPending is a one-shot flag. It is cleared after the manager is created, so
				// the sync runs once until something sets the flag again.
				if(app.openFeintPending)
				{
					OpenFeintManager.getOrCreate(true, (app));
					app.openFeintPending = false;
				}
			}
	    
		connectivityManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
			
        Typeface type = FaceFighterApplication.getTypeface(0);
        
        fightButton = (Button)findViewById(R.id.FightButton);
		fightButton.setTypeface(type);
		fightButton.setOnClickListener(fightClickListener);
		
		makeFoeButton = (Button)findViewById(R.id.MakeFoeButton);
		makeFoeButton.setTypeface(type);
		makeFoeButton.setOnClickListener(makeFoeClickListener);
		
		profileButton = (Button)findViewById(R.id.ProfileButton);
		profileButton.setTypeface(type);
		profileButton.setOnClickListener(profileClickListener);
		
		openFeintButton = (Button)findViewById(R.id.OpenFeintButton);
		openFeintButton.setTypeface(type);
		openFeintButton.setOnClickListener(openFeintClickListener);
        
		// UpgradeButton is looked up only in lite builds, so upgradeButton stays null in the full
		// build.
		if(FaceFighterApplication.liteBuild)
        {
                upgradeButton = (Button)findViewById(R.id.UpgradeButton);
                upgradeButton.setTypeface(type);
                upgradeButton.setOnClickListener(upgradeClickListener);
        }
       
        appyFuButton = (Button)findViewById(R.id.AppyFuButton);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.appyfuanim);
        appyFuButton.startAnimation(anim);
        appyFuButton.setOnClickListener(appyFuClickListener);
        
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		 DisplayMetrics metrics = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 // The AppyFu button sits above the welcome text, 10 px from the left at width 480 and 15
		 // px at any other width.
		 if(metrics.widthPixels == 480)
		 {
			
			 params.addRule(RelativeLayout.ABOVE, R.id.Welcome);
			 params.setMargins(10,0,0,0);
		 }else
		 {
			 params.addRule(RelativeLayout.ABOVE, R.id.Welcome);
			 params.setMargins(15,0,0,0);
		 }
		 
		 appyFuButton.setLayoutParams(params);
		
		 appyBubbleButton = (Button)findViewById(R.id.AppyBubbleButton);
	     anim = AnimationUtils.loadAnimation(this, R.anim.appybubbleanim);
	     appyBubbleButton.startAnimation(anim);
	     appyBubbleButton.setOnClickListener(appyBubbleClickListener);
		
		 params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		 // The negative left margin makes the bubble overlap the AppyFu button by 30 px at width
		 // 480 or 40 px otherwise, with its bottom raised 10 or 15 px.
		 if(metrics.widthPixels == 480)
		 {
			 params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.AppyFuButton);
			 params.addRule(RelativeLayout.RIGHT_OF, R.id.AppyFuButton);
			 params.setMargins(-30,0,0,10);
		 }else
		 {
			 params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.AppyFuButton);
			 params.addRule(RelativeLayout.RIGHT_OF, R.id.AppyFuButton);
			 params.setMargins(-40,0,0,15);
		 }
        
        appyBubbleButton.setLayoutParams(params);

        TextView welcomeText = (TextView)findViewById(R.id.Welcome);
        welcomeText.setTypeface(type);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Welcome text bottom margin is 6 px in lite builds and 8 px in full builds at width 480,
		// and 12 px at any other width.
		if(metrics.widthPixels == 480)
		 {
			if(FaceFighterApplication.liteBuild)
			{
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.setMargins(0, 0,0,6);
			}
			else
			{
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.setMargins(0, 0,0, 8);
			}
		 }else
		 {
			 params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        params.setMargins(0, 0,0, 12);
		 }
        welcomeText.setLayoutParams(params);
        
        TextView storyIntroText = (TextView)findViewById(R.id.StoryIntro);
        storyIntroText.setTypeface(type);

    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
			instance = null;
		    fightButton = null;
		    fightClickListener = null;
		    makeFoeButton = null;
		    makeFoeClickListener = null;
		    profileButton = null;
		    profileClickListener = null;
		    openFeintButton = null;
		    openFeintClickListener = null;
		    upgradeButton = null;
		    upgradeClickListener = null;
		   appyFuButton = null;
		   appyFuClickListener = null;
		   appyBubbleButton = null;
		   appyBubbleClickListener = null;
		    connectivityManager = null;
			stopScrolling();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Explicit collection request made after the references above have been dropped.
		System.gc();
	}
	
	@Override
	protected void onStop() {
		// The return value is ignored, so unlike the loading screen the menu never finishes itself
		// here.
		app.leaveGameIfNeeded(true, engine, navigatingBack);
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopScrolling();
	}

	@Override
	protected void onResume() {
		// checkMusic is a one-shot check. On the first resume after it is set, music that is
		// already playing sets musicLocked, and clearing the flag makes later resumes skip the
		// check.
		if(app.checkMusic)
		{
			AudioManager am = (AudioManager)this.getSystemService(AUDIO_SERVICE);
			if(am.isMusicActive())
			{
				app.musicLocked = true;
			}
			app.checkMusic = false;
		}
		super.onResume();
		resumed = false;
		// A new Handler is created on each resume; MainMenuUpdateRunnable runs on this thread 100
		// ms later.
		Handler handler = new Handler();
		handler.postDelayed(new MainMenuUpdateRunnable(this), 100);
	}
	
	@Override
	protected void onStart() {
		// A Flurry session starts on every onStart but ends only in the Back branch of onKeyDown.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		super.onStart();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Only touches on the info scroll view start or stop auto-scrolling. Every event still
		// goes to v.onTouchEvent, so the view scrolls under the finger and its result is returned.
		ScrollView sv = (ScrollView) findViewById(R.id.InfoScrollView);
		
		if (v == sv)
		{
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
					stopScrolling();
					break;
				
				case MotionEvent.ACTION_UP:
					// fromTouch true makes the next step take over the position the user left,
					// rather than jumping back to scrollPosition.
					startScrolling(true);
					break;
			}
		}
		return v.onTouchEvent(event);
	}
		
	/**
	 * If the scroll view is missing, no jump or touch listener is set, but scrolling still starts
	 * from the current scrollPosition.
	 */
	public void initInfoScroll() {
		ViewGroup vg = (ViewGroup)findViewById(R.id.InfoScrollView);
		if (vg != null)
		{
            vg.setOnTouchListener(this);
            
			View vw = findViewById(R.id.StoryIntroLogo);
			scrollPosition = vw.getTop();
			vg.scrollTo(0, scrollPosition);
		}
		startScrolling(false);
	}
	
	// fromTouch: on the next step, continue from where the user left the scroll view
	private void startScrolling(boolean fromTouch) {
		// Stopping first keeps at most one timer alive. stopScrolling also resets autoScrolling,
		// which is why the flag is assigned after it.
		stopScrolling();
		autoScrolling = fromTouch;
		scrollTask = new MainMenuRefreshTask(this) ;
		scrollTimer = new Timer();
		// First run after 3000 ms, then every 50 ms, on the Timer's own background thread.
		scrollTimer.schedule(scrollTask, 3000, 50);
	}
	
	private void stopScrolling() {
		if (scrollTask != null)
		{
			scrollTask.cancel();
			scrollTask = null;
		}
		if (scrollTimer != null)
		{
			// Cancelled tasks are purged before the timer itself is cancelled and dropped.
			scrollTimer.purge();
			scrollTimer.cancel();
			scrollTimer = null;
		}
		
		autoScrolling = false;
	}
	
	/**
	 * Calls ScrollView methods, so it must run on the UI thread. Example: with StoryIntro's bottom
	 * at 1000 and scrollPosition at 998, a step gives 1000, which is not past 1000, so it
	 * smooth-scrolls; the next step gives 1002 and jumps to 0.
	 */
	final void autoScrollStep() {
		
		ScrollView sv = (ScrollView) findViewById(R.id.InfoScrollView);
		
		if (autoScrolling)
		{
			scrollPosition = sv.getScrollY();
			sv.scrollTo(0, scrollPosition);
			
			autoScrolling = false;
		}
		else
		{
			scrollPosition += 2;
			
			View vw = findViewById(R.id.StoryIntro);
			
			if (scrollPosition > vw.getBottom())
			{
				// end reached
				scrollPosition = 0;
				sv.scrollTo(0, scrollPosition);
			}
			else
			{
				sv.smoothScrollTo(0, scrollPosition);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{ 
			// engine may be null here, so music is stopped only when it exists.
			if (engine != null) engine.stopMusic();
			FlurryAgent.onEndSession(this);
			SplashScreenActivity.forceExit();
			finish();
			ret = true;
		}
		else
		{
			// Every key other than Back gets the superclass's handling and result.
			ret = super.onKeyDown(keyCode, event);
		}			
		
		return ret;
	}
}
