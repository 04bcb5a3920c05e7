/*
 * Runs on the UI thread after a confirmed delete: hides the delete button and reports the deletion
 * in the status text.
 */
package com.android.facefighter;

import android.view.View;

// post runnable
class WallPostDeletedRunnable implements Runnable {
   /**
    * @param listener Owning listener.
    */
   WallPostDeletedRunnable( DeleteWallPostResponseListener listener ) {
      owner = listener;
   }

   @Override
   public void run() {
      FacebookMain.deletePostButton.setVisibility( View.INVISIBLE );
      FacebookMain.statusText.setText( "Deleted Wall Post" );
   }
   
   final DeleteWallPostResponseListener owner;
}
