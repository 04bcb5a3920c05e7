/*
 * Shows the end-of-fight statistics screen. initContent copies this fight's counts and scores, the
 * top all-time score and both fighter names from the shared application object into public fields.
 * It then fills each view of the layout with them, all in one typeface. On a display exactly 480
 * pixels wide, each view also gets new RelativeLayout rules that chain it below the view above it.
 * The two buttons pass clicks to listener objects built with this activity. onStop may finish the
 * screen through the application's leaveGameIfNeeded, and onDestroy drops the static handle and
 * the view references.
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
 * End-of-fight stats screen. Each label shows this fight's count in parentheses, and the number
 * beside it shows the points that count earned.
 */
public class ShowStatsActivity extends BaseActivity {
    /**
     * Static handle to the live screen. initContent sets it and releaseResources clears it, so it
     * is non-null only between those two calls.
     */
    public static ShowStatsActivity instance = null;
    
    /**
     * Each statistic is a pair of fields: the Score field is the points shown in the right-hand
     * number column, and the Count field is the tally shown in parentheses in the left-hand label.
     * initContent copies all eight from the application once, so later changes to the
     * application's values do not reach this screen.
     */
    public int landedStrikesScore = 0;
    public int landedStrikesCount = 0;
    
    public int successfulCombosScore = 0;
    public int successfulCombosCount = 0;
    
    public int successfulBlocksScore = 0;
    public int successfulBlocksCount = 0;
    
    public int legendaryStrikesScore = 0;
    public int legendaryStrikesCount = 0;
    
    /**
     * Shown exactly as read from the application. This class never compares it with the fight's
     * final score or updates it.
     */
    public int topAllTimeScore = 0;
    
    /**
     * Uppercased copies of the application's names. initContent calls toUpperCase on the
     * application values, so a null name there throws NullPointerException before any view is
     * filled.
     */
    public String playerName = null;
    public String opponentName = null;
    
    private Button fightAgainButton = null;
    /**
     * Built during field initialisation, with this activity passed in, before any view exists.
     * initContent attaches each listener to its button, and releaseResources sets both fields to
     * null.
     */
    View.OnClickListener fightAgainListener = new StatsAdClickListener(this);
    
    private Button mainMenuButton = null;
    View.OnClickListener mainMenuListener = new StatsMainMenuClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initContent() {
    	// When liteBuild is false, no layout is set here, so every findViewById below relies on a
    	// content view that is already in place. If any looked-up id is absent, the following
    	// setTypeface throws NullPointerException.
    	if(FaceFighterApplication.liteBuild) setContentView(R.layout.showstatslite);
    	
        // Set before the values are copied, so the handle is already live if a later step throws.
        instance = this;
        
        // Get the values from the closed game
        landedStrikesScore = app.landedScore;
        // Plain snapshot of the application's numbers for the fight that just ended. Nothing here
        // validates or clamps them, so a negative or zero value is displayed as it is.
        landedStrikesCount = app.landedCount;
        successfulCombosScore = app.comboScore;
        successfulCombosCount = app.comboCount;
        successfulBlocksScore = app.blockScore;
        successfulBlocksCount = app.blockCount;
        legendaryStrikesScore = app.legendaryScore;
        legendaryStrikesCount = app.legendaryCount;
        topAllTimeScore = app.topAllTimeScore;
        // String.toUpperCase with no argument uses the default locale, so the shown names follow
        // the device's case rules.
        playerName = app.playerName.toUpperCase();
        opponentName = app.opponentName.toUpperCase();
        
        // Fetched once and applied to both buttons and every text view, so changing the screen's
        // font only needs this call changed.
        Typeface typeface = FaceFighterApplication.getTypeface(Typeface.NORMAL);
        
        // fight again button
        fightAgainButton = (Button) findViewById(R.id.FightAgainButton);
        fightAgainButton.setTypeface(typeface);
        fightAgainButton.setOnClickListener(fightAgainListener);
        
        // main menu button
        mainMenuButton = (Button) findViewById(R.id.MainMenuButton);
        mainMenuButton.setTypeface(typeface);
        mainMenuButton.setOnClickListener(mainMenuListener);
        

        // Get the width and height of the display
        DisplayMetrics dm = new DisplayMetrics();
        // Only widthPixels is read from these metrics. It is compared for equality with 480, so
        // any other width, including a wider or narrower HVGA variant, keeps the positions from
        // the XML layout.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // PLAYER_NAME Text
        TextView playerNameText = (TextView) findViewById(R.id.PlayerNameText);
        playerNameText.setTypeface(typeface);
        playerNameText.setText(playerName.toUpperCase());
        // Each HVGA block builds fresh WRAP_CONTENT parameters that replace the layout's own, so
        // only the rules added here apply. The name is centred at the top, and the lite build adds
        // a 10 px top margin. setMargins takes pixel values, not density-independent units.
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		if(FaceFighterApplication.liteBuild) params.setMargins(0, 10, 0, 0);
    		playerNameText.setLayoutParams(params);
        }
        
        // DEFEATED Text
        TextView defeatedText = (TextView) findViewById(R.id.DefeatedText);
        defeatedText.setTypeface(typeface);
        String defeatedStr = "Defeated";
        defeatedStr = defeatedStr.toUpperCase();
        defeatedText.setText(defeatedStr);
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		// The heading rows form a chain: PlayerNameText, then DefeatedText, then
    		// OpponentNameText, then FuPoints, each BELOW the previous one. In the lite build, a
    		// -5 px top margin pulls each row 5 px up into the one above. Renaming or removing an
    		// id in the chain shifts every view after it.
    		params.addRule(RelativeLayout.BELOW, R.id.PlayerNameText);
    		if(FaceFighterApplication.liteBuild) params.setMargins(0, -5, 0, 0);
    		defeatedText.setLayoutParams(params);
        }
        
        // OPPONENT_NAME Text
        TextView opponentNameText = (TextView) findViewById(R.id.OpponentNameText);
        opponentNameText.setTypeface(typeface);
        opponentNameText.setText(opponentName.toUpperCase());
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		params.addRule(RelativeLayout.BELOW, R.id.DefeatedText);
    		if(FaceFighterApplication.liteBuild) params.setMargins(0, -5, 0, 0);
    		opponentNameText.setLayoutParams(params);
        }
        
        // FU POINTS Text
        TextView fuPoints = (TextView) findViewById(R.id.FuPoints);
        fuPoints.setTypeface(typeface);
        // Unlike the other headings, this keeps the text the layout already holds and only
        // uppercases it, so the wording comes from the XML.
        String fuPointsStr = fuPoints.getText().toString();
        fuPointsStr = fuPointsStr.toUpperCase();
        fuPoints.setText(fuPointsStr);
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		params.addRule(RelativeLayout.BELOW, R.id.OpponentNameText);
    		if(FaceFighterApplication.liteBuild) params.setMargins(0, -5, 0, 0);
    		fuPoints.setLayoutParams(params);
        }
        
        // LANDED STRIKES Text
        TextView landedStrikesText = (TextView) findViewById(R.id.LandedStrikesText);
        landedStrikesText.setTypeface(typeface);
        // The label carries the count, e.g. a count of 57 gives "LANDED STRIKES(57)".
        String landedStrikesStr = "Landed Strikes(" + Integer.toString(landedStrikesCount) + ")";
        landedStrikesStr = landedStrikesStr.toUpperCase();
        landedStrikesText.setText(landedStrikesStr);
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		// Labels form a left column (ALIGN_PARENT_LEFT, 40 px left margin) and numbers a right
    		// column (ALIGN_PARENT_RIGHT, 30 px right margin). Each column chains BELOW its own
    		// previous entry, so the rows only line up while label and number heights match.
    		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		params.addRule(RelativeLayout.BELOW, R.id.FuPoints);
    		if(FaceFighterApplication.liteBuild) params.setMargins(40, 5, 0, 0);
    		landedStrikesText.setLayoutParams(params);
        }
        
        // landedStrikesScore number
        TextView landedStrikesNumber = (TextView) findViewById(R.id.LandedStrikesNumber);
        landedStrikesNumber.setTypeface(typeface);
        landedStrikesNumber.setText(Integer.toString(landedStrikesScore));
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		// Both columns start below FuPoints, so the first label and the first number share a
    		// top edge.
    		params.addRule(RelativeLayout.BELOW, R.id.FuPoints);
    		if(FaceFighterApplication.liteBuild) params.setMargins(0, 5, 30, 0);
    		landedStrikesNumber.setLayoutParams(params);
        }
        
        // SUCCESSFUL COMBOS Text
        TextView successfulCombosText = (TextView) findViewById(R.id.SuccessfulCombosText);
        successfulCombosText.setTypeface(typeface);
        String successfulCombosStr = "Successful Combos(" + Integer.toString(successfulCombosCount) + ")";
        successfulCombosStr = successfulCombosStr.toUpperCase();
        successfulCombosText.setText(successfulCombosStr);
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		params.addRule(RelativeLayout.BELOW, R.id.LandedStrikesText);
    		// From this row on, the margins apply in every build, not only in the lite build. Each
    		// -3 px top margin tightens the gap between rows.
    		params.setMargins(40, -3, 0, 0);
    		successfulCombosText.setLayoutParams(params);
        }
        
        // successfulCombosScore number
        TextView successfulCombosNumber = (TextView) findViewById(R.id.SuccessfulCombosNumber);
        successfulCombosNumber.setTypeface(typeface);
        successfulCombosNumber.setText(Integer.toString(successfulCombosScore));
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		params.addRule(RelativeLayout.BELOW, R.id.LandedStrikesNumber);
    		params.setMargins(0, -3, 30, 0);
    		successfulCombosNumber.setLayoutParams(params);
        }
        
        // SUCCESSFUL BLOCKS Text
        TextView successfulBlocksText = (TextView) findViewById(R.id.SuccessfulBlocksText);
        successfulBlocksText.setTypeface(typeface);
        String successfulBlocksStr = "Successful Blocks(" + Integer.toString(successfulBlocksCount) + ")";
        successfulBlocksStr = successfulBlocksStr.toUpperCase();
        successfulBlocksText.setText(successfulBlocksStr);
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		params.addRule(RelativeLayout.BELOW, R.id.SuccessfulCombosText);
    		params.setMargins(40, -3, 0, 0);
    		successfulBlocksText.setLayoutParams(params);
        }
        
        // successfulBlocksScore number
        TextView successfulBlocksNumber = (TextView) findViewById(R.id.SuccessfulBlocksNumber);
        successfulBlocksNumber.setTypeface(typeface);
        successfulBlocksNumber.setText(Integer.toString(successfulBlocksScore));
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		params.addRule(RelativeLayout.BELOW, R.id.SuccessfulCombosNumber);
    		params.setMargins(0, -3, 30, 0);
    		successfulBlocksNumber.setLayoutParams(params);
        }
        
        // LEGENDARY STRIKES Text
        TextView legendaryStrikesText = (TextView) findViewById(R.id.LegendaryStrikesText);
        legendaryStrikesText.setTypeface(typeface);
        String legendaryStrikesStr = "Legendary Strikes(" + Integer.toString(legendaryStrikesCount) + ")";
        legendaryStrikesStr = legendaryStrikesStr.toUpperCase();
        legendaryStrikesText.setText(legendaryStrikesStr);
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		params.addRule(RelativeLayout.BELOW, R.id.SuccessfulBlocksText);
    		params.setMargins(40, -3, 0, 0);
    		legendaryStrikesText.setLayoutParams(params);
        }
        
        // legendaryStrikesScore number
        TextView legendaryStrikesNumber = (TextView) findViewById(R.id.LegendaryStrikesNumber);
        legendaryStrikesNumber.setTypeface(typeface);
        legendaryStrikesNumber.setText(Integer.toString(legendaryStrikesScore));
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		params.addRule(RelativeLayout.BELOW, R.id.SuccessfulBlocksNumber);
    		params.setMargins(0, -3, 30, 0);
    		legendaryStrikesNumber.setLayoutParams(params);
        }
        
        // FINAL SCORE Text
        TextView finalScoreText = (TextView) findViewById(R.id.FinalScoreText);
        finalScoreText.setTypeface(typeface);
        String finalScoreStr = "Final Score";
        finalScoreStr = finalScoreStr.toUpperCase();
        finalScoreText.setText(finalScoreStr);
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		params.addRule(RelativeLayout.BELOW, R.id.LegendaryStrikesText);
    		params.setMargins(40, -3, 0, 0);
    		finalScoreText.setLayoutParams(params);
        }
        
        // finalScore number
        TextView finalScoreNumber = (TextView) findViewById(R.id.FinalScoreNumber);
        finalScoreNumber.setTypeface(typeface);
        // The final score is the plain sum of this fight's four scores; the counts are not
        // included. For example, 120 + 30 + 50 + 100 points gives 300.
        int finalScoreCurrent = landedStrikesScore + successfulCombosScore + successfulBlocksScore + legendaryStrikesScore;
        
        // Integer.toString adds no grouping separators, so 12345 is shown as "12345". The sum is
        // int arithmetic and is not checked for overflow.
        finalScoreNumber.setText(Integer.toString(finalScoreCurrent));
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		params.addRule(RelativeLayout.BELOW, R.id.LegendaryStrikesNumber);
    		params.setMargins(0, -3, 30, 0);
    		finalScoreNumber.setLayoutParams(params);
        }
        
        // TOP ALL-TIME SCORE Text
        TextView topAllTimeScoreText = (TextView) findViewById(R.id.TopAllTimeScoreText);
        topAllTimeScoreText.setTypeface(typeface);
        String topAllTimeScoreStr = "Top All Time Score";
        topAllTimeScoreStr = topAllTimeScoreStr.toUpperCase();
        topAllTimeScoreText.setText(topAllTimeScoreStr);
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    		// The top all-time row continues both column chains below the final score row.
    		params.addRule(RelativeLayout.BELOW, R.id.FinalScoreText);
    		params.setMargins(40, -3, 0, 0);
    		topAllTimeScoreText.setLayoutParams(params);
        }
        
        // topAllTimeScore number
        TextView topAllTimeScoreNumber = (TextView) findViewById(R.id.TopAllTimeScoreNumber);
        topAllTimeScoreNumber.setTypeface(typeface);
        topAllTimeScoreNumber.setText(Integer.toString(topAllTimeScore));
        if (dm.widthPixels == 480) { // HVGA
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		params.addRule(RelativeLayout.BELOW, R.id.FinalScoreNumber);
    		params.setMargins(0, -3, 30, 0);
    		topAllTimeScoreNumber.setLayoutParams(params);
        }
        
        // END GAME Comment Text
        TextView endGameText = (TextView) findViewById(R.id.EndGameComment);
        // Built from the already-uppercased playerName, so a player named "Sam" gives "I BOW
        // BEFORE YOU, SAM".
        String endGameComment = "I BOW BEFORE YOU, " + playerName.toUpperCase();
        endGameText.setTypeface(typeface);
        endGameText.setText(endGameComment);
        // Unlike the other views, this one gets new parameters on every display, centred and
        // anchored to the bottom. The bottom margin is 12 px on non-480 widths, 6 px on a 480-wide
        // lite build, and none on a 480-wide full build.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (dm.widthPixels == 480) { // HVGA
    		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if(FaceFighterApplication.liteBuild) params.setMargins(0, 0, 0, 6);
    	}
        else {
		    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		    params.setMargins(0, 0, 0, 12);
		}
		endGameText.setLayoutParams(params);
    }
    
    
    /**
     * Called only from onDestroy. It clears the static handle and the button and listener
     * references, and leaves the statistic fields as they are.
     */
    private void releaseResources() {
        Log.d("ShowStatsActivity", "cleanup");
        instance = null;
        
        fightAgainButton = null;
        fightAgainListener = null;
        mainMenuButton = null;
        mainMenuListener = null;
    }
    
    @Override
    protected void onDestroy() {
        releaseResources();
        // System.gc only asks the runtime to collect; the collection may not happen at once or at
        // all.
        System.gc();
        super.onDestroy();
    }
    
    @Override
    protected void onStop() {
        // The application decides from navigatingBack whether stopping this screen should end it.
        // A true result calls finish before super.onStop runs.
        if (app.leaveGameIfNeeded(false, null, navigatingBack))
        	finish();
    	super.onStop();
    }
    
    @Override
    protected void onPause() {
		super.onPause();
	}
    
    @Override
    protected void onStart() {
       super.onStart();
    }
    
    @Override
    protected void onResume() {
		super.onResume();
		
		// start the music again
		engine.setMusicPaused(false);
		engine.setEffectsPaused(false);
	}
}
