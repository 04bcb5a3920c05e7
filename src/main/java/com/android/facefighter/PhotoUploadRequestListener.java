/*
 * Parses the upload response and posts the photo id to a PhotoUploadedRunnable on FacebookMain's
 * UI thread. A response that cannot be parsed, or that carries a Facebook error, is only logged.
 */
package com.android.facefighter;

import android.util.Log;

import com.facebook.android.BaseRequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Callback for the photo upload: shows the uploaded photo's id.
 */
class PhotoUploadRequestListener extends BaseRequestListener {

   PhotoUploadRequestListener( FacebookMain main ) {
      this.main = main;
   }

   @Override
   public void onComplete( String response ) {
      try {
         JSONObject json = Util.parseJson( response );
         // getString throws JSONException when pid is absent, so the runnable is posted only for a
         // response that has an id.
         final String pid = json.getString( "pid" );
         main.runOnUiThread( new PhotoUploadedRunnable( this, pid ) );
      }
      catch ( JSONException e ) {
         Log.w( "Facebook-Example", "JSON Error in response" );
      }
      catch ( FacebookError e ) {
         Log.w( "Facebook-Example", "Facebook Error: " + e.getMessage() );
      }
   }

   final FacebookMain main;
}
