/*
 * Delete button handler that sends an HTTP DELETE for the stored post id through the asynchronous
 * runner, with the reply handled by DeleteWallPostResponseListener.
 */
package com.android.facefighter;

import android.os.Bundle;
import android.view.View;

class DeleteWallPostListener implements View.OnClickListener {
   DeleteWallPostListener( WallPostDialogListener listener, String postId ) {
      this.listener = listener;
      this.postId = postId; 
   }

   @Override
   public void onClick( View v ) {
      listener.main.asyncRunner.request( postId, new Bundle(), "DELETE", new DeleteWallPostResponseListener( listener.main ));
   }
   
   final WallPostDialogListener listener;
   final String postId;
}
