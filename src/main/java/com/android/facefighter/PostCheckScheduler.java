/*
 * Runnable that posts a PauseStateRunnable onto the activity's pauseHandler so the pause check
 * runs there.
 */
package com.android.facefighter;

class PostCheckScheduler implements Runnable {

   @Override
   public void run() {
      this.owner.pauseHandler.post( new PauseStateRunnable( this ) );
   }

   PostCheckScheduler( FaceFighterActivity owner ) {
      this.owner = owner;
   }

   final FaceFighterActivity owner;
}
