package com.android.facefighter;

class HelloRunnable implements Runnable {
   /**
    * @param listener The owning listener.
    * @param name The name we're setting.
    */
   HelloRunnable( ProfileRequestListener listener, final String name ) {
      owner = listener;
      this.name = name;
   }

   @Override
   public void run() {
      // Must run on the UI thread. A null name prints as "null" through string concatenation.
      FacebookMain.statusText.setText( "Hello there, " + name + "!" );
   }

   final ProfileRequestListener owner;
   final String name;
}
