/*
 * Button handler that plays the click sound when enabled, opens ShareActivity and finishes the
 * current screen; any exception in these steps is printed and the click otherwise ignored.
 */
package com.android.facefighter;

import android.content.Intent;
import android.view.View;

class ShareButtonListener implements View.OnClickListener {
   ShareButtonListener( FacebookMain main ) {
      this.main = main;
   }

   @Override
   public void onClick( View view ) {
      try {
         main.navigatingBack = true;
         if ( main.engine != null && main.app.soundEnabled ) {
            main.engine.playSound( "audio:/UIButtonClick", FacebookMain.instance, false, 1 );
         }
         Intent intent = new Intent( main.getBaseContext(), ShareActivity.class );
         // CLEAR_TOP reuses an existing ShareActivity by closing the activities above it.
         intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
         main.startActivity( intent );
         main.finish();
      }
      catch ( Exception ex ) {
         ex.printStackTrace();
      }
   }

   final FacebookMain main;
}
