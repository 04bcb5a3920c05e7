/*
 * Lets the player pick an opponent from the profiles in OpponentDatabase and, in the lite build, a
 * difficulty level. initContent loads every profile and the last chosen id, builds the page for
 * the starting opponent with showEnemy into a ViewFlipper, and wires the buttons, radio buttons
 * and a fling detector to listener classes that are given this activity. showEnemy picks its arrow
 * hint from selectedIndex, so callers set that field before calling it. onPause passes the
 * selected opponent and the difficulty, with random move picks, to the app and saves both.
 * releaseResources, run from onDestroy, drops the views and the profile list.
 */
package com.android.facefighter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.app.data.ChosenPlayer;
import com.app.data.FighterRecordData;
import com.app.game.OpponentDatabase;
import com.app.game.OpponentProfile;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;

public class ChooseEnemyActivity extends BaseActivity {

	/**
	 * Static handle to the live screen, set in initContent and cleared at the end of
	 * releaseResources.
	 */
	public static ChooseEnemyActivity current = null;
	private boolean backPressed = false;
	int selectedIndex;
	int enemyCount = 0;
	/**
	 * OpponentProfile objects loaded in initContent, indexed the same way as selectedIndex;
	 * releaseResources sets it to null.
	 */
	List enemies = null;
	int swipeMinDistance = 120;
	int swipeMaxOffPath = 250;
	int swipeThresholdVelocity = 200;
	
	private ArrayList loadedDrawables = new ArrayList();
	/**
	 * Bitmaps decoded from profile bytes; showEnemy recycles and clears them before building the
	 * next page, so only the newest byte-decoded face stays in this list.
	 */
	private ArrayList loadedBitmaps = new ArrayList();
	
	private RelativeLayout enemyLayout = null;
	private ImageView nameBackground = null;
	private TextView nameText = null;
	private ImageView enemyFace = null;
	private ImageView swipeArrows = null;
	
	long pressTime = 0;
	/**
	 * Stored difficulty record from PlayerStore, read only in the lite block of initContent and
	 * updated and saved again in onPause.
	 */
	ChosenPlayer difficulty = null;
	
	ConnectivityManager connectivityManager = null;
	
	/**
	 * These values match the difficulty.difficultyLevel cases 0 to 3 in initContent's switch.
	 */
	int LEVEL_APPY = 0;
	int LEVEL_EASY = 1;
	int LEVEL_MEDIUM = 2;
	int LEVEL_HARD = 3;
	
	private Button fightButton = null;
	/**
	 * Each listener is built when the object is created, with this activity passed in, so it
	 * exists before initContent wires it; releaseResources sets them to null.
	 */
	View.OnClickListener fightListener = new ChooseEnemyPlayClickListener(this);
	private Button backButton = null;
	View.OnClickListener backListener = new ChooseEnemyMainMenuClickListener(this);
	private Button upgradeButton = null;
	View.OnClickListener upgradeListener = new ChooseEnemyNetworkCheckListener(this);
	Button deleteButton = null;
	View.OnClickListener deleteListener = new ChooseEnemyDeleteClickListener(this);
	RadioButton appyRadio = null;
	View.OnClickListener appyListener = new ChooseEnemyOptionOneListener(this);
	RadioButton easyRadio = null;
	View.OnClickListener easyListener = new ChooseEnemyOptionTwoListener(this);
	RadioButton mediumRadio = null;
	View.OnClickListener mediumListener = new ChooseEnemyOptionThreeListener(this);
	RadioButton hardRadio = null;
	View.OnClickListener hardListener = new ChooseEnemyOptionFourListener(this);
	
	
	/** Touch interaction */
	GestureDetector gestureDetector = null;
	
	View.OnTouchListener touchListener = new ChooseEnemyTouchListener(this);
	
	
	/** Animation */
	Animation slideLeftIn = null;
	Animation slideRightIn = null;
	
	
	/** View */
	ViewFlipper flipper = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContent()
	{
		if (FaceFighterApplication.liteBuild) setContentView(R.layout.chooseenemyscreenlite);
		else setContentView(R.layout.chooseenemyscreenlite); // the full build has no layout of its own
		
		current = this;
		
		
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// initialize variables
		selectedIndex = 0;
		
		// set up our view flipper
		flipper = (ViewFlipper)findViewById(R.id.GamePlayerFlipperView);
		// Empties the flipper so the showEnemy calls below add the first page to an empty flipper.
		flipper.removeAllViews();
		
		// set up animation
		slideLeftIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_left_in);
		slideRightIn = AnimationUtils.loadAnimation(this,
				R.anim.slide_right_in);
		
		// set buttons
		deleteButton = (Button)findViewById(R.id.DeleteButton);
		
		// load and parse graphics from the database
		OpponentDatabase enemyDatabase = new OpponentDatabase(this);
		
		// The count is read first and then that many profiles are loaded; the lookup loop and
		// showEnemy's last-index arrow check both use enemyCount as the list length.
		enemyCount = enemyDatabase.countProfiles();
		enemies = enemyDatabase.loadProfiles(enemyCount, false);
		FighterRecordData lastChosen = enemyDatabase.loadLastChosen();
		
		// The database is closed once the profiles and the last choice have been read.
		enemyDatabase.close();
		
		// start with the opponent that was chosen last
		if (lastChosen != null) {
			// Example: if lastChosen.profileId is 7 and the profile at index 2 has specId 7,
			// selectedIndex becomes 2, that page is built, and the loop stops.
			for (int i = 0; i < enemyCount; i++) {
				if (lastChosen.profileId == ((OpponentProfile)enemies.get(i)).specId) {
					selectedIndex = i; // want to start with that user first
					showEnemy(i);
					break;
				}
			}
		} else {
			// selectedIndex is still 0 here, so the arrow hint matches the first page.
			showEnemy(0);
		}
		// A last choice that matches no loaded profile (a deleted foe) starts with the first one too.
		if (flipper.getChildCount() == 0) showEnemy(0);
		
		Typeface currentTypeFace = FaceFighterApplication.getTypeface(0);
		
		// set play button
		fightButton = (Button)findViewById(R.id.FightButton);
		fightButton.setTypeface(currentTypeFace);
		fightButton.setOnClickListener(fightListener);
		// set back button
		backButton = (Button)findViewById(R.id.BackButton);
		backButton.setTypeface(currentTypeFace);
		backButton.setOnClickListener(backListener);
		// set delete button
		deleteButton.setOnClickListener(deleteListener);

		// Sets the flag before testing it, so this block and every later liteBuild check in this
		// class take the lite branch.
		FaceFighterApplication.liteBuild = true;
		if (FaceFighterApplication.liteBuild) {
			app.speedLimit = 50.0f;
			// set upgrade button
			upgradeButton = (Button)findViewById(R.id.UpgradeButton);
			upgradeButton.setTypeface(currentTypeFace);
			upgradeButton.setOnClickListener(upgradeListener);
			PlayerStore store = new PlayerStore(this);
			// difficulty must be non-null. The switch below, onPause and onDestroy all read
			// difficulty.difficultyLevel.
			difficulty = store.loadLastChosen();
			
			// The store is closed right after the one read; onPause opens a new PlayerStore to
			// save.
			store.closeDatabase();
			
			// set radio buttons
			appyRadio = (RadioButton)findViewById(R.id.AppySlappy);
			appyRadio.setTypeface(currentTypeFace);
			appyRadio.setOnClickListener(appyListener);
			easyRadio = (RadioButton)findViewById(R.id.Easy);
			easyRadio.setTypeface(currentTypeFace);
			easyRadio.setOnClickListener(easyListener);
			mediumRadio = (RadioButton)findViewById(R.id.Medium);
			mediumRadio.setTypeface(currentTypeFace);
			mediumRadio.setOnClickListener(mediumListener);
			hardRadio = (RadioButton)findViewById(R.id.Hard);
			hardRadio.setTypeface(currentTypeFace);
			hardRadio.setOnClickListener(hardListener);
			// A level of -1 means no choice yet and checks Easy, the same as 1, which matches
			// onPause and onDestroy turning -1 into LEVEL_EASY. Any value outside -1 to 3 leaves
			// the radio states from the layout.
			switch (difficulty.difficultyLevel) {
			case -1:
				appyRadio.setChecked(false);
				easyRadio.setChecked(true);
				mediumRadio.setChecked(false);
				hardRadio.setChecked(false);
				break;
			case 0:
				appyRadio.setChecked(true);
				easyRadio.setChecked(false);
				mediumRadio.setChecked(false);
				hardRadio.setChecked(false);
				break;
			case 1: 
				appyRadio.setChecked(false);
				easyRadio.setChecked(true);
				mediumRadio.setChecked(false);
				hardRadio.setChecked(false);
				break;
			case 2: 
				appyRadio.setChecked(false);
				easyRadio.setChecked(false);
				mediumRadio.setChecked(true);
				hardRadio.setChecked(false);
				break;
			case 3: 
				appyRadio.setChecked(false);
				easyRadio.setChecked(false);
				mediumRadio.setChecked(false);
				hardRadio.setChecked(true);
				break;
			}
		}
		
		// adjust display based on resolution
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		TextView welcomeText = (TextView)findViewById(R.id.Welcome);
		welcomeText.setTypeface(currentTypeFace);
		RelativeLayout.LayoutParams welcomeLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		// Only a width of exactly 480 pixels takes this branch. For example, a width of 320 or 800
		// takes the else branch, which in lite mode centres the text with a 360-pixel top margin
		// and no bottom anchor.
		if (metrics.widthPixels == 480) {
			welcomeLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			welcomeLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if (FaceFighterApplication.liteBuild) {
				welcomeLP.setMargins(0, 0, 0, 6);
			} else {
				welcomeLP.setMargins(0, 0, 0, 8);				
			}
		} else {
				welcomeLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (FaceFighterApplication.liteBuild) {
					welcomeLP.setMargins(0, 360, 0, 0);
				} else {
					welcomeLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					welcomeLP.setMargins(0, 0, 0, 12);					
				}
		}
		welcomeText.setLayoutParams(welcomeLP);
		
		// image detector
		gestureDetector = new GestureDetector(new ChooseEnemyFlingListener(this));
	}
	
	/**
	 * Loads a drawable resource; on OutOfMemoryError it requests a garbage collection and tries
	 * once more, and a second error reaches the caller.
	 */
	private android.graphics.drawable.Drawable decodeResource(int id) {
		android.graphics.drawable.Drawable bmp = null;
		try {
	        bmp = this.getResources().getDrawable(id);
		} catch (OutOfMemoryError e) {
			System.gc();
			bmp = this.getResources().getDrawable(id);
		}
		return bmp;
	}
	
	/**
	 * Builds a fresh page for profile enemyNumber and appends it to the flipper without removing
	 * earlier pages. The face comes from a resource id or from stored image bytes, and the delete
	 * button is enabled from that profile's deletable flag.
	 */
	final void showEnemy(int enemyNumber)
	{
		// recycle loadedBitmaps
		for (int i = 0; i < loadedBitmaps.size(); i++) {
			((Bitmap)loadedBitmaps.get(i)).recycle();
		}
		loadedBitmaps.clear();
		
		Typeface currentTypeFace = FaceFighterApplication.getTypeface(0);
		
		// New view objects are made on every call; the old references are dropped here, while the
		// previous page keeps its own views.
		if (enemyLayout != null) enemyLayout = null;
		enemyLayout = new RelativeLayout(this);
		if (nameBackground != null) nameBackground = null;
		nameBackground = new ImageView(this);
		if (nameText != null) nameText = null;
		nameText = new TextView(this);
		if (enemyFace != null) enemyFace = null;
		enemyFace = new ImageView(this);
		if (swipeArrows != null) swipeArrows = null;
		swipeArrows = new ImageView(this);
		
		// read in the information from the database
		android.graphics.drawable.Drawable nameBG = null;
		// Outside lite mode nameBG stays null, and the name strip below then gets no background.
		if (FaceFighterApplication.liteBuild) {
			nameBG = decodeResource(R.drawable.masteruiplayername_lite);
		}
		
		android.graphics.drawable.Drawable arrowsBG = null;
		// Example with enemyCount 5: index 0 gets right arrows, index 4 gets left arrows, and 1 to
		// 3 get both; with a single profile, index 0 takes the first branch.
		if (selectedIndex == 0)
			arrowsBG = decodeResource(R.drawable.swipearrowsright);
		else if (selectedIndex == enemyCount - 1)
			arrowsBG = decodeResource(R.drawable.swipearrowsleft);
		else
			arrowsBG = decodeResource(R.drawable.swipearrows);
		
		OpponentProfile data = (OpponentProfile)enemies.get(enemyNumber);
		android.graphics.drawable.Drawable enemyIMG = null;
		Bitmap enemyFaceBitmap = null;
		RelativeLayout.LayoutParams enemyLP = null;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// -1 means the face is stored as image bytes instead of a resource
		if (data.faceId != -1) {
			// Resource faces get a fixed square of 230 pixels at a width of 480, otherwise 350.
			if (metrics.widthPixels == 480) {
				 enemyLP = new RelativeLayout.LayoutParams(230, 230);
			} else {
				enemyLP = new RelativeLayout.LayoutParams(350, 350);
			}
			enemyLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			enemyLP.setMargins(0, 0, 0, 0);
			enemyIMG = decodeResource(data.faceId);
			if (enemyIMG != null) {
				enemyFace.setBackgroundDrawable(enemyIMG);
				loadedDrawables.add(enemyIMG);
			}
		} else {
			enemyLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The BELOW rule names R.id.EnemyNameBG, which nameBackground receives further down in
			// this method, inside the same page layout.
			enemyLP.addRule(RelativeLayout.BELOW, R.id.EnemyNameBG);
			enemyLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
			enemyLP.setMargins(0, 0, 0, 0);
			// In this branch faceImage must be non-null and hold a decodable image, because the
			// result is read on the next line.
			enemyFaceBitmap = BitmapFactory.decodeByteArray(data.faceImage, 0, data.faceImage.length);
			Log.d("320x480", Integer.toString(enemyFaceBitmap.getWidth()));
			Log.d("320x480", Integer.toString(enemyFaceBitmap.getHeight()));
			enemyFace.setImageBitmap(enemyFaceBitmap);
			loadedBitmaps.add(enemyFaceBitmap);
		}
		
		// Every page reuses these fixed ids, but each page is its own RelativeLayout, so rules
		// resolve only among that page's children.
		enemyFace.setId(R.id.EnemyFaceView);
		enemyFace.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		enemyLayout.addView(enemyFace, enemyLP);

		// setup the main content of the view
		RelativeLayout.LayoutParams enemyRLLP = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

		enemyLayout.setId(R.id.GameEnemyRelativeLayout);
		// The page joins the flipper before its remaining children are added; they still lay out
		// inside it.
		flipper.addView(enemyLayout, enemyRLLP);

		RelativeLayout.LayoutParams nameBGLP = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		Log.d("Widow's Width:", Integer.toString(metrics.widthPixels));
		// The negative right margin lets the name strip run 10 pixels past the right edge.
		if (metrics.widthPixels == 480) {
			nameBGLP.setMargins(0, 0, -10, 0);	
		} else {
			nameBGLP.setMargins(10, 5, -10, 0);
		}
		nameBackground.setBackgroundDrawable(nameBG);
		nameBackground.setId(R.id.EnemyNameBG);
		nameBackground.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		enemyLayout.addView(nameBackground, nameBGLP);
		
		// display name
		RelativeLayout.LayoutParams nameTextLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		nameTextLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Bottom-aligned to the name strip, with a 12 or 20 pixel bottom margin, so the name sits
		// inside the strip's lower part.
		nameTextLP.addRule(RelativeLayout.ALIGN_BOTTOM, nameBackground.getId());
		if (metrics.widthPixels == 480) {
			nameTextLP.setMargins(0, 0, 0, 12);
		} else {
			nameTextLP.setMargins(0, 0, 0, 20);			
		}
		nameText.setId(R.id.EnemyNameText);
		nameText.setTextColor(Color.BLACK);
		nameText.setTextSize(20.0f);
		nameText.setText(data.opponentName);
		nameText.setTypeface(currentTypeFace);
		enemyLayout.addView(nameText, nameTextLP);
		
		RelativeLayout.LayoutParams swipeRLLP = new RelativeLayout.LayoutParams
		(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		swipeRLLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		if (metrics.widthPixels == 480) {
			swipeRLLP.setMargins(20, 0, 0, 0);
		} else {
			swipeRLLP.setMargins(30, 0, 0, 10);
		}
		swipeArrows.setBackgroundDrawable(arrowsBG);
		swipeArrows.setId(R.id.EnemySwipeArrows);
		swipeArrows.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		enemyLayout.addView(swipeArrows, swipeRLLP);
		
		// depending on the user's lock status, we can enable the delete function
		deleteButton.setEnabled(((OpponentProfile)enemies.get(enemyNumber)).deletable);
	}
	
	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result is ignored whatever the request code.
		if (resultCode == RESULT_CANCELED) return;
		
		
		// For request 999 this screen finishes before GameLoadingActivity starts;
		// FLAG_ACTIVITY_NO_HISTORY keeps that activity off the back stack once it is left.
		if (requestCode == 999) {
			// free all objects from memory
			System.gc();
			// kill this activity
			finish();
			
			// start up the GameLoadingActivity
			Intent newActivity;
			newActivity = new Intent(getBaseContext(), GameLoadingActivity.class);
			newActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			
			startActivity(newActivity);
		}
		
		return;
	}
	
	private void releaseResources()
	{
		// Swaps in an empty view so the loaded layout tree is detached before the references below
		// are dropped.
		setContentView(new View(getBaseContext()));
		this.setVisible(false);
		
		if (enemies != null) {
			// Uses the list's own size, hiding the enemyCount field inside this block.
			int enemyCount = enemies.size();
			// Only the selected profile keeps its faceImage. All others are dropped before the
			// list is cleared.
			for (int i = 0; i < enemyCount; i++)
				if (i != selectedIndex)
					((OpponentProfile)enemies.get(i)).faceImage = null;
			enemies.clear();
			enemies = null;
		}
		
		gestureDetector = null;
		touchListener = null;
		slideLeftIn = null;
		slideRightIn = null;
		// removeAllViews drops every page showEnemy added.
		if (flipper != null) {
			flipper.removeAllViews();
			flipper = null;
		}
		
		fightButton = null;
		fightListener = null;
		backButton = null;
		backListener = null;
		upgradeButton = null;
		upgradeListener = null;
		deleteButton = null;
		deleteListener = null;
		loadedBitmaps.clear();
		loadedBitmaps = null;
		
		enemyLayout = null;
		nameBackground = null;
		nameText = null;
		enemyFace = null;
		swipeArrows = null;
		
		if (FaceFighterApplication.liteBuild) {
			appyRadio = null;
			appyListener = null;
			easyRadio = null;
			easyListener = null;
			mediumRadio = null;
			mediumListener = null;
			hardRadio = null;
			hardListener = null;
			
			connectivityManager = null;
		}
		
		// Cleared last, after all other references are released.
		current = null;
		
		Log.d("ChooseEnemyActivity", "Success cleanup!");
	}
	
	@Override 
	protected void onDestroy() {
		// difficulty is not released by releaseResources, so it can still be read after the call
		// below.
		super.onDestroy();
		
		releaseResources();
		
		// if user didn't select a difficulty level in lite mode
		if (FaceFighterApplication.liteBuild)
			if (-1 == difficulty.difficultyLevel)
				difficulty.difficultyLevel = LEVEL_EASY;
		
		System.gc();
		
		return;
	}
	
	@Override
	protected void onStop() {
		// navigatingBack is set in onKeyDown when back is pressed; the screen finishes if
		// app.leaveGameIfNeeded returns true.
		if (app.leaveGameIfNeeded(true, engine, navigatingBack)) {
			finish();
		}
		super.onStop();
	}
	
	/**
	 * Hands the selected opponent to the app and saves its id, so initContent reopens on it.
	 */
	@Override
	protected void onPause() {
		
		// When enemies is null (already released), a fixed default opponent is built and its
		// specId is saved as the last choice.
		OpponentProfile enemy = null;
		
		if (enemies != null)
			enemy = (OpponentProfile)enemies.get(selectedIndex);
		else {
			enemy = new OpponentProfile();
			enemy.faceId = R.drawable.mulletguy;
			enemy.playable = true;
			enemy.fightStyle = "alias:/AppyFuStyleOpponent";
		}
		
		app.setOpponent(enemy);
		
		// Stores the chosen specId that initContent matches on the next visit.
		FighterRecordData lastChosen = new FighterRecordData();
		lastChosen.profileId = enemy.specId;
		
		OpponentDatabase enemyDatabase = new OpponentDatabase(this);
		enemyDatabase.saveLastChosen(lastChosen);
		enemyDatabase.close();
		
		// The app also gets the index, which is only valid for the list order loaded here.
		app.selectedIndex = selectedIndex;
		
		if (FaceFighterApplication.liteBuild) { // tmp code in lite mode to pass moves and difficulty
			// Each random move is 0 or 1, and the third move is always 0. The same values go to
			// both the app and the stored difficulty.
			int randomFury = new Random().nextInt(2);
			int randomJudgement = new Random().nextInt(2);
			app.furyIndex = randomFury;
			app.judgementIndex = randomJudgement;
			app.locationIndex = 0;
			difficulty.weaponId = randomFury;
			difficulty.judgementId = randomJudgement;
			difficulty.locationId = 0;
			
			// if user didn't select a difficulty level in lite mode
			if (-1 == difficulty.difficultyLevel)
				difficulty.difficultyLevel = LEVEL_EASY;
			
			// The -1 default has already been applied, so the app never gets -1 from this call.
			app.setFightLevel(difficulty);
			
			PlayerStore store = new PlayerStore(this);
			// Saved so initContent's switch restores the same radio button on the next visit.
			store.updateLastChosen(difficulty);
			store.closeDatabase();
		}
		
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent me) {
        // Touches not taken by child views go to the fling detector built in initContent.
        return gestureDetector.onTouchEvent(me);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// navigatingBack is the flag onStop passes to app.leaveGameIfNeeded; the key is still
		// passed on to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPressed = true;
			navigatingBack = true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
