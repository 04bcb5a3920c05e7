/*
 * Reads the activity's paused flag at run time and calls applyPaused if set, else applyResumed,
 * reaching the activity through PostCheckScheduler's owner.
 */
package com.android.facefighter;

class PauseStateRunnable implements Runnable {

   @Override
   public void run() {
      if ( this.owner.owner.paused ) {
         this.owner.owner.applyPaused();
         return;
      }
      this.owner.owner.applyResumed();
   }

   PauseStateRunnable( PostCheckScheduler owner ) {
      this.owner = owner;
   }

   final PostCheckScheduler owner;
}
