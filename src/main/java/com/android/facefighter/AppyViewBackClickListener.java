/*
 * Back button handler for the in-app web view: plays the click sound when an engine exists and
 * sound is on, then steps the web view back one page.
 */
package com.android.facefighter;

import android.view.View;

class AppyViewBackClickListener implements View.OnClickListener {
   AppyViewBackClickListener( AppyViewActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( View v ) {
      if ( activity.engine != null && activity.app.soundEnabled ) {
         activity.engine.playSound( "audio:/UIButtonClick", AppyViewActivity.activeInstance, false, 1 );
      }
      activity.webView.goBack();
   }

   final AppyViewActivity activity;
}
