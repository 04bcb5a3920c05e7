/*
 * Shows a loading screen before a fight. initContent builds a list of 58 story strings and
 * displays one picked at random. It also shows the player and opponent names and posts a
 * LoadingToGameRunnable to run five seconds later. Layout is adjusted in code: a display exactly
 * 480 pixels wide stretches the content and pins the story text to the bottom, while any other
 * width centres a 720x480 panel over a sidebar background. The static instance points at this
 * screen from initContent until cleanup, run from onDestroy, clears it along with the list and
 * handler fields. onStop finishes the activity when the application's leaveGameIfNeeded returns
 * true.
 */
package com.android.facefighter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * initContent overrides a BaseActivity hook and uses the inherited app, engine and navigatingBack
 * fields; onCreate itself only delegates to the superclass.
 */
public class GameLoadingActivity extends BaseActivity {
       /**
        * Set in initContent and cleared in cleanup, so it is null before the content is built and
        * after destruction.
        */
       public static GameLoadingActivity instance = null;
       
       /**
        * Filled in initContent in order story1 to story58, so list index i holds story i+1.
        */
       private ArrayList storyList = new ArrayList();
       
       /**
        * Kept as fields only so that cleanup can drop its references to them.
        */
       private Handler handler = null;
       private Runnable loadingRunnable = null;
       
       /** Called when the activity is first created. */
       @Override
       public void onCreate(Bundle savedInstanceState) {
               super.onCreate(savedInstanceState);
       }
       
       @Override
       protected void initContent()
       {
        // Every findViewById below assumes a content view that contains these ids. The full build
        // has no layout of its own, so it sets the lite one too.
        if(FaceFighterApplication.liteBuild)
        	setContentView(R.layout.gameloadingscreenlite);
        else
        	setContentView(R.layout.gameloadingscreenlite);
        
        instance = this;
               
               storyList.add(getString(R.string.story1));
               storyList.add(getString(R.string.story2));
               storyList.add(getString(R.string.story3));
               storyList.add(getString(R.string.story4));
               storyList.add(getString(R.string.story5));
               storyList.add(getString(R.string.story6));
               storyList.add(getString(R.string.story7));
               storyList.add(getString(R.string.story8));
               storyList.add(getString(R.string.story9));
               storyList.add(getString(R.string.story10));
               storyList.add(getString(R.string.story11));
               storyList.add(getString(R.string.story12));
               storyList.add(getString(R.string.story13));
               storyList.add(getString(R.string.story14));
               storyList.add(getString(R.string.story15));
               storyList.add(getString(R.string.story16));
               storyList.add(getString(R.string.story17));
               storyList.add(getString(R.string.story18));
               storyList.add(getString(R.string.story19));
               storyList.add(getString(R.string.story20));
               storyList.add(getString(R.string.story21));
               storyList.add(getString(R.string.story22));
               storyList.add(getString(R.string.story23));
               storyList.add(getString(R.string.story24));
               storyList.add(getString(R.string.story25));
               storyList.add(getString(R.string.story26));
               storyList.add(getString(R.string.story27));
               storyList.add(getString(R.string.story28));
               storyList.add(getString(R.string.story29));
               storyList.add(getString(R.string.story30));
               storyList.add(getString(R.string.story31));
               storyList.add(getString(R.string.story32));
               storyList.add(getString(R.string.story33));
               storyList.add(getString(R.string.story34));
               storyList.add(getString(R.string.story35));
               storyList.add(getString(R.string.story36));
               storyList.add(getString(R.string.story37));
               storyList.add(getString(R.string.story38));
               storyList.add(getString(R.string.story39));
               storyList.add(getString(R.string.story40));
               storyList.add(getString(R.string.story41));
               storyList.add(getString(R.string.story42));
               storyList.add(getString(R.string.story43));
               storyList.add(getString(R.string.story44));
               storyList.add(getString(R.string.story45));
               storyList.add(getString(R.string.story46));
               storyList.add(getString(R.string.story47));
               storyList.add(getString(R.string.story48));
               storyList.add(getString(R.string.story49));
               storyList.add(getString(R.string.story50));
               storyList.add(getString(R.string.story51));
               storyList.add(getString(R.string.story52));
               storyList.add(getString(R.string.story53));
               storyList.add(getString(R.string.story54));
               storyList.add(getString(R.string.story55));
               storyList.add(getString(R.string.story56));
               storyList.add(getString(R.string.story57));
               storyList.add(getString(R.string.story58));
               
               //pick a random story to show
               Random rand = new Random();
               // nextInt(58) returns 0 to 57, exactly the indices of the 58 entries added above;
               // for example 57 selects story58. Adding a story means raising this bound as well.
               int index = rand.nextInt(58);
               
               DisplayMetrics metrics = new DisplayMetrics();
       getWindowManager().getDefaultDisplay().getMetrics(metrics);
       LayoutParams params;
       // Only a width of exactly 480 pixels takes the small-screen branch; every other width,
       // smaller or larger, gets the centred panel.
       if(metrics.widthPixels == 480)
       {
       	params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
       	findViewById(R.id.LoadingLeftLayout).setLayoutParams(params);
       }else
       {
       	// Fixed 720x480 pixel panel centred in the parent; the space around it shows the sidebar
       	// drawable set as the LoadingScreen background.
       	params = new LayoutParams(720,480);
       	params.addRule(RelativeLayout.CENTER_IN_PARENT);
       	
       	findViewById(R.id.LoadingLeftLayout).setLayoutParams(params);
       	findViewById(R.id.LoadingScreen).setBackgroundDrawable(this.getResources().getDrawable(R.drawable.sidebar));
       }
       
       handler = new Handler();
       loadingRunnable = new LoadingToGameRunnable(this);
       // Handler() binds to the looper of the calling thread, so the runnable runs on that thread
       // after 5000 ms.
       handler.postDelayed(loadingRunnable, 5000);
       
       // Typeface 0 is applied to every text on this screen: story, player, VS and opponent.
       Typeface type = FaceFighterApplication.getTypeface(0);
       TextView view = (TextView)findViewById(R.id.LoadingScreenStoryIntro);
       view.setTypeface(type);
       view.setText((String)storyList.get(index));
       
       if(metrics.widthPixels == 480){
       	// The story text becomes a band 55 pixels high along the bottom, inset 15 px at each side
       	// and 5 px from the bottom. The opponent name and progress bar below are placed above it.
       	params = new LayoutParams(LayoutParams.FILL_PARENT,55);
        	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        	params.setMargins(15, 0, 15, 5);
        	view.setLayoutParams(params);
       	view.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
       }
       
       TextView text = (TextView)findViewById(R.id.PlayerText);
       text.setTypeface(type);
       String name = app.getCurrentPlayerName();
       //if no name then must be blank so lets get a name from the chosen profile!
       {
               // The store is closed right after the lookup, whether or not a profile was chosen.
               PlayerStore store = new PlayerStore(this);
               int playerId = store.lastChosenProfileId();
               // A profile id of -1 means no profile has been chosen, so furyTutorialShown and the name are
               // left untouched.
               if(-1 != playerId){
                       OpponentState opp = store.getProfile(playerId);
                       // furyTutorialShown is refreshed from the profile even when a name already exists; a
                       // fury tutorial flag of 1 turns it on.
                       app.furyTutorialShown = (1 == opp.getFuryTutorialFlag());
                       if(null == name)
                       {
                       		app.setCurrentPlayerName(opp.name);
                       		name = opp.name;
                       }
               }
               store.closeDatabase();
       }
       // toUpperCase() with no locale uses the device's default locale.
       text.setText(name.toUpperCase());
       
       text = (TextView)findViewById(R.id.VSText);
       text.setTypeface(type);
       text = (TextView)findViewById(R.id.OpponentText);
       text.setTypeface(type);
       // The opponent name comes from app.getOpponent() and is upper-cased the same way.
       text.setText(app.getOpponent().opponentName.toUpperCase());
       
       // Here text refers to OpponentText, so on 480-wide screens the opponent name sits above the
       // story band, centred, with a 25 px gap.
       if(metrics.widthPixels == 480){
       	params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
       	params.addRule(RelativeLayout.ABOVE,R.id.LoadingScreenStoryIntro);
       	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
       	params.setMargins(0,0,0, 25);
       	text.setLayoutParams(params);
       	
       	// 38x38 progress bar pinned to the right edge above the story band, 11 px from the right
       	// and 8 px above the band.
       	params = new LayoutParams(38,38);
       	params.addRule(RelativeLayout.ABOVE,R.id.LoadingScreenStoryIntro);
       	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
       	params.setMargins(0,0,11,8);
       	findViewById(R.id.ProgressBar01).setLayoutParams(params);
       }else
       {
       	// Other widths use a larger 56x56 bar, 17 px from the right and 13 px above the story
       	// text.
       	params = new LayoutParams(56,56);
       	params.addRule(RelativeLayout.ABOVE,R.id.LoadingScreenStoryIntro);
       	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
       	params.setMargins(0,0,20 - 3,20 - 7);
       	findViewById(R.id.ProgressBar01).setLayoutParams(params);
       }
       }
       
       /**
        * Releases this activity's references and clears the static instance, so the destroyed
        * activity stops being reachable through it.
        */
       private void cleanup(){
        Log.d("GameLoadingActivity","Start Cleanup!");
        
        instance = null;
        // storyList is set to null after clearing, so initContent must not run again on this
        // object once cleanup has run.
        if(storyList != null){
               storyList.clear();
               storyList = null;
        }
        
        handler = null;
        loadingRunnable = null;
        Log.d("GameLoadingActivity","Successful Cleanup!");
       }
       
       @Override
       protected void onDestroy() {
               cleanup();
               super.onDestroy();
               Log.d("GameLoading", "Successful destruction!");
       }
       
       @Override
       protected void onStop() {
               // When leaveGameIfNeeded returns true, the activity finishes itself before the
               // superclass stop runs.
               if(app.leaveGameIfNeeded(true,engine,navigatingBack))
                       finish();
               super.onStop();
       }
       
       @Override
       protected void onPause() {
               super.onPause();
       }
       
       @Override
       protected void onResume() {
               super.onResume();
               // Each resume unpauses both music and sound effects on the shared engine.
               engine.setMusicPaused(false);
               engine.setEffectsPaused(false);
       }
       
       @Override
       protected void onStart() {
               super.onStart();
       }
}
