/*
 * Builds the victory screen after a won fight: it composes a picture from the opponent's face and
 * a randomly picked caption template, shows the player and opponent names with a fixed remark,
 * attaches the button listeners and records the score. initContent does everything in one pass: it
 * decodes the two bitmaps, combines them into app.composedImage, places the text views and then
 * calls submitScore. The bitmaps and the static current reference stay held until onDestroy, which
 * releases them unless keepResources is true. app.composedImage lives on the application and
 * FacebookMain draws from it, so releasing it here affects that screen too.
 */
package com.android.facefighter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelin.facefighterlite.R;
import com.app.game.HighScore;
import com.app.game.HighScoreStore;
import com.app.game.LeaderboardId;
import com.app.game.OpenFeintManager;
import com.app.game.PlayerStore;
import com.app.game.Profile;

import java.util.ArrayList;
import java.util.Random;

public class EndGameWinActivity extends BaseActivity {
	/**
	 * Static handle to the live win screen. initContent sets it and releaseResources clears it, so
	 * it is null before the screen is built and after it is released.
	 */
	public static EndGameWinActivity current = null;
	
	//Data
	public String playerName;
	public String opponentName;
	
	/**
	 * When true, onDestroy skips releaseResources and the GC, so every bitmap, app.composedImage
	 * included, survives the destruction of this activity.
	 */
	boolean keepResources = false;
	
	//Temp Data
	private ArrayList templateIds = new ArrayList();
	/**
	 * The opponent face, decoded in initContent. It is the bottom layer of the composed image and
	 * sets that image's size.
	 */
	private Bitmap background = null;
	/**
	 * The randomly chosen caption template, drawn over background.
	 */
	private Bitmap template = null;
	
    private ImageView logoView = null;
	
	ConnectivityManager connectivityManager=null;
    
    // Button
    private Button fightAgainButton = null;
    /**
     * Field initializers build every listener with this activity before onCreate runs, so each one
     * exists by the time initContent attaches it.
     */
    View.OnClickListener fightAgainListener = new EndGameWinAdListener(this);
    private Button shareButton = null;
    View.OnClickListener shareListener = new EndGameWinShareListener(this);
    private Button statsButton = null;
    View.OnClickListener statsListener = new EndGameWinSecondAdListener(this);
    private Button upgradeButton = null;
    /**
     * Attached only in the lite build, where the layout contains the upgrade button.
     */
    View.OnClickListener upgradeListener = new EndGameWinNetworkCheckListener(this);
    private Button mainMenuButton = null;
    View.OnClickListener mainMenuListener = new EndGameWinMainMenuListener(this);
    
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
    }
    
    @Override
    protected void initContent() {
    	// Only the lite build sets a layout here. Every findViewById below needs a content view
    	// that contains these ids.
    	if (FaceFighterApplication.liteBuild)
    	{
    		setContentView(R.layout.endgamewinlite);
    	}

    	
    	current = this;
    	
    	// Get the player and opponent information for display and for saving
        playerName = app.playerName.toUpperCase();
        // Both names are upper-cased for display. A null name on the application throws
        // NullPointerException here and aborts initContent.
        opponentName = app.opponentName.toUpperCase();        
        
        
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        
        	        
        // Select the template for the photo
        // We have several different meme templates that we can use
        // Add each template to an array and select a random one
        templateIds.add(R.drawable.sharingtemplate01);
        templateIds.add(R.drawable.sharingtemplate02);
        templateIds.add(R.drawable.sharingtemplate03);
        templateIds.add(R.drawable.sharingtemplate04);
        templateIds.add(R.drawable.sharingtemplate05);
        templateIds.add(R.drawable.sharingtemplate06);
        templateIds.add(R.drawable.sharingtemplate07);
        templateIds.add(R.drawable.sharingtemplate08);
        templateIds.add(R.drawable.sharingtemplate09);
        templateIds.add(R.drawable.sharingtemplate10);
        
        Random templateGen = new Random();        
        // nextInt(10) returns 0 to 9, one index for each of the ten templates added above. For
        // example, 3 selects sharingtemplate04.
        int selectedTemplate = templateGen.nextInt(templateIds.size());
        
        
        // Now that we have the template, we need to get the photo based on whether the photo was a captured
        // selfie (id=-1) or an opponent selection (id>-1)
        if (app.getOpponent().faceId != -1)
        {        	
        	// A faceId other than -1 is a drawable resource id. -1 marks a captured selfie, whose
        	// encoded bytes are in faceImage and are decoded in full from offset 0.
        	background = decodeResource((app.getOpponent().faceId)); 
        } else {
        	// Show the snapshot of the selfie
        	background = decodeByteArray(app.getOpponent().faceImage, 0, app.getOpponent().faceImage.length); 
        }
                        
        // templateIds is a raw list, so the stored Integer is cast back and unboxed to a resource
        // id.
        template = decodeResource((Integer)templateIds.get(selectedTemplate));
                
        // The result has the size of background and is kept on the application for later screens.
        // If both allocations in combineBitmaps fail it is null, and the image view then shows
        // nothing.
        app.composedImage = combineBitmaps(background, template);
        
        logoView = (ImageView)findViewById(R.id.StoryIntroLogo);
        logoView.setImageBitmap(app.composedImage);
        
		if (FaceFighterApplication.liteBuild)
		{	
        	// In the lite build the picture is re-anchored, centred horizontally just above the
        	// remark line.
        	RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    	layoutParams.addRule(RelativeLayout.ABOVE, R.id.EndGameComment);
	    	logoView.setLayoutParams(layoutParams);
		}
		
		
		// Index 0 is the MarkerFelt font. getTypeface loads it on first use and caches it.
		Typeface font = FaceFighterApplication.getTypeface(0);
		fightAgainButton = (Button)findViewById(R.id.FightAgainButton);
		fightAgainButton.setTypeface(font);
		fightAgainButton.setOnClickListener(fightAgainListener);
		shareButton = (Button)findViewById(R.id.ShareButton);
		shareButton.setTypeface(font);
		shareButton.setOnClickListener(shareListener);
		statsButton = (Button)findViewById(R.id.StatsButton);
		statsButton.setTypeface(font);
		statsButton.setOnClickListener(statsListener);
		
		
		if (FaceFighterApplication.liteBuild)
		{	
			// This is the lite build
			upgradeButton = (Button)findViewById(R.id.UpgradeButton);
			upgradeButton.setTypeface(font);
			upgradeButton.setOnClickListener(upgradeListener);
		}
		
		
		mainMenuButton = (Button)findViewById(R.id.MainMenuButton);
		mainMenuButton.setTypeface(font);
		mainMenuButton.setOnClickListener(mainMenuListener);
		
		
		DisplayMetrics metrics = new DisplayMetrics();
		// Metrics are read once. A width of exactly 480 pixels moves the name texts. Any other
		// width keeps their layout positions.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		
		// Player Name
		TextView playerNameTextView = (TextView)findViewById(R.id.PlayerNameText);
		playerNameTextView.setTypeface(font);
		playerNameTextView.setText(playerName);
		if (metrics.widthPixels == 480)
		{
			// Re-position the text for HVGA (use the defaults for WVGA)
			RelativeLayout.LayoutParams textLayoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.setMargins(20, 10, 0, 0);
			playerNameTextView.setLayoutParams(textLayoutParams);
		}

		TextView defeatedTextView = (TextView)findViewById(R.id.DefeatedText);
		defeatedTextView.setTypeface(font);
		defeatedTextView.setText("DEFEATED");
		if (metrics.widthPixels == 480)
		{
			// Re-position the text for HVGA (use the defaults for WVGA)
			RelativeLayout.LayoutParams textLayoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);	
			textLayoutParams.addRule(RelativeLayout.BELOW, R.id.PlayerNameText);
			textLayoutParams.setMargins(20, -5, 0, 0);
			defeatedTextView.setLayoutParams(textLayoutParams);
		}
		
		// Opponent Name
		TextView opponentNameTextView = (TextView)findViewById(R.id.OpponentNameText);
		opponentNameTextView.setTypeface(font);
		opponentNameTextView.setText(opponentName);
		if (metrics.widthPixels == 480)
		{
			// Re-position the text for HVGA (use the defaults for WVGA)
			RelativeLayout.LayoutParams textLayoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			textLayoutParams.addRule(RelativeLayout.ABOVE, R.id.EndGameComment);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			textLayoutParams.setMargins(0, 0, 10, 0);
			opponentNameTextView.setLayoutParams(textLayoutParams);
		}
		
		
		// Posters remarks
		TextView commentTextView = (TextView)findViewById(R.id.EndGameComment);
		String endGameMessage = "I BOW BEFORE YOU, " + playerName;		
		commentTextView.setTypeface(font);
		commentTextView.setText(endGameMessage);
				
		// The remark always gets new params, centred at the parent bottom. The bottom margin is 6
		// px in the lite build or 8 px in the full build at 480 px wide, and 12 px at any other
		// width.
		RelativeLayout.LayoutParams textLayoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (metrics.widthPixels == 480)
		{
			textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			// Re-position the text for HVGA (use the defaults for WVGA)
			if (FaceFighterApplication.liteBuild)
			{	
				textLayoutParams.setMargins(0, 0, 0, 6);
			}
			else
			{
				textLayoutParams.setMargins(0, 0, 0, 8);
			}
		}
		else
		{
			textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			textLayoutParams.setMargins(0, 0, 0, 12);	
		}
		commentTextView.setLayoutParams(textLayoutParams);		
        
		// Runs after the UI is built. submitScore swallows its own exceptions, so a storage
		// failure never stops the screen from showing.
		submitScore();
    }
      
    /**
     * Decodes a drawable. On OutOfMemoryError it runs a GC, logs, dumps memory info to stderr and
     * retries once, and a second OutOfMemoryError propagates. A null decode result is also thrown
     * as OutOfMemoryError, so the method never returns null.
     */
    private Bitmap decodeResource(int resourceId)
    {
    	Bitmap bitmap = null;
    	
    	try
    	{
    		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
    	}
    	catch(OutOfMemoryError e)
    	{
    		System.gc();
    		Log.d(EndGameWinActivity.class.getSimpleName(), "decodebitmap fail!");
    		FaceFighterApplication.dumpMemInfo();
    		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
    	}

    	if(bitmap == null)
    		throw new OutOfMemoryError();
    	
    	return bitmap;
    }
    
    /**
     * Same retry-once behaviour as decodeResource, for encoded image bytes; start and length must
     * lie within data. A null result is rethrown as OutOfMemoryError.
     */
    private Bitmap decodeByteArray(byte[] data, int start, int length)
    {
    	Bitmap bitmap = null;
    	
    	try
    	{
    		bitmap = BitmapFactory.decodeByteArray(data, start, length);
    	}
    	catch(OutOfMemoryError e)
    	{
    		System.gc();
    		Log.d(EndGameWinActivity.class.getSimpleName(), "decodebytearray fail!");
    		FaceFighterApplication.dumpMemInfo();
    		bitmap = BitmapFactory.decodeByteArray(data, start, length);
    	}

    	if(bitmap == null)
    		throw new OutOfMemoryError();
    	
    	return bitmap;
    }
    
    /**
     * Drops the view and listener references and recycles background, template and the shared
     * app.composedImage. After this, any screen that still reads app.composedImage gets a recycled
     * bitmap.
     */
    private void releaseResources()
    {
    	Log.d(EndGameWinActivity.class.getSimpleName(), "Successful Destroy!");
    	
    	// Clearing the static first stops it from keeping this destroyed activity reachable.
    	current = null;
    	
    	if(templateIds != null)
    	{
    		templateIds.clear();
    		templateIds = null;
    	}
    	fightAgainButton = null;
        fightAgainListener = null;
        shareButton = null;
        shareListener = null;
    	statsButton = null;
        statsListener = null;
    	mainMenuButton = null;
        mainMenuListener = null;
        
    	connectivityManager = null;
    	
    	if(background != null)
    	{
    		background.recycle();
    		background = null;
    	}
    	if(template != null)
    	{
    		template.recycle();
    		template = null;
    	}
    	if(app != null && app.composedImage != null)
    	{
    		app.composedImage.recycle();
    		app.composedImage = null;
    	}
    }
    
    /**
     * Saves this win as a local high score. If the win ties or beats the stored top score, it also
     * submits the score to the OpenFeint leaderboard for the current difficulty.
     */
    private void submitScore()
    {
    	// Save the high score
    	try
    	{
    		Profile profile = new Profile ();
    		HighScoreStore highScoreStore = 
    			new HighScoreStore(profile, this);
    		HighScore highScore = new HighScore(profile);
    		
    		highScore.winnerName = app.playerName;
    		highScore.loserName = app.opponentName;
    		
            // Add all of the key game stats (the significant ones anyway)
    		highScore.score = app.landedScore + app.comboScore + app.blockScore + app.legendaryScore;
    		// The score is the sum of the four stat scores. For example, landed 1200 plus combo
    		// 300 plus block 150 plus legendary 0 gives 1650, which is also kept in lastScore.
    		app.lastScore = highScore.score;
    		
            PlayerStore playerStore = new PlayerStore(this);
            highScore.winnerProfileId = playerStore.lastChosenProfileId();
    		
    		highScore.playerWon = true;

    		// The score is saved before getTopScore runs, so the top score already includes it.
    		// That is why the test below uses >=. With a previous best of 1500, the top becomes
    		// 1650 and 1650 >= 1650 submits. With a best of 2000, 1650 < 2000 and nothing is sent.
    		highScoreStore.save(highScore);

    		// Check the score against the locally stored top score
    		HighScore topScore = highScoreStore.getTopScore();
    		app.topAllTimeScore = topScore.score;
    		if (highScore.score >= topScore.score)
    		{
    			// getOrCreate may return null, and then no leaderboard submission happens.
    			OpenFeintManager openFeint = OpenFeintManager.getOrCreate(false, null);
    			if (openFeint != null)
    			{
    				// Submit this score to the leaderboard for the current difficulty
    				switch (app.difficulty)
    				{
    				// Difficulty 1, 2 and 3 select the easy, medium and hard boards, and any other
    				// value submits nothing. setFightLevel maps stored level 0 to difficulty 3, so
    				// level 0 wins go to the hard board.
    				case 1:
    					openFeint.submitScore(highScore.score, LeaderboardId.LEADERBOARD_EASY);
    					break;
    				case 2:
    					openFeint.submitScore(highScore.score, LeaderboardId.LEADERBOARD_MEDIUM);
    					break;
    				case 3:
    					openFeint.submitScore(highScore.score, LeaderboardId.LEADERBOARD_HARD);
    					break;
    				}
    			}
    		}
    		
        	highScoreStore.close();
    	}
    	catch(Exception e)
    	{
    		// Any exception from the stores or from OpenFeint is printed and dropped.
    		e.printStackTrace();
    	}
    	
    	
    }
    
    @Override
    protected void onDestroy()   {
    	// Release is skipped when keepResources is set, leaving the shared composed image usable
    	// after this activity is gone.
    	if(!keepResources)
    	{
	    	releaseResources();
	    	System.gc();
    	}
    	
    	super.onDestroy();
    }
    
    
    @Override
    protected void onStop() {
    	
    	// leaveGameIfNeeded returns true when the user has left the game: not restarting, and no
    	// OpenFeint screen on top of the task. This screen then finishes itself.
    	if (app.leaveGameIfNeeded(false, null, navigatingBack))
    	{
    		finish();
    	}
    	
    	super.onStop();
    }    
    
    @Override
    protected void onPause() {
    	
    	
    	super.onPause();
    }    
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Unpauses the shared engine's music and sound effects each time the screen returns to the
    	// foreground.
    	engine.setMusicPaused(false);
    	engine.setEffectsPaused(false);
    }  
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    /**
     * Creates an ARGB_4444 bitmap the size of bm1, retries at half width and height after a GC on
     * OutOfMemoryError, and returns null if that fails too. It draws bm1 at the origin and bm2 on
     * top.
     */
    private Bitmap combineBitmaps(Bitmap bm1, Bitmap bm2)
    {
    	Bitmap comboBitmap = null;
    	
    	int width = bm1.getWidth();
    	int height = bm1.getHeight();    	

    	try
		{
			comboBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		} 
    	catch (OutOfMemoryError e) 
		{
	       System.gc();
			try
			{
		       	comboBitmap = Bitmap.createBitmap(width/2, height/2, Bitmap.Config.ARGB_4444);
			}
			catch(OutOfMemoryError exception)
			{
				return comboBitmap;
			}
		}
    	
    	Canvas comboImage = new Canvas(comboBitmap);
    	
    	
    	// A stock opponent gets the template at the origin. A selfie gets the template shifted
    	// right: 18 px when the screen is 480 px wide, 64 px otherwise.
    	if (app.getOpponent().faceId != -1)
    	{
	    	comboImage.drawBitmap(bm1, new Matrix(), null);
	    	comboImage.drawBitmap(bm2, 0f, 0f, null);
    	}
    	else
    	{
    		// This is a selfie, so the template is offset depending on the screen width
    		DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			
			if (metrics.widthPixels == 480)
			{
		    	Log.d("bm1.Width", Integer.toString(bm1.getWidth()));
		    	Log.d("bm1.Width", Integer.toString(bm1.getWidth()));
				
				comboImage.drawBitmap(bm1, new Matrix(), null);
		    	
		    	float x = 18f, y = 0f;
		    	comboImage.drawBitmap(bm2, x, y, null);
			}
			else
			{
		    	Log.d("bm1.Width", Integer.toString(bm1.getWidth()));
		    	Log.d("bm1.Width", Integer.toString(bm1.getWidth()));
				
				comboImage.drawBitmap(bm1, new Matrix(), null);
		    	
		    	float x = 64f, y = 0f;
		    	comboImage.drawBitmap(bm2, x, y, null);
			}
	    	
    	}
		
    	return comboBitmap;
    }
}
