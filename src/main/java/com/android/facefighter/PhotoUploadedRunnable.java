package com.android.facefighter;

class PhotoUploadedRunnable implements Runnable {
   /**
    * @param listener The owning listener.
    * @param pid The ID of our photo.
    */
   PhotoUploadedRunnable( PhotoUploadRequestListener listener, final String pid ) {
      owner = listener;
      photoId = pid;
   }

   @Override
   public void run() {
      // Sets view text, so it must run on the UI thread. The id appears after a line break.
      FacebookMain.statusText.setText( "Hello there, photo has been uploaded at \n" + photoId );
   }

   final PhotoUploadRequestListener owner;
   final String photoId;
}
