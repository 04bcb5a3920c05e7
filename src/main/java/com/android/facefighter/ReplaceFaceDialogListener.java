/*
 * OK handler for the lite build's replace-face dialog: deletes the saved custom face, makes a
 * default opponent with specId 2 the current one, saves it as last chosen and opens the face maker
 * in place of the menu.
 */
package com.android.facefighter;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyvelin.facefighterlite.R;
import com.app.data.FighterRecordData;
import com.app.game.OpponentDatabase;
import com.app.game.OpponentProfile;

class ReplaceFaceDialogListener implements DialogInterface.OnClickListener {
   @Override
   public void onClick( DialogInterface arg0, int arg1 ) {
      // The latest profile is the one custom face; it is deleted to make room for the new one,
      // then this repository is closed and must not be used again.
      OpponentProfile last = this.faceRepository.loadLatestProfile();
      this.faceRepository.deleteProfile( last.specId );
      this.faceRepository.close();

      // The default uses the mulletguy drawable and the AppyFu opponent style; its specId 2 is
      // also stored below as the last chosen profile id.
      OpponentProfile defaultProfile = new OpponentProfile();
      defaultProfile.faceId = R.drawable.mulletguy;
      defaultProfile.playable = true;
      defaultProfile.fightStyle = "alias:/AppyFuStyleOpponent";
      defaultProfile.specId = 2;
      this.owner.activity.app.setOpponent( defaultProfile );

      FighterRecordData chosen = new FighterRecordData();
      chosen.profileId = defaultProfile.specId;
      // A fresh repository is opened because faceRepository was closed above.
      OpponentDatabase repository = new OpponentDatabase( this.owner.activity );
      repository.saveLastChosen( chosen );
      repository.close();

      Intent intent = new Intent( this.owner.activity.getBaseContext(), MakeFoeFighterActivity.class );
      this.owner.activity.startActivity( intent );
      this.owner.activity.finish();
   }

   ReplaceFaceDialogListener( MakeFoeClickListener listener, OpponentDatabase repository2 ) {
      this.owner = listener;
      this.faceRepository = repository2;
   }

   final MakeFoeClickListener owner;
   final OpponentDatabase faceRepository;
}
