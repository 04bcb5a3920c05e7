/*
 * Leaves the loading screen for the fight screen: sets navigatingBack, starts FaceFighterActivity
 * and finishes the loading activity so back does not return to it.
 */
package com.android.facefighter;

import android.content.Intent;

class LoadingToGameRunnable implements Runnable {

   LoadingToGameRunnable( GameLoadingActivity act ) {
      activity = act;
   }

   @Override
   public void run() {
      activity.navigatingBack = true;
      Intent intent = new Intent( activity.getBaseContext(), FaceFighterActivity.class );
      activity.startActivity( intent );
      activity.finish();
   }

   final GameLoadingActivity activity;
}
