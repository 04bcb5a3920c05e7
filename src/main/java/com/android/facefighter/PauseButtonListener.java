/*
 * Flips the activity's pause on each click. Before that it plays the UI click sound, but only when
 * an engine exists and the app's sound setting is on.
 */
package com.android.facefighter;

import android.view.View;

/**
 * The fight's Pause and Resume buttons: each click turns the pause over.
 */
class PauseButtonListener implements View.OnClickListener {
   PauseButtonListener( FaceFighterActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( View view ) {
      // Both checks guard only the sound; the pause flips even without an engine.
      if ( activity.engine != null && activity.app.soundEnabled ) {
         activity.engine.playSound( "audio:/UIButtonClick", FaceFighterActivity.instance, false, 1 );
      }
      activity.setPaused( !activity.paused );
   }

   final FaceFighterActivity activity;
}
