/*
 * Handles the reply for a fetched wall post: reads its message text, adds one to the last chosen
 * player's share count, unlocks an achievement in the lite build when OpenFeint is available, and
 * shows the text on the UI thread.
 */
package com.android.facefighter;

import android.util.Log;

import com.facebook.android.BaseRequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.app.game.GameAchievement;
import com.app.game.OpenFeintManager;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Callback for wall posts.
 */
public class WallPostResponseListener extends BaseRequestListener {

   public WallPostResponseListener(FacebookMain main) {
      this.main = main;
   }
   
   @Override
   public void onComplete( String response ) {
      Log.d( "Facebook-Example", "Got response: " + response );
      // If parsing fails or the reply has no message field, the text shown becomes "Your Wall
      // Post: <empty>".
      String message = "<empty>";
      try {
         JSONObject json = Util.parseJson( response );
         message = json.getString( "message" );
      }
      catch ( JSONException e ) {
         Log.w( "Facebook-Example", "JSON Error in response" );
      }
      catch ( FacebookError e ) {
         Log.w( "Facebook-Example", "Facebook Error: " + e.getMessage() );
      }
      final String text = "Your Wall Post: " + message;
      // Every completed post raises the last chosen player's totalFacebookShares by one (for example 4
      // to 5) and saves it. This happens whatever the parse result.
      PlayerStore ps = new PlayerStore( FacebookMain.instance );
      OpponentState player = ps.getProfile( ps.loadLastChosen().profileId );
      player.totalFacebookShares ++;
      ps.updateProfile( player, null );
      ps.closeDatabase();
      
      // getOrCreate with false and null can return null, in which case no achievement is unlocked.
      OpenFeintManager manager = OpenFeintManager.getOrCreate( false, null );
      if ( manager != null && FaceFighterApplication.liteBuild ) {
         GameAchievement achievement = GameAchievement.LOUDMOUTH_FACEBOOK;
         manager.unlockAchievementFor( achievement );
      }
      
      // The status text is set via runOnUiThread because views may only be changed on the UI
      // thread.
      main.runOnUiThread( new WallPostResultRunnable( this, text ) );
   }
   
   final FacebookMain main;
}
