package com.android.facefighter;

import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class FacebookPhotoUploadListener implements View.OnClickListener {
   FacebookPhotoUploadListener( FacebookMain main ) {
      this.main = main;
   }

   @Override
   public void onClick( View view ) {
      main.navigatingBack = true;
      if ( main.engine != null && main.app.soundEnabled ) {
         main.engine.playSound( "audio:/UIButtonClick", FacebookMain.instance, false, 1 );
      }
      Bundle params = new Bundle();
      // The call is chosen by the "method" parameter; the path passed to request below is null.
      params.putString( "method", "photos.upload" );

      URL uploadFileUrl = null;
      try {
         // This fixed image is downloaded and sent as the picture.
         uploadFileUrl = new URL( System.getProperty( "facebook.image.url", "http://www.facebook.com/images/devsite/iphone_connect_btn.jpg" ) );
      }
      catch ( MalformedURLException e ) {
         e.printStackTrace();
      }
      try {
         HttpURLConnection conn = (HttpURLConnection) uploadFileUrl.openConnection();
         conn.setDoInput( true );
         conn.connect();
         int length = conn.getContentLength();

         byte[] raw_data = new byte[length];
         InputStream is = conn.getInputStream();
         // a single read may return only part of the picture
         int offset = 0;
         int count;
         // Stops once length bytes are in or the stream ends. An early end leaves the rest of
         // raw_data as zeros.
         while ( offset < length && ( count = is.read( raw_data, offset, length - offset ) ) != -1 ) {
            offset += count;
         }
         params.putByteArray( "picture", raw_data );
      }
      catch ( IOException e ) {
         e.printStackTrace();
      }

      // Sent even when the download failed; the bundle then holds only the method and no picture.
      main.asyncRunner.request( null, params, "POST", new PhotoUploadRequestListener( main ) );
   }

   final FacebookMain main;
}
