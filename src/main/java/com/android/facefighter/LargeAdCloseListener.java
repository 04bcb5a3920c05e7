/*
 * Click handler that plays the button sound when enabled, then turns the app's adTarget number
 * into one of six screens to launch, finishing the ad screen whenever a screen is started.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

/**
 * Closes the full-screen ad and opens the screen selected by app.adTarget.
 */
class LargeAdCloseListener implements android.view.View.OnClickListener {
   LargeAdCloseListener( LargeAdActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( View v ) {
      activity.navigatingBack = true;
      if ( activity.engine != null && activity.app.soundEnabled ) {
         activity.engine.playSound( "audio:/UIButtonClick", LargeAdActivity.instance, false, 1 );
      }

      // Targets: 0 main menu, 1 profile, 2 win screen, 3 lose screen, 4 stats, 5 choose enemy. Any
      // other value, such as 6, matches no branch, so nothing starts and the ad screen stays open.
      if ( activity.app.adTarget == 0 ) {
         Intent intent = new Intent( activity.getBaseContext(), MainMenuActivity.class );
         // NO_HISTORY drops each launched screen from the back stack as soon as the user leaves
         // it.
         intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
         activity.startActivity( intent );
         // Finishing the ad here means pressing back on the new screen does not return to the ad.
         activity.finish();
      }
      else if ( activity.app.adTarget == 1 ) {
         Intent intent = new Intent( activity.getBaseContext(), ProfileActivity.class );
         intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
         activity.startActivity( intent );
         activity.finish();
      }
      else if ( activity.app.adTarget == 2 ) {
         Intent intent = new Intent( activity.getBaseContext(), EndGameWinActivity.class );
         intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
         activity.startActivity( intent );
         activity.finish();
      }
      else if ( activity.app.adTarget == 3 ) {
         Intent intent = new Intent( activity.getBaseContext(), EndGameLoseActivity.class );
         intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
         activity.startActivity( intent );
         activity.finish();
      }
      else if ( activity.app.adTarget == 4 ) {
         Intent intent = new Intent( activity.getBaseContext(), ShowStatsActivity.class );
         intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
         activity.startActivity( intent );
         activity.finish();
      }
      else if ( activity.app.adTarget == 5 ) {
         Intent intent = new Intent( activity.getBaseContext(), ChooseEnemyActivity.class );
         intent.setFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
         activity.startActivity( intent );
         activity.finish();
      }
   }

   final LargeAdActivity activity;
}
