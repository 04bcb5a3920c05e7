/*
 * Positive-button handler for the delete-player dialog. It first calls updatePlayerAt for each
 * existing index. It then reads the player id stored as text in the current flipper page, deletes
 * that profile from the database, recounts profiles and rebuilds all pages through loadPlayers.
 * Any exception, such as a non-numeric id, is printed and the remaining steps are skipped.
 */
package com.android.facefighter;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ConfirmDeletePlayerListener implements DialogInterface.OnClickListener {
    final DeletePlayerClickListener owner;

    ConfirmDeletePlayerListener(DeletePlayerClickListener deletePlayerListener) {
        this.owner = deletePlayerListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.d("Profile", "ViewId" + this.owner.activity.currentIndex);
        try {
            int i = 0;
            // Calls updatePlayerAt for every index below playerCount before anything is deleted.
            while (i < this.owner.activity.playerCount) {
                this.owner.activity.updatePlayerAt(i);
                i++;
            }
            View playerPage = this.owner.activity.playerFlipper.getChildAt(this.owner.activity.currentIndex);
            if (playerPage != null) {
                // child 6 of a player page holds the player id
                TextView playerIdText = (TextView) ((RelativeLayout) playerPage).getChildAt(6);
                if (playerIdText != null) {
                    this.owner.activity.profileDatabase.deleteProfile(Integer.parseInt(playerIdText.getText().toString()));
                    // playerCount is read back from the database rather than decremented, so it
                    // matches the stored profiles even if the delete removed no row.
                    this.owner.activity.playerCount = this.owner.activity.profileDatabase.countProfiles();
                    this.owner.activity.playerFlipper.removeAllViews();
                    this.owner.activity.loadPlayers(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
