/*
 * Receives the publish dialog's result; when a post_id comes back it fetches that post with
 * WallPostResponseListener and points the delete button at the new post.
 */
package com.android.facefighter;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.BaseDialogListener;

/*
 * The Callback for the wall post dialog
 */
public class WallPostDialogListener extends BaseDialogListener {
   
   public WallPostDialogListener(FacebookMain main)
   {
      this.main = main;
   }
   
   @Override
   public void onComplete( Bundle values ) {
      final String postId = values.getString( "post_id" );
      if ( postId != null ) {
         Log.d( "Facebook-Example", "Dialog Success! post_id=" + postId );
         main.asyncRunner.request( postId, new WallPostResponseListener( main ) );
         // Each successful post replaces the delete listener, so the button deletes only the most
         // recent post.
         FacebookMain.deletePostButton.setOnClickListener( new DeleteWallPostListener( this, postId ) );
      }
      else {
         // Without a post_id nothing is fetched and the delete button keeps its previous listener.
         Log.d( "Facebook-Example", "No wall post made" );
      }
   }
   
   final FacebookMain main;
}
