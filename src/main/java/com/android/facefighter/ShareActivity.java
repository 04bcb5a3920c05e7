/*
 * Shows the end-of-fight share screen: the composed result image, the player and opponent names in
 * upper case with "DEFEATED", and four buttons whose click listeners handle sharing and going
 * back. initContent reads the names and image from the application object. onResume mutes the
 * engine's effects and music, and onStop leaves the game unless a finish was requested.
 * composeShareImage builds an image from a score bitmap and a portrait, falling back to half size
 * when memory runs out.
 */
package com.android.facefighter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class ShareActivity extends BaseActivity{
	public static ShareActivity instance = null;
	/**
	 * Reset to false on every resume; while it is true, onStop skips the leave-game check.
	 */
	boolean finishRequested = false;
	
	private String playerName;
	private String opponentName;
	
	ConnectivityManager connectivityManager = null;    
	private Button facebookButton = null;
    /**
     * The listeners are created with the field initialisers, before onCreate runs, and are
     * released in releaseResources.
     */
    View.OnClickListener facebookClickListener = new ShareFacebookClickListener(this);

	private Button twitterButton = null;
    View.OnClickListener twitterClickListener = new ShareTwitterClickListener(this);
    
	private Button emailButton = null;
    View.OnClickListener emailClickListener = new EmailShareClickListener(this);
    
	private Button backButton = null;
    View.OnClickListener backClickListener = new AdShareClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initContent()
	{
		if(FaceFighterApplication.liteBuild)
		{
			setContentView(R.layout.sharescreenlite);
		}
		instance = this;
		ImageView imageView = (ImageView) findViewById(R.id.StoryIntroLogo);
		imageView.setImageBitmap(app.composedImage);
		// In the lite build the result image is centred above the end-game comment instead of
		// using its layout position.
		if(FaceFighterApplication.liteBuild)
		{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ABOVE, R.id.EndGameComment);
			imageView.setLayoutParams(layoutParams);
		}
		
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// app.playerName and opponentName must be non-null here.
		playerName = app.playerName.toUpperCase();
		opponentName = app.opponentName.toUpperCase();
		
		Typeface fontType = FaceFighterApplication.getTypeface(0);

		facebookButton = (Button) findViewById(R.id.FacebookButton);
		facebookButton.setTypeface(fontType);
		facebookButton.setOnClickListener(facebookClickListener);
		
		twitterButton = (Button) findViewById(R.id.TwitterButton);
		twitterButton.setTypeface(fontType);
		twitterButton.setOnClickListener(twitterClickListener);
		
		emailButton = (Button) findViewById(R.id.EmailButton);
		emailButton.setTypeface(fontType);
		emailButton.setOnClickListener(emailClickListener);
		
		backButton = (Button) findViewById(R.id.BackButton);
		backButton.setTypeface(fontType);
		backButton.setOnClickListener(backClickListener);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		TextView playerNameTextCtl = (TextView) findViewById(R.id.PlayerNameText);
		
		playerNameTextCtl.setTypeface(fontType);
		playerNameTextCtl.setText(playerName);
		// Only screens exactly 480 pixels wide move the name and label views; other widths keep
		// the positions from the layout file.
		if(dm.widthPixels == 480)
		{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(20, 10, 0, 0);
			playerNameTextCtl.setLayoutParams(layoutParams);
		}
				
		TextView defeatTextCtl = (TextView) findViewById(R.id.DefeatedText);
		
		defeatTextCtl.setTypeface(fontType);
		defeatTextCtl.setText("DEFEATED");
		if(dm.widthPixels == 480)
		{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, playerNameTextCtl.getId());
			layoutParams.setMargins(20, -5, 0, 0);
			defeatTextCtl.setLayoutParams(layoutParams);		}
				
		TextView opponentNameTextCtl = (TextView) findViewById(R.id.OpponentNameText);
		
		opponentNameTextCtl.setTypeface(fontType);
		opponentNameTextCtl.setText(opponentName);
		if(dm.widthPixels == 480)
		{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ABOVE, R.id.EndGameComment);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.setMargins(0, 0, 10, 0);
			opponentNameTextCtl.setLayoutParams(layoutParams);
		}
		
		TextView endGameTextCtl = (TextView) findViewById(R.id.EndGameComment);

		// Built from the upper-cased player name, so a player named "bob" reads "I BOW BEFORE YOU,
		// BOB".
		String endGameText = "I BOW BEFORE YOU, " + playerName;
		endGameTextCtl.setTypeface(fontType);
		endGameTextCtl.setText(endGameText);		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if(dm.widthPixels == 480)
		{
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if(FaceFighterApplication.liteBuild)
			{
				layoutParams.setMargins(0, 0, 0, 6);				
			}
			else
			{
				layoutParams.setMargins(0, 0, 0, 8);				
			}
		}
		else
		{
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.setMargins(0, 0, 0, 12);
		}
		endGameTextCtl.setLayoutParams(layoutParams);
	}
	
	private void releaseResources()
	{
		Log.d("ShareActivity", "cleanup");
    	instance = null;
		playerName = null;
		opponentName = null;
		
		facebookButton = null;
	    facebookClickListener = null;

		twitterButton = null;
	    twitterClickListener = null;
	    
		emailButton = null;
	    emailClickListener = null;
	    
		backButton = null;
	    backClickListener = null;
		
		connectivityManager = null;
	}
	@Override
	protected void onDestroy()
	{
		releaseResources();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Unless a finish was requested, stopping asks the application whether to leave the game,
	 * passing no engine, and finishes this screen if so.
	 */
	@Override
	protected void onStop(){
	    if(finishRequested == false)
	    {
	    	if(app.leaveGameIfNeeded(false, null, this.navigatingBack))
	    	{
		    	finish();	    		
	    	}
	    }
	    super.onStop();
	}
	
    @Override
    protected void onStart() {
    	super.onStart();
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		finishRequested = false;
		// Sound effects and music are switched off each time the screen resumes, which requires
		// engine to be non-null here.
		engine.setEffectsEnabled(false);
		engine.setMusicEnabled(false);
	}
	
	/**
	 * Draws the score image onto a new RGB_565 bitmap of the same size and overlays the portrait.
	 * It returns null if even the half-size allocation fails, so callers must check the result.
	 * The portrait's position depends on the opponent's face id and the screen width.
	 */
	final Bitmap composeShareImage(Bitmap standardScoreImage, Bitmap portraitImage)
	{
		Bitmap shareImage = null;
		try
		{
		shareImage = Bitmap.createBitmap(standardScoreImage.getWidth(), standardScoreImage.getHeight(), Bitmap.Config.RGB_565);
		}
		catch(OutOfMemoryError e)
		{
			System.gc();
			try
			{
			// Retries once at half size, e.g. 480x800 becomes 240x400, and the images are drawn at
			// half scale.
			shareImage = Bitmap.createBitmap(standardScoreImage.getWidth() / 2, standardScoreImage.getHeight() / 2, Bitmap.Config.RGB_565);					
			}
			catch(OutOfMemoryError ee)
			{
				//not enough memory even at half size
				return shareImage;
			}
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		final Canvas bitmapCanvas = new Canvas(shareImage);
		// The scale maps score-image coordinates onto the new bitmap: 1 at full size and 0.5 after
		// the fallback, so the drawing calls below use full-size coordinates either way.
		bitmapCanvas.scale((float) shareImage.getWidth() / standardScoreImage.getWidth(), (float) shareImage.getHeight() / standardScoreImage.getHeight());
		final Matrix bitmapMatrix = new Matrix();
		bitmapCanvas.drawBitmap(standardScoreImage, bitmapMatrix, null);
		// Opponents with a face id draw the portrait at (-10, 25). A face id of -1 uses (-65, -40)
		// on 480-wide screens and (-105, -40) otherwise, so part of the portrait falls past the
		// left and top edges.
		if(app.getOpponent().faceId != -1)
		{
			bitmapCanvas.drawBitmap(portraitImage, -10, 25, null);				
		}
		else
		{
			if(dm.widthPixels == 480)
			{
				bitmapCanvas.drawBitmap(portraitImage, -65, -40, null);						
			}
			else
			{
				bitmapCanvas.drawBitmap(portraitImage, -105, -40, null);
			}
		}
		return shareImage;
	}
}
