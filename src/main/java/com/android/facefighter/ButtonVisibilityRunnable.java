/*
 * Shows or hides an image and two buttons together: setVisible records the wanted state and run
 * applies it, so run has to be posted to the UI thread after each setVisible call for the change
 * to appear.
 */
package com.android.facefighter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

// Visibility Run
public class ButtonVisibilityRunnable implements Runnable {
    public ButtonVisibilityRunnable(FaceFighterActivity activity, ImageView imageview, Button button1, Button button2) {
      super();

      this.activity = activity;

      // Starts hidden, so running before any setVisible call sets all three views to GONE.
      this.visible = false;

      this.imageView = imageview;
      this.button1 = button1;
      this.button2 = button2;
   }

   public void setVisible( boolean visible ) {
      this.visible = visible;
   }

   @Override
   public void run() {
      if ( this.visible ) {
         this.imageView.setVisibility( View.VISIBLE );
         this.button1.setVisibility( View.VISIBLE );
         this.button2.setVisibility( View.VISIBLE );
      }
      else {
         // GONE rather than INVISIBLE also frees the space these views take in the layout.
         this.imageView.setVisibility( View.GONE );
         this.button1.setVisibility( View.GONE );
         this.button2.setVisibility( View.GONE );
      }

   }

   private boolean visible;
   private ImageView imageView;
   private Button button1;
   private Button button2;

   final FaceFighterActivity activity;

}
