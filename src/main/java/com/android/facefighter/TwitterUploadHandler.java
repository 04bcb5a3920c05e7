/*
 * Turns status strings from the upload into UI changes on the Twitter screen. It updates or
 * cancels the activity's progress dialog and, for each failure kind, shows an alert with its own
 * OK listener. "Uploading" only changes the message; every other status cancels the dialog, and an
 * unknown status does nothing more than that.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.cyvelin.facefighterlite.R;

class TwitterUploadHandler extends Handler {
		
	final TwitterActivity activity;
	
	TwitterUploadHandler(TwitterActivity anActivity){
		activity = anActivity;
	}
	
	 @Override
	 public void handleMessage(Message msg)
     {
		// Statuses are compared with ==, so a match needs the very same String object; the sender
		// must pass these same literal constants, and an equal string built at run time falls
		// through to the final else.
		if(msg.obj == "Uploading"){
			activity.progressDialog.setMessage("Uploading... Please wait ... ");
		}
		else if(msg.obj == "Successful") {
			// The new message is set just before cancel, so the dialog closes right after showing
			// it.
			activity.progressDialog.setMessage("Upload Successful!");
			activity.progressDialog.cancel();
		} 
		else if(msg.obj == "Invalid") {
			activity.progressDialog.cancel();
			new AlertDialog.Builder(TwitterActivity.instance)
			  .setIcon(R.drawable.alert_dialog_icon)
			  .setTitle("Invalid username or password")
			  .setPositiveButton(R.string.alert_dialog_ok, new InvalidLoginOkListener(this))
			   .show();
		}else if(msg.obj == "TwitterError") {
			activity.progressDialog.cancel();
			// A null error message from the response gives a generic alert; otherwise that message
			// becomes the alert title.
			if(activity.response.getErrorMessage() == null) {
				new AlertDialog.Builder(TwitterActivity.instance)
				  .setIcon(R.drawable.alert_dialog_icon)
				  .setTitle("Can't upload to Twitter this time, please try again later!")
				  .setPositiveButton(R.string.alert_dialog_ok, new TwitterErrorOkListener(this))
				   .show();
			}
			else {
				new AlertDialog.Builder(TwitterActivity.instance)
				  .setIcon(R.drawable.alert_dialog_icon)
				  .setTitle(activity.response.getErrorMessage())
				  .setPositiveButton(R.string.alert_dialog_ok, new TwitterErrorMessageOkListener(this))
				   .show();
			}
		}else if(msg.obj == "Pictures") {
			activity.progressDialog.cancel();
			new AlertDialog.Builder(TwitterActivity.instance)
			  .setIcon(R.drawable.alert_dialog_icon)
			  .setTitle("Can't find your upload pics, please try again!")
			  .setPositiveButton(R.string.alert_dialog_ok, new PicturesErrorOkListener(this))
			   .show();
		}
		else if(msg.obj == "Empty") {
			activity.progressDialog.cancel();
			new AlertDialog.Builder(TwitterActivity.instance)
			  .setIcon(R.drawable.alert_dialog_icon)
			  .setTitle("Please enter your username and password.")
			  .setPositiveButton(R.string.alert_dialog_ok, new DismissDialogClickListener(this))
			   .show();
		}
		else {
			activity.progressDialog.cancel();
		}
     }

}
