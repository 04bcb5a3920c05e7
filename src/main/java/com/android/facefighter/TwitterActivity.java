/*
 * Lets the player share the fight result on Twitter through TwitPic. initContent fills the
 * username and password fields from credentials saved on the application object, with grey
 * placeholders otherwise. saveShareImage overlays the fight screenshot on a background bitmap and
 * writes it as twitter.png under external storage. postToTwitter then uploads that file with a
 * status line. It reports each stage to messageHandler as a Message whose obj is a short status
 * string. A successful upload adds one to the chosen profile's Twitter share count and may unlock
 * an achievement.
 */
package com.android.facefighter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.game.GameAchievement;
import com.app.game.OpenFeintManager;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;
import com.harrison.lee.twitpic4j.TwitPic;
import com.harrison.lee.twitpic4j.TwitPicResponse;
import com.harrison.lee.twitpic4j.exception.TwitPicException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TwitterActivity extends BaseActivity {
    /**
     * Static handle to the live screen, set in initContent and cleared in releaseResources.
     */
    public static TwitterActivity instance = null;
    
    /**
     * Credentials used by postToTwitter. Both start from the application's saved values and stay
     * null when nothing was saved, which makes postToTwitter report "Empty".
     */
    public String username = null;
    public String password = null;
    public String playerName;
    public String opponentName;
    
    private final String logTag = "Touch";
    private Button tweetButton = null;
    View.OnClickListener tweetListener = null;
    
    /**
     * Background image and composed result. Both are recycled in releaseResources, and shareBitmap
     * is also recycled before each new composition.
     */
    private Bitmap emailBitmap = null;
	private Bitmap shareBitmap = null;
	/**
	 * Its being non-null is what postToTwitter takes to mean a share image was saved.
	 * saveShareImage closes the stream but keeps the reference.
	 */
	private FileOutputStream imageStream = null;
	
	ProgressDialog progressDialog = null;
    TwitPicResponse response = null;
    
    private Button backButton = null;
    /**
     * Built at field initialisation, unlike tweetListener, which stays null until initContent
     * creates it.
     */
    View.OnClickListener backListener = new TwitterToShareClickListener(this);
    
    EditText usernameField = null;
    EditText passwordField = null;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initContent() {
    	// When liteBuild is false no layout is set here, so the findViewById calls below depend on
    	// a content view already in place.
    	if(FaceFighterApplication.liteBuild) setContentView(R.layout.twitterscreenlite);
    	
        instance = this;
        playerName = app.playerName.toUpperCase();
        opponentName = app.opponentName.toUpperCase();
    	if (app.savedUsername != null) {
            username = app.savedUsername;
        }
        if (app.savedPassword != null ) {
            password = app.savedPassword;
        }
        
        tweetButton = (Button) findViewById(R.id.TweetButton);
        Typeface typeface = FaceFighterApplication.getTypeface(Typeface.NORMAL);
        tweetButton.setTypeface(typeface);
        tweetListener = new TwitterUploadClickListener(this);
        tweetButton.setOnClickListener(tweetListener);
        
        backButton = (Button) findViewById(R.id.BackButton);
        backButton.setTypeface(typeface);
        backButton.setOnClickListener(backListener);
        
        usernameField = (EditText) findViewById(R.id.TwitterUsername);
        usernameField.setTypeface(typeface);
        passwordField = (EditText) findViewById(R.id.TwitterPassword);
        passwordField.setTypeface(typeface);
        
        // The cursor is hidden and a field holding no saved value shows grey placeholder text. The
        // click and editor-action listeners, built with this activity, handle what happens when
        // the field is used.
        usernameField.setCursorVisible(false);
        usernameField.setSingleLine(true);
        usernameField.setGravity(Gravity.CENTER);
        if (username != null) {
        	usernameField.setText(username);
        }
        else {
        	usernameField.setText("Username");
            usernameField.setTextColor(Color.GRAY);
        }
        usernameField.setOnClickListener(new UsernameFieldClickListener(this));
        usernameField.setOnEditorActionListener(new UsernameEditorActionListener(this));
        
        passwordField.setCursorVisible(false);
        passwordField.setSingleLine(true);
        // The password transformation masks every character, including the "Password" placeholder,
        // so the placeholder appears as dots.
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.setGravity(Gravity.CENTER);
        if (password != null) {
        	passwordField.setText(password);
        }
        else {
        	passwordField.setText("Password");
            passwordField.setTextColor(Color.GRAY);
        }
        passwordField.setOnClickListener(new PasswordFieldClickListener(this));
        passwordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
        
        // Get the width and height of the display
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // COMMENT Text
        TextView twitterComment = (TextView) findViewById(R.id.TwitterComment);
        twitterComment.setTypeface(typeface);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only a width of exactly 480 takes this branch. The comment is centred at the bottom with
		// a 6 px bottom margin in the lite build and 8 px otherwise, and all other widths use 12
		// px.
		if (dm.widthPixels == 480) { // HVGA
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if(FaceFighterApplication.liteBuild) params.setMargins(0, 0, 0, 6);
			else params.setMargins(0, 0, 0, 8);
		}
		else {
		    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    params.setMargins(0, 0, 0, 12);
		}
		twitterComment.setLayoutParams(params);
    }
    
    // Compose the share image from the finished game and save it to a file
	final void saveShareImage() {
		// Make sure these aren't created unnecessarily
		if (shareBitmap != null) {
			// Recycling the previous composition first keeps repeated saves from holding two share
			// bitmaps in memory at once.
			shareBitmap.recycle();
			shareBitmap = null;
		}
		
		// Decoded again on every save; only the lite build decodes it here.
		if(FaceFighterApplication.liteBuild) emailBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.email_lite);
		
		if (app.getOpponent().faceId != -1) {
			// With an opponent face set, the screenshot shrinks by 20 px in each dimension before
			// composing, e.g. 480x320 becomes 460x300. A faceId of -1 uses it unscaled.
			int width = app.composedImage.getWidth()-20;
			int height = app.composedImage.getHeight()-20;
			Bitmap scaledScreen = Bitmap.createScaledBitmap(app.composedImage, width, height, true);
			shareBitmap = composeShareImage(emailBitmap, scaledScreen); 
		}
		else {
			// A faceId of -1 passes the screenshot through unscaled, and composeShareImage then
			// draws it at a different offset.
			shareBitmap = composeShareImage(emailBitmap, app.composedImage);
		}
		
		// postToTwitter reads this file back from the same directory and file names, so the two
		// must stay in step.
		File imageDirectory = new File(Environment.getExternalStorageDirectory(), "facefigterdir");
		// mkdirs creates any missing parent directories too. Its result is not checked, so a
		// failure shows up as an exception when the stream opens.
		if(!imageDirectory.exists()){
	        // if needed, create a directory
			imageDirectory.mkdirs();
	    }
			
		// save the image file
		String imageFilePath = imageDirectory + "/twitter.png";
		
		try {
		    // Opening the file replaces any earlier twitter.png. If the open throws, imageStream
		    // keeps its previous value, and the exception is only logged.
		    imageStream = new FileOutputStream(imageFilePath);
		    if (imageStream != null) {
		    	if(shareBitmap != null) {
		    		// PNG is lossless, so the quality value of 60 has no effect on the output. If
		    		// composition returned null, an empty file is written.
		    		shareBitmap.compress(Bitmap.CompressFormat.PNG, 60, imageStream);
		    	}
			    imageStream.flush();
			    imageStream.close();
		    }
	    } catch(Exception e) {
	    	Log.e("testSaveView", "Exception: " + e.toString());
	    }
	}
	
	final void postToTwitter() {
		// Missing credentials send the "Empty" message, and no saved image the "Pictures" one.
		response = null;
		if ((username != null) && (password != null)) {
			System.gc();
		
			// The upload is tried only when a share image was saved in this activity's lifetime.
			if (imageStream != null) {
				String imageFilePath = Environment.getExternalStorageDirectory() + "/facefigterdir/twitter.png";
		        File file = new File(imageFilePath);
		        Log.d(logTag, "Username" + username);
		        // The credentials are stored on the application before the upload starts, so they
		        // are kept for next time even if the upload fails.
		        app.savedUsername = username;
		        app.savedPassword = password;
		        TwitPic twitPic = new TwitPic(username, password);
		        
		        // upload the image
		        try {
		        	// A fresh Message carrying only a status string in obj; messageHandler decides
		        	// how each string is shown.
		        	Message message = new Message();
		    		message.obj = "Uploading";
		    		messageHandler.sendMessage(message);
		    		
		    		// response is assigned only here, so if this branch is skipped or the upload
		    		// throws, response stays null and the success block below is skipped.
		    		if(FaceFighterApplication.liteBuild)
		    			response = twitPic.uploadAndPost(file, playerName + " defeated " + opponentName + " at #FaceFighter Lite for Android! http://link.example/game");
		        } catch (IOException exception) {
		        	// An I/O failure sends an empty message, which has what of 0 and no obj, and
		        	// the user sees no status string for it.
		        	messageHandler.sendEmptyMessage(0);
		            exception.printStackTrace();
		        } catch (TwitPicException exception) {
		            exception.printStackTrace();
		            // Bad credentials are recognised only by the exception text. Any other
		            // TwitPicException sends an empty message, as a network failure does.
		            if(exception.toString().contains("InvalidUsernameOrPasswordException")) {
		            	Message message = new Message();
			    		message.obj = "Invalid";
			    		messageHandler.sendMessage(message);
		            }
		            else {
		            	messageHandler.sendEmptyMessage(0);
		            }
		        }
		        
		        if (response != null)
		        {
		        	// Success
		            response.dumpVars();
		            Message message = new Message();
		    		message.obj = "Successful";
		    		messageHandler.sendMessage(message);
		    		
		    		// increment your stats for totalTwitterShares
		    		PlayerStore playerStore = new PlayerStore(this);
		    	    // On success the last chosen profile adds one to totalTwitterShares, and the database
		    	    // is closed after the update.
		    	    int lastChosenId = playerStore.loadLastChosen().profileId;
		    	    OpponentState playerState = playerStore.getProfile(lastChosenId);
		    	    playerState.totalTwitterShares += 1;
		    	    playerStore.updateProfile(playerState, null);
		    	    playerStore.closeDatabase();
		    	    
		    	    // Unlock achievement, The Loud Mouth - Twitter
		    	    OpenFeintManager opManager = OpenFeintManager.getOrCreate(false, null);
		    	    if((opManager != null) && FaceFighterApplication.liteBuild)
		    	    	opManager.unlockAchievementFor(GameAchievement.LOUDMOUTH_TWITTER);
		        }
	        }
	        else {
		    	Message message = new Message();
	    		message.obj = "Pictures";
	    		messageHandler.sendMessage(message);
	        }
		}
		else {
	    	Message message = new Message();
    		message.obj = "Empty";
    		messageHandler.sendMessage(message);
		}
	}
	
	/**
	 * Field initialisers run when the activity is constructed, so the handler exists before any
	 * method that sends to it can run.
	 */
	private Handler messageHandler = new TwitterUploadHandler(this);
	
	/**
	 * Clears the static handle, the credentials and the view and listener references, and recycles
	 * both bitmaps. Called only from onDestroy.
	 */
	private void releaseResources() {
        Log.d("TwitterActivity", "cleanup");
        instance = null;
        username = null;
        password = null;
        
        tweetButton = null;
        tweetListener = null;
        backButton = null;
        backListener = null;
        
        usernameField = null;
        passwordField = null;
        
        progressDialog = null;
        
        if (imageStream != null) {
        	try {
		        // The stream was already closed in saveShareImage; only the reference is dropped
		        // here.
		        imageStream = null;
	        } 
	        catch (Exception e) {
		        e.printStackTrace();
	        }
        }
        
        if (emailBitmap != null) {
	        emailBitmap.recycle();
	        emailBitmap = null;
        }
        
        if (shareBitmap != null) {
	        shareBitmap.recycle();
	        shareBitmap = null;
        }
    }
    
    @Override
    protected void onDestroy() {
        releaseResources();
        System.gc();
        super.onDestroy();
    }
    
    @Override
    protected void onStop() {
        // The application decides from navigatingBack whether stopping should end this screen, and
        // finish is called before super.onStop.
        if (app.leaveGameIfNeeded(false, null, navigatingBack))
        	finish();
    	super.onStop();
    }
    
    @Override
    protected void onPause() {
		super.onPause();
	}
    
    @Override
	protected void onResume() {
		super.onResume();
		
		// start the music again
		engine.setMusicPaused(false);
		engine.setEffectsPaused(false);
	}
    
    @Override
    protected void onStart() {
       super.onStart();
    }
    
    /**
     * The output takes its size from bmp1. On OutOfMemoryError it retries at half size, e.g.
     * 480x320 becomes 240x160, drawn at half scale. If that also fails, it returns null.
     */
    private Bitmap composeShareImage(Bitmap bmp1, Bitmap bmp2) {
    	Bitmap bmOverlay = null;
    	try {
		    // RGB_565 uses two bytes per pixel and has no alpha channel, so the composed image is
		    // opaque.
		    bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.RGB_565);
    	} 
    	catch (OutOfMemoryError e) {
	    	System.gc();
	    	try {
		        bmOverlay = Bitmap.createBitmap(bmp1.getWidth()/2, bmp1.getHeight()/2, Bitmap.Config.RGB_565);
	        } 
	        catch (OutOfMemoryError ee) {
		        // bmOverlay is still null here, so the caller receives null and saveShareImage
		        // writes no picture into the file.
		        return bmOverlay;
	        }
    	}
    	
    	// Get the width and height of the display
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
		Canvas canvas = new Canvas(bmOverlay);
		// A half-size overlay draws the same picture at half scale.
		canvas.scale((float) bmOverlay.getWidth() / bmp1.getWidth(), (float) bmOverlay.getHeight() / bmp1.getHeight());
		// The background is drawn at the origin at full size; the scale set above shrinks it when
		// the half-size fallback was taken.
		canvas.drawBitmap(bmp1, new Matrix(), null);
		if (app.getOpponent().faceId != -1) {
			// The scaled screenshot is drawn at x -10, y 25, in the background's coordinates.
			canvas.drawBitmap(bmp2, -10, 25, null);
		}
		else {
			if (dm.widthPixels == 480) { // HVGA 
				// The unscaled screenshot is shifted up 40 px and left by 65 px on a 480-wide
				// display or 105 px on other widths, so its edges are cropped by the overlay's
				// bounds.
				canvas.drawBitmap(bmp2, -65, -40, null);
			}
			else {
				canvas.drawBitmap(bmp2, -105, -40, null);
			}
		}
		return bmOverlay;
	}
}
