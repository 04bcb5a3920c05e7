/*
 * Button handler that plays the click sound when enabled, then requests the "me" path through the
 * asynchronous runner; ProfileRequestListener receives the reply.
 */
package com.android.facefighter;

import android.view.View;

class FacebookMeButtonListener implements View.OnClickListener {
   FacebookMeButtonListener( FacebookMain main ) {
      this.main = main;
   }

   @Override
   public void onClick( View view ) {
      main.navigatingBack = true;
      if ( main.engine != null && main.app.soundEnabled ) {
         main.engine.playSound( "audio:/UIButtonClick", FacebookMain.instance, false, 1 );
      }
      main.asyncRunner.request( "me", new ProfileRequestListener( main ) );
   }

   final FacebookMain main;
}
