/*
 * In-game menu button that plays the click sound when enabled, stops the game engine if it is
 * running or pausing, and finishes the fight activity.
 */
package com.android.facefighter;

import android.view.View;

class QuitButtonListener implements View.OnClickListener {
   QuitButtonListener( FaceFighterActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( View arg0 ) {
      // hit main menu
      if ( activity.engine != null && activity.app.soundEnabled ) {
         activity.engine.playSound( "audio:/UIButtonClick", FaceFighterActivity.instance, false, 1 );
      }
      if ( activity.state == ActivityState.RUNNING || activity.state == ActivityState.PAUSING ) {
         activity.gameEngine.stop();
         // Setting DESTROYED after stop means a second click skips stop and only calls finish
         // again.
         activity.state = ActivityState.DESTROYED;
      }
      activity.finish();
   }

   final FaceFighterActivity activity;
}
