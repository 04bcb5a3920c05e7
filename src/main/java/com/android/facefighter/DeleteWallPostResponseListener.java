/*
 * Handles the delete reply: only the exact body "true" counts as success and posts
 * WallPostDeletedRunnable to the UI thread; any other body is only logged.
 */
package com.android.facefighter;

import android.util.Log;

import com.facebook.android.BaseRequestListener;

public class DeleteWallPostResponseListener extends BaseRequestListener {
   
   public DeleteWallPostResponseListener(FacebookMain activity) {
      this.main = activity;
   }
   
   @Override
   public void onComplete( String response ) {
      if (response.equals("true")) {
         Log.d("Facebook-Example", "Successfully deleted wall post");
         main.runOnUiThread( new WallPostDeletedRunnable( this ) );
      } else {
         Log.d("Facebook-Example", "Could not delete wall post");
      }
   }
   
   final FacebookMain main;
}
