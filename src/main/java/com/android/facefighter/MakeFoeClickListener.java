/*
 * Make-a-foe button handler: in the lite build it counts saved profiles and, at the limit, asks
 * before replacing the custom face, otherwise opens the face maker and finishes the menu; outside
 * the lite build only the click sound plays.
 */
package com.android.facefighter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.cyvelin.facefighterlite.R;
import com.app.game.OpponentDatabase;

class MakeFoeClickListener implements android.view.View.OnClickListener {
   MakeFoeClickListener( MainMenuActivity activity ) {
      this.activity = activity;
   }

   @Override
   public void onClick( View arg0 ) {
      // hit make a foe

      activity.navigatingBack = true;
      if ( activity.engine != null && activity.app.soundEnabled ) {
         activity.engine.playSound( "audio:/UIButtonClick", MainMenuActivity.instance, false, 1 );
      }

      if ( FaceFighterApplication.liteBuild ) {
         OpponentDatabase repository = new OpponentDatabase( activity );
         int count = repository.countProfiles();

         // Only a count of exactly 3 shows the dialog; any other count, such as 2, goes straight
         // to the face maker.
         if ( count == 3 ) {
            // The repository is left open here because ReplaceFaceDialogListener uses it and
            // closes it when OK is pressed.
            new AlertDialog.Builder( MainMenuActivity.instance )
               .setIcon( R.drawable.alert_dialog_icon)
               .setMessage( "FaceFighter Lite is limited to one custom face at a time. To save more faces, buy the premium version. Would you like to continue and replace the current face?" )
               .setPositiveButton( R.string.alert_dialog_ok, new ReplaceFaceDialogListener( this, repository ) )
               .setNegativeButton( R.string.alert_dialog_no, new NoOpDialogListener( this ) )
               .show();
         }
         else {
            // Closed before leaving, since the dialog path that would close it is not taken.
            repository.close();
            Intent intent = new Intent( activity.getBaseContext(), MakeFoeFighterActivity.class );
            activity.startActivity( intent );
            activity.finish();
         }
      }
   }

   final MainMenuActivity activity;
}
