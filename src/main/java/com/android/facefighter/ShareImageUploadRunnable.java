/*
 * Uploads FacebookMain's composed image and passes the resulting redirect URL to the facebook
 * object, when there is one.
 */
package com.android.facefighter;

import com.cyvelin.facefighter.data.ShareImageUploader;

class ShareImageUploadRunnable implements Runnable {
   ShareImageUploadRunnable( FacebookMain activity ) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // A new uploader on each run, so redirectUrl never carries over from an earlier upload.
      ShareImageUploader uploader = new ShareImageUploader();
      uploader.upload( this.activity.composedImage );
      // Without a redirect URL, facebook is left unchanged and nothing is reported.
      if (uploader.redirectUrl != null) {
         this.activity.facebook.SetImageURL(uploader.redirectUrl);
      }
   }

   final FacebookMain activity;
}
