/*
 * Login result callbacks that update FacebookMain's static status text; a successful login also
 * makes the post button visible, while a failure shows the returned error after the "Login
 * Failed:" prefix.
 */
package com.android.facefighter;

import android.view.View;

import com.facebook.android.SessionEvents.AuthListener;

/*
 * The Callback for notifying the application when authorization succeeds or
 * fails.
 */

public class FacebookAuthListener implements AuthListener {
   
   public FacebookAuthListener(FacebookMain main)
   {
      this.main = main;
   }

   @Override
   public void onAuthSucceed() {
      FacebookMain.statusText.setText( "You have logged in! " );
      FacebookMain.postButton.setVisibility( View.VISIBLE );
   }

   @Override
   public void onAuthFail( String error ) {
      FacebookMain.statusText.setText( "Login Failed: " + error );
   }
   
   final FacebookMain main;
}
