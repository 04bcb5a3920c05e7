/*
 * Logout callbacks that report progress in FacebookMain's static status text and, once logout
 * finishes, hide the request, upload and post buttons.
 */
package com.android.facefighter;

import android.view.View;

import com.facebook.android.SessionEvents.LogoutListener;

/**
 * The Callback for notifying the application when log out
 * starts and finishes.
 */
public class FacebookLogoutListener implements LogoutListener {
   
   public FacebookLogoutListener(FacebookMain main) {
      this.main = main;
   }

    @Override
    public void onLogoutBegin() {
        FacebookMain.statusText.setText( "Logging out..." );
    }

    @Override
    public void onLogoutFinish() {
        FacebookMain.statusText.setText( "You have logged out! " );
        // INVISIBLE keeps the buttons' layout space, so the screen does not reflow after logout.
        FacebookMain.requestButton.setVisibility( View.INVISIBLE );
        FacebookMain.uploadButton.setVisibility( View.INVISIBLE );
        FacebookMain.postButton.setVisibility( View.INVISIBLE );
    }
    
    final FacebookMain main;
}
