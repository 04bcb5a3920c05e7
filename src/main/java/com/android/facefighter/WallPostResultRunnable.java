package com.android.facefighter;

// wall post runnable
class WallPostResultRunnable implements Runnable {

   /**
    * @param listener The owning listener.
    * @param text The text to set.
    */
   WallPostResultRunnable( WallPostResponseListener listener, final String text ) {
      owner = listener;
      message = text;
   }

   @Override
   public void run() {
      // Must run on the UI thread. The text already carries its "Your Wall Post: " prefix.
      FacebookMain.statusText.setText( message );
   }
   
   final WallPostResponseListener owner;
   final String message;
}
