/*
 * Facebook sharing screen reached after a win. It shows app.composedImage again with the same name
 * and remark layout as the victory screen, and centres the image on a Facebook background for
 * upload. initContent builds a Facebook client, restores any saved session, registers auth and
 * logout listeners, and wires the login, request, upload, post and share buttons. The post button
 * is visible only while the session is valid. The control references are static and stay set until
 * releaseResources clears them, along with this screen's own two bitmaps.
 */
package com.android.facefighter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelin.facefighterlite.R;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.BuildVersion;
import com.facebook.android.LoginButton;
import com.facebook.android.SessionEvents;
import com.facebook.android.SessionStore;
import com.facebook.android.Util;

public class FacebookMain extends BaseActivity {    
	
	Facebook facebook; 
	AsyncFacebookRunner asyncRunner;
	/**
	 * Set in initContent and cleared in releaseResources.
	 */
	public static FacebookMain instance = null;

    /**
     * The permission list handed to the login button's init.
     */
    private static final String[] permissions = new String[] { "publish_stream" };
  
    // Control
    private static LoginButton loginButton = null;
    static TextView statusText = null;
    static Button requestButton = null;
    static Button postButton = null;
    static Button deletePostButton = null;
    static Button uploadButton = null;   
    
    //Resources
    private Bitmap background = null;
    /**
     * The Facebook background with app.composedImage centred on it. It is built in initContent and
     * recycled in releaseResources.
     */
    Bitmap composedImage = null;
    
    private ImageView logoView = null;

	
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);    	
    }
    
    @Override
    protected void initContent() {
		if (FaceFighterApplication.liteBuild)
		{
			if ("YOUR_FACEBOOK_APP_ID" == null) {
				Util.showAlert(this, "Warning", "Facebook Applicaton ID must be " +
						"specified before running this facebook feature.");
			}
		}
    	
    	if (FaceFighterApplication.liteBuild)
    	{
    		// Only the lite build sets a layout here, and every findViewById below depends on it.
    		setContentView(R.layout.mainfacebooklite);
    	}
    	
        loginButton = (LoginButton) findViewById(R.id.login_facebook);
        statusText = (TextView) findViewById(R.id.txt_facebook);
        requestButton = (Button) findViewById(R.id.requestButton);
        postButton = (Button) findViewById(R.id.postButton);
        deletePostButton = (Button) findViewById(R.id.deletePostButton);
        uploadButton = (Button) findViewById(R.id.uploadButton);
        
    	facebook = new Facebook();
    	
    	FacebookMain.instance = this;
    	
        // Passes the winner and loser names to the Facebook client; the method names are used as
        // they stand.
        facebook.SetWinnder(app.playerName);
        facebook.SetLoser(app.opponentName);    
    	
    	logoView = (ImageView)findViewById(R.id.StoryIntroLogo);
    	logoView.setImageBitmap(app.composedImage);
    	
		if (FaceFighterApplication.liteBuild)
		{	
        	RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    	layoutParams.addRule(RelativeLayout.ABOVE, R.id.EndGameComment);
	    	logoView.setLayoutParams(layoutParams);			
		}
    	
    	background = BitmapFactory.decodeResource(getResources(), R.drawable.facebookbg);
    	// app.composedImage must still be a live bitmap. If it is null or recycled, combineBitmaps
    	// fails at bm2, so the win screen must not have released it.
    	this.composedImage = combineBitmaps(background, app.composedImage);
    	
    	// initContent runs on the UI thread, so runOnUiThread runs the upload immediately rather
    	// than posting it.
    	runOnUiThread(new ShareImageUploadRunnable(this));
    	
    	if (FaceFighterApplication.liteBuild)
    	{
    		facebook.BuildAttachment(BuildVersion.LITE);
    	}
    	
    	
		DisplayMetrics metrics = new DisplayMetrics();
		// As on the win screen, a width of exactly 480 pixels moves the name texts.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);        
    	
		// Fonts
		Typeface font = FaceFighterApplication.getTypeface(0);
		
		// Player Name
		TextView playerNameTextView = (TextView)findViewById(R.id.PlayerNameText);
		playerNameTextView.setTypeface(font);
		playerNameTextView.setText(app.playerName.toUpperCase());
		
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
		opponentNameTextView.setText(app.opponentName.toUpperCase());
		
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
		String endGameMessage = "I BOW BEFORE YOU, " + app.playerName.toUpperCase();		
		commentTextView.setTypeface(font);
		commentTextView.setText(endGameMessage);
				
		RelativeLayout.LayoutParams textLayoutParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		// At 480 px wide, the full build sets no bottom margin, so the remark sits flush at the
		// bottom. Other widths get 12 px.
		if (metrics.widthPixels == 480)
		{
			textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			// Re-position the text for HVGA (use the defaults for WVGA)
			if (FaceFighterApplication.liteBuild)
			{	
				textLayoutParams.setMargins(0, 0, 0, 6);
			}
		}
		else
		{
			textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			textLayoutParams.setMargins(0, 0, 0, 12);	
		}
		commentTextView.setLayoutParams(textLayoutParams);
        
        asyncRunner = new AsyncFacebookRunner(facebook);
        
        // The session is restored before postButton's visibility is computed, so a saved valid
        // session shows the post button straight away.
        SessionStore.restore(facebook, this);
        
        SessionEvents.addAuthListener(new FacebookAuthListener(this));
        SessionEvents.addLogoutListener(new FacebookLogoutListener(this));
        
        loginButton.setTypeface(font);
        loginButton.init(facebook, permissions, app);
        
        requestButton.setTypeface(font);
        requestButton.setOnClickListener(new FacebookMeButtonListener(this));
               
        
        uploadButton.setOnClickListener(new FacebookPhotoUploadListener(this));
	                
        postButton.setTypeface(font);
        postButton.setOnClickListener(new FacebookStreamPublishListener(this));
        postButton.setVisibility(facebook.isSessionValid() ? View.VISIBLE : View.INVISIBLE);
        
	    // The view with id MainMenuButton is wired to the share listener on this screen.
	    Button shareButton = (Button)findViewById(R.id.MainMenuButton);
	    shareButton.setTypeface(font);
	    shareButton.setOnClickListener(new ShareButtonListener(this));
    }       
    
    private void releaseResources()
    {
    	Log.d(FacebookMain.class.getSimpleName(), "Successful Destroy!");
    	
    	instance = null;
    	loginButton = null;
        statusText = null;
        requestButton = null;
        postButton = null;
        deletePostButton = null;
        uploadButton = null;
    	
        // The image view is detached first so it no longer draws app.composedImage, which this
        // screen does not own and does not recycle.
        logoView.setImageBitmap(null);
        logoView = null;
        
    	if(background != null)
    	{
    		background.recycle();
    		background = null;
    	}
    	if(composedImage != null)
    	{
    		composedImage.recycle();
    		composedImage = null;
    	}
    	
    	
    }
    
    @Override
    protected void onDestroy()
    {
    	// Unlike the win screen, this one always releases its resources on destroy.
    	releaseResources();
    	System.gc();
    	
    	super.onDestroy();
    }
    
    @Override
    protected void onStop() {
    	
    	// Same rule as the win screen: the screen finishes itself when leaveGameIfNeeded reports
    	// the game left.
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
    	
    	engine.setMusicPaused(false);
    	engine.setEffectsPaused(false);
    }  
    
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    /**
     * Draws bm2 centred over bm1 on an RGB_565 bitmap the size of bm1. If that allocation fails,
     * it retries at half size after a GC and draws the same picture at half scale. If that fails
     * too, it returns null.
     */
    private Bitmap combineBitmaps(Bitmap bm1, Bitmap bm2)
    {
    	Bitmap comboBitmap = null;
    	
    	int width = bm1.getWidth();
    	int height = bm1.getHeight();    	
    	
    	try
		{
			comboBitmap = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(), Bitmap.Config.RGB_565);
		}
		catch(OutOfMemoryError e)
		{
			System.gc();
			try
			{
		       	comboBitmap = Bitmap.createBitmap(bm1.getWidth()/2, bm1.getHeight()/2, Bitmap.Config.RGB_565);
			}
			catch(OutOfMemoryError exception)
			{
				return comboBitmap;
			}
		}
    	
    	Canvas comboImage = new Canvas(comboBitmap);
    	// On the half-size fallback the canvas scales by 0.5, so the drawing code below still uses
    	// bm1 coordinates. For example, a 480x320 bm1 with a 240x160 result scales both axes by
    	// 0.5, and at full size the factor is 1. A 300x200 bm2 on a 480x320 bm1 is placed at (90,
    	// 60) with integer division.
    	comboImage.scale((float) comboBitmap.getWidth() / width, (float) comboBitmap.getHeight() / height);
    	
    	comboImage.drawBitmap(bm1, new Matrix(), null);		    	

    	// Center the overlay on the background
    	comboImage.drawBitmap(bm2, (width-bm2.getWidth())/2, (height-bm2.getHeight())/2, null);
    	
    	return comboBitmap;
    }
    
}
