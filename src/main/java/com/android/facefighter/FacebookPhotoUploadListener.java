package com.android.facefighter;

import android.os.Bundle;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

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
      // The picture is downloaded off the UI thread: a download there blocks the screen, and
      // recent platforms refuse it.
      new Thread() {
         @Override
         public void run() {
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

               // A length of -1 (the server sent none): the picture is read to the stream's end,
               // the buffer doubling as it fills.
               byte[] raw_data = new byte[length < 0 ? 8192 : length];
               InputStream is = conn.getInputStream();
               // a single read may return only part of the picture
               int offset = 0;
               int count;
               // Stops once length bytes are in or the stream ends. With a known length, an early end
               // leaves the rest of raw_data as zeros.
               while ( ( offset < length || length < 0 ) && ( count = is.read( raw_data, offset, raw_data.length - offset ) ) != -1 ) {
                  offset += count;
                  if ( length < 0 && offset == raw_data.length ) {
                     raw_data = Arrays.copyOf( raw_data, offset * 2 );
                  }
               }
               is.close();
               conn.disconnect();
               params.putByteArray( "picture", length < 0 ? Arrays.copyOf( raw_data, offset ) : raw_data );
            }
            catch ( IOException e ) {
               e.printStackTrace();
            }

            // Sent even when the download failed; the bundle then holds only the method and no picture.
            main.asyncRunner.request( null, params, "POST", new PhotoUploadRequestListener( main ) );
         }
      }.start();
   }

   final FacebookMain main;
}
