/*
 * Main menu profile button: plays the click sound when enabled, opens ProfileActivity and finishes
 * the menu.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class ProfileClickListener implements android.view.View.OnClickListener {
   ProfileClickListener( MainMenuActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( View arg0 ) {
      // hit prof
      activity.navigatingBack = true;
      if ( activity.engine != null && activity.app.soundEnabled ) {
         activity.engine.playSound( "audio:/UIButtonClick", MainMenuActivity.instance, false, 1 );
      }
      // Unlike the choose-enemy button, no intent flags are set, so the profile screen keeps its
      // normal place on the back stack.
      Intent intent = new Intent( activity.getBaseContext(), ProfileActivity.class );
      activity.startActivity( intent );
      activity.finish();
   }

   final MainMenuActivity activity;
}
