/*
 * Builds the defeat screen. initContent loads the layout, fills the player, "DEFEATED" and
 * opponent labels, wires the retry and main-menu buttons to listeners given this activity, and
 * places the taunt line according to screen width. onResume turns off music and effects through
 * the engine, onStop finishes the screen when app.leaveGameIfNeeded returns true, and onDestroy
 * drops the static handle and button references before calling super.
 */
package com.android.facefighter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvelin.facefighterlite.R;

/**
 * Defeat screen that shows the player's and opponent's names from the app in upper case.
 */
public class EndGameLoseActivity extends BaseActivity {
	
	/**
	 * Static handle to the live screen, set in initContent and cleared in releaseResources.
	 */
	public static EndGameLoseActivity current = null;
	public String opponentName;
	public String playerName;
	
	// buttons
	private Button fightAgainButton = null;
	View.OnClickListener fightAgainListener = new EndGameLoseRetryListener(this);
	private Button mainMenuButton = null;
	View.OnClickListener mainMenuListener = new EndGameLoseMainMenuListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContent()
	{
		if (FaceFighterApplication.liteBuild) {
			setContentView(R.layout.endgameloselite);
		} else {
			// The full build has no layout of its own; this one holds every view read below.
			setContentView(R.layout.endgameloselite);
		}
		
		current = this;
		// app.opponentName and playerName must be non-null when this screen opens.
		opponentName = app.opponentName.toUpperCase();
		playerName = app.playerName.toUpperCase();
		TextView text = null;
		
		Typeface currentTypeFace = FaceFighterApplication.getTypeface(0);
		
		// Both buttons share typeface index 0 with the labels below.
		fightAgainButton = (Button)findViewById(R.id.FightAgainButton);
		fightAgainButton.setTypeface(currentTypeFace);
		fightAgainButton.setOnClickListener(fightAgainListener);
		mainMenuButton = (Button)findViewById(R.id.MainMenuButton);
		mainMenuButton.setTypeface(currentTypeFace);
		mainMenuButton.setOnClickListener(mainMenuListener);

		text = (TextView)findViewById(R.id.PlayerNameText);
		text.setTypeface(currentTypeFace);
		text.setText(playerName);
		text = (TextView)findViewById(R.id.DefeatedText);
		text.setTypeface(currentTypeFace);
		text.setText("DEFEATED");
		text = (TextView)findViewById(R.id.OpponentNameText);
		text.setTypeface(currentTypeFace);
		text.setText(opponentName);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		text = (TextView)findViewById(R.id.EndGameComment);
		// The taunt uses the upper-cased opponent name, for example "I GLORY IN YOUR
		// WORTHLESSNESS, " followed by the name.
		String victoryText = "I GLORY IN YOUR WORTHLESSNESS, " + opponentName;
		text.setTypeface(currentTypeFace);
		text.setText(victoryText);
		RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only a width of exactly 480 pixels gets the 6 or 8 pixel bottom margin; every other
		// width gets 12 pixels, and all widths are centred at the bottom.
		if (metrics.widthPixels == 480) {
			textLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if (FaceFighterApplication.liteBuild) {
				textLP.setMargins(0, 0, 0, 6);
			} else {
				textLP.setMargins(0, 0, 0, 8);				
			}
		} else {
			textLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textLP.setMargins(0, 0, 0, 12);
		}
		text.setLayoutParams(textLP);
	}
	
	private void releaseResources()
	{
		Log.d("EndGameLoseActivity", "Successful Destroy!");
		
		current = null;
		
		fightAgainButton = null;
		fightAgainListener = null;
		mainMenuButton = null;
		mainMenuListener = null;
	}
	
	@Override 
	protected void onDestroy() {
		
		// References are released before super.onDestroy.
		releaseResources();
		
		System.gc();
		
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		// Passes no engine and false, unlike the choose-opponent screen, together with the
		// navigatingBack flag.
		if (app.leaveGameIfNeeded(false, null, navigatingBack)) {
			finish();
		}
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Music and sound effects are turned off every time the screen comes to the front.
		engine.setMusicEnabled(false);
		engine.setEffectsEnabled(false);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
