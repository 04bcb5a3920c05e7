/*
 * Runnable that posts a FightStateRunnable onto the activity's fightHandler, so the fight check
 * runs there.
 */
package com.android.facefighter;

class FightPostScheduler implements Runnable {

   @Override
   public void run() {
      this.activity.fightHandler.post( new FightStateRunnable( this ) );
   }

   FightPostScheduler( FaceFighterActivity activity ) {
      this.activity = activity;
   }

   final FaceFighterActivity activity;
}
