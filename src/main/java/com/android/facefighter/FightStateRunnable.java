/*
 * Reads the activity's fighting flag at run time and calls applyFighting if set, otherwise
 * applyNotFighting; exactly one runs.
 */
package com.android.facefighter;

class FightStateRunnable implements Runnable {
   @Override
   public void run() {
      if ( this.owner.activity.fighting ) {
         this.owner.activity.applyFighting();
         return;
      }
      this.owner.activity.applyNotFighting();
   }

   FightStateRunnable( FightPostScheduler owner ) {
      this.owner = owner;
   }

   final FightPostScheduler owner;
}
