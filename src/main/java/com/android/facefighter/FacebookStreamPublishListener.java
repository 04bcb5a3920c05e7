/*
 * Button handler that plays the click sound when enabled and opens the "stream.publish" dialog;
 * WallPostDialogListener receives the result and, on success, fetches the post.
 */
package com.android.facefighter;

import android.view.View;

class FacebookStreamPublishListener implements View.OnClickListener {
   FacebookStreamPublishListener( FacebookMain main ) {
      this.main = main;
   }

   @Override
   public void onClick( View view ) {
      main.navigatingBack = true;
      if ( main.engine != null && main.app.soundEnabled ) {
         main.engine.playSound( "audio:/UIButtonClick", FacebookMain.instance, false, 1 );
      }
      main.facebook.dialog( main, "stream.publish", new WallPostDialogListener( main ) );
   }

   final FacebookMain main;
}
