/*
 * Sends the fight result by email when mobile or Wi-Fi is connected or connecting. It builds a
 * share image from the composed fight picture, with a background bitmap in the lite build, and
 * writes it as a PNG on external storage. It then opens an ACTION_SEND chooser with a subject, an
 * HTML body and the image attached. After the chooser opens, it counts the share on the last
 * chosen profile and, in the lite build, unlocks an achievement. With no link up and at least one
 * reported disconnected, it shows an alert instead.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.app.game.GameAchievement;
import com.app.game.OpenFeintManager;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;

import java.io.File;
import java.io.FileOutputStream;

class EmailShareClickListener implements View.OnClickListener{

	final ShareActivity activity;
	
	EmailShareClickListener(ShareActivity anActivity) {
		activity = anActivity;
	}
	
	@Override
	public void onClick(View arg0) {
		// System.gc() is only a hint to the VM; the code below holds several full bitmaps at once.
		System.gc();
        
		if(activity.engine !=null && activity.app.soundEnabled){
        	activity.engine.playSound("audio:/UIButtonClick", 
        							 ShareActivity.instance, 
        							 false, 
        							 1 );
        }

		// Connecting counts as online, so any one of the four checks passing takes the send path;
		// for example, mobile DISCONNECTED with Wi-Fi CONNECTING still sends.
		if (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
    			BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED ||
    			BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
    			BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING) {

			activity.finishRequested = true;
        	
			if(activity.engine !=null && activity.app.soundEnabled){
	         	activity.engine.playSound("audio:/UIButtonClick", 
	         							 ShareActivity.instance, 
	         							 false, 
	         							 1 );
			}

			// The result of mkdirs is not checked; if the directory cannot be made, the
			// FileOutputStream constructor below throws, out stays null and the toast branch runs.
			File appDir = new File(Environment.getExternalStorageDirectory(), "facefigterdir");
	        if (!appDir.exists()) {	  
	        	appDir.mkdirs();
	        }
	
	        String filename = appDir+"/" + "email.png";
	        FileOutputStream out = null;
	        
	        String title="";
	        StringBuilder content = new StringBuilder();
	        Bitmap bkgBitmap = null;
	        Bitmap shareBitmap = null;
	        // Outside the lite build bkgBitmap stays null, and composeShareImage receives null as
	        // its background.
	        if(FaceFighterApplication.liteBuild){
	        	bkgBitmap = BitmapFactory.decodeResource(activity.getResources(),R.drawable.email_lite);
	        }
	        // With a real opponent face (faceId not -1), the composed image is first scaled down
	        // by 20 px in each dimension, so 480x320 becomes 460x300; with faceId -1 it is passed
	        // at full size.
	        if(activity.app.getOpponent().faceId !=-1)
        	{
		        Bitmap screenshotBack = Bitmap.createScaledBitmap(activity.app.composedImage, 
						activity.app.composedImage.getWidth()-20, 
						activity.app.composedImage.getHeight()-20, 
						true);
	        	shareBitmap = activity.composeShareImage(bkgBitmap,screenshotBack);
        	}
        	else
        	{
        		shareBitmap = activity.composeShareImage(bkgBitmap,activity.app.composedImage);
        	}
	        // If the constructor throws, out stays null and the send is skipped; if compress,
	        // flush or close throws after the file opened, out is non-null and the email still
	        // goes out with whatever was written.
	        try {
	            out = new FileOutputStream(filename);
	
	           if ((out != null)&&(shareBitmap != null))
	           {
		            // PNG is lossless, so the quality value 60 does not change the output.
		            shareBitmap.compress(Bitmap.CompressFormat.PNG, 60, out);
	           }
	           out.flush();
               out.close();
	        } catch (Exception e) {
	        	  Log.e("testSaveView", "Exception: " + e.toString());
	        }
          
	        // The subject reads "<player> defeated <opponent>" plus a build-specific suffix, and
	        // the body is a small HTML snippet whose links differ between the lite and gold
	        // builds.
	        if(FaceFighterApplication.liteBuild){
	        	title=activity.app.getCurrentPlayerName()+" defeated " +activity.app
	        			.getOpponent().opponentName +" at FaceFighter Lite for Android";
	        	content.append("<html>")
	    	    .append("<body>")
	    	    .append("Beat up your friends playing ").append("<a href=\"http://www.fightgame.example/android\">").append("FaceFighter Lite").append("</a>").append(" on your ")
	    	    .append("<a href=\"http://www.redirects.example/redirect/facefighterandroidlite\">").append("Android today!").append("</a>")
	    	    .append("</body>")
	    	    .append("</html>");
	        	        
	        }
	        else{
	        	title=activity.app.getCurrentPlayerName()+" defeated " +activity.app
	        			.getOpponent().opponentName +" at FaceFighter Gold for Android";
	        	content.append("<html>")
		    	    .append("<body>")
		    	    .append("Beat up your friends playing ").append("<a href=\"http://www.fightgame.example/android\">").append("FaceFighter Gold ")
		    	    .append("on your ")
		    	    .append("<a href=\"http://www.redirects.example/redirect/facefighterandroid\">").append("Android")
		    	    .append(" today!")
		    	    .append("</body>")
		    	    .append("</html>");
	        }
	        String htmlBody = content.toString();
	        // A non-null out means the file was opened, and that is the only condition for
	        // sending.
	        if(out != null)
	        {
	        	activity.navigatingBack = true;
		    Intent sendIntent = 
		          new Intent(android.content.Intent.ACTION_SEND);
		    sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		    sendIntent.setType("text/html");
		    // Html.fromHtml turns the markup into a styled Spanned for EXTRA_TEXT, even though the
		    // declared type is text/html.
		    sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlBody));
		    // Both lines use the same EXTRA_STREAM key, so the second put replaces the first, and
		    // the attachment is the URI of filename as written above.
		    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" +  Environment.getExternalStorageDirectory() +"/facefighterdir/" + "email.png"));
		    sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filename));
		    activity.startActivity(Intent.createChooser(sendIntent, "Send Email:"));
		    
		    // Sending the mail raises totalEmailShares by one on the last chosen profile.
		    PlayerStore pst = new PlayerStore(activity);
			// The share is counted as soon as the chooser is launched, whether or not the user
			// actually finishes sending.
			OpponentState emailPlayer = pst.getProfile(pst.loadLastChosen().profileId);
			emailPlayer.totalEmailShares++;
			pst.updateProfile(emailPlayer, null);
			pst.closeDatabase();
			
			// getOrCreate(false, null) can return null, and then the achievement step is skipped;
			// only the lite build unlocks it.
			OpenFeintManager feintManager = OpenFeintManager.getOrCreate(false, null);
	        if(feintManager != null){
	        	if(FaceFighterApplication.liteBuild){
	        		feintManager.unlockAchievementFor(GameAchievement.LOUDMOUTH_EMAIL);
	        	}
	        }
	        } else {
	        	Toast.makeText(activity.getBaseContext(), "Can't send your email", Toast.LENGTH_LONG).show();
	        }
	        
	        // Both bitmaps are recycled on the send path only, and they must not be used after
	        // these calls.
	        if ( bkgBitmap != null )
	        {
	        	bkgBitmap.recycle();
	        }
	        
	        if (shareBitmap != null )
	        {
	        	shareBitmap.recycle();
	        }
		}
	    else
	    {
	      // This runs only when neither link is connected or connecting; the alert shows if at
	      // least one link reports DISCONNECTED, so other states on both links show nothing.
	      if ((BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED) ||
	          (BaseActivity.networkState(activity.connectivityManager, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED))
	      {
	    	  // NetworkAlertOkListener does nothing in onClick, so OK just lets the dialog close.
	    	  new AlertDialog.Builder(ShareActivity.instance)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle("You need an internet connection!")
				.setPositiveButton(R.string.alert_dialog_ok, new NetworkAlertOkListener(this))
				.show();
	      }
	    }
	}
}
