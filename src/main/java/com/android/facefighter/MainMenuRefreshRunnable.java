/*
 * Runnable that performs one main menu autoScrollStep each time it runs.
 */
package com.android.facefighter;

class MainMenuRefreshRunnable implements Runnable {

   MainMenuRefreshRunnable( MainMenuActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void run() {
      activity.autoScrollStep();
   }

   final MainMenuActivity activity;
}
