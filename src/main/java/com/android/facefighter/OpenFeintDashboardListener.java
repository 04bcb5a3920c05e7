/*
 * Main menu button that sets navigatingBack and resumed, plays the click sound when enabled, and
 * opens the OpenFeint dashboard.
 */
package com.android.facefighter;

import android.view.View;

import com.app.game.OpenFeintManager;
import com.openfeint.api.ui.Dashboard;

class OpenFeintDashboardListener implements android.view.View.OnClickListener {
   OpenFeintDashboardListener( MainMenuActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( View v ) {

      activity.navigatingBack = true;
      activity.resumed = true;
      if ( activity.engine != null && activity.app.soundEnabled ) {
         activity.engine.playSound( "audio:/UIButtonClick", MainMenuActivity.instance, false, 1 );
      }

      // The dashboard opens only when getOrCreate returns a manager; on null the click only plays
      // the sound.
      OpenFeintManager manager = OpenFeintManager.getOrCreate( false, null );
      if ( manager != null ) {
         Dashboard.open();
      }
   }

   final MainMenuActivity activity;
}
