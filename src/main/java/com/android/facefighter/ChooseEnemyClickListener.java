/*
 * Main menu button that plays the click sound when enabled, opens the choose-enemy screen and
 * finishes the menu.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class ChooseEnemyClickListener implements android.view.View.OnClickListener {
   ChooseEnemyClickListener( MainMenuActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( View arg0 ) {
      // hit choose enemy

      activity.navigatingBack = true;
      // A garbage collection is requested only while a choose-enemy screen instance is still held.
      if ( ChooseEnemyActivity.current != null ) {
         System.gc();
      }

      if ( activity.engine != null && activity.app.soundEnabled ) {
         activity.engine.playSound( "audio:/UIButtonClick", MainMenuActivity.instance, false, 1 );
      }
      Intent intent = new Intent( activity.getBaseContext(), ChooseEnemyActivity.class );
      // NO_HISTORY drops the new screen from the back stack once left, and CLEAR_TOP closes any
      // activities above an existing instance of it.
      intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP );
      activity.startActivity( intent );
      activity.finish();

   }

   final MainMenuActivity activity;
}
