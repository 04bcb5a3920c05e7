/*
 * Shows each stored player profile as a card in a ViewFlipper, followed by a final "new player"
 * card, and lets the user pick, edit or delete a profile before a game. initContent builds the
 * screen and calls loadPlayers, which turns each OpponentState from PlayerStore into a card
 * through addPlayerCard. playerProfiles and the flipper's children share the same index, and
 * currentIndex tracks the card on screen. Card widgets are found later by child position, so
 * updatePlayerAt, loadPlayers and onPause depend on the order in which addPlayerCard adds them.
 * onPause writes every card back to the store and records the shown profile as the last chosen
 * one.
 */
package com.android.facefighter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.app.data.ChosenPlayer;
import com.app.game.OpponentState;
import com.app.game.PlayerStore;
import com.cyvelin.facefighterlite.R;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity{
	/**
	 * Public static reference to the live screen, set in initContent and set back to null in
	 * releaseResources.
	 */
	public static ProfileActivity instance = null;
	InputMethodManager inputMethodManager;
	/**
	 * Index of the card the flipper shows, also used to index playerProfiles; index playerCount is
	 * the trailing "new player" card.
	 */
	int currentIndex;
	PlayerStore profileDatabase;
	final int swipeMinDistance = 120;
	final int swipeMaxOffPath = 250;
	final int swipeThresholdVelocity = 200;
	
	Animation slideLeftIn = null;
	Animation slideLeftOut = null;
	Animation slideRightIn = null;
	Animation slideRightOut = null;
	ViewFlipper playerFlipper = null;
	Button playButton = null;
	View.OnClickListener playClickListener = null;
	Button deleteButton = null;
	View.OnClickListener deleteClickListener = null;
	private Bitmap cachedBitmap = null;
	/**
	 * Number of stored profiles as counted in initContent; it bounds the loops in loadPlayers and
	 * onPause, which walk only real profile cards and never the new-player card.
	 */
	int playerCount = 0;
	/**
	 * OpponentState objects from PlayerStore, in card order; when getProfiles returns null,
	 * loadPlayers replaces it with an empty list.
	 */
	List playerProfiles = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContent()
	{
		// The content view is only set here for the lite build; the findViewById calls below need
		// a layout holding these ids.
		if(FaceFighterApplication.liteBuild)
		{
			setContentView(R.layout.profilescreenlite);
		}
		currentIndex = 0;
		instance = this;
		
		this.getBaseContext();
		inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		profileDatabase = new PlayerStore(this);
		playerFlipper = (ViewFlipper)this.findViewById(R.id.GamePlayerFlipperView);
		
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		
		playButton = (Button)this.findViewById(R.id.PlayButton);
		deleteButton = (Button)this.findViewById(R.id.DeleteButton);
		// The count must be read before loadPlayers, which passes it to getProfiles and uses it to
		// end its search for the last chosen profile.
		playerCount = profileDatabase.countProfiles();
		loadPlayers(false);
		Typeface fontType = FaceFighterApplication.getTypeface(0);
		playButton.setTypeface(fontType);
		
		// With no profiles, Play is disabled and drawn in a translucent colour, so only the
		// new-player card is usable.
		if(playerCount == 0)
		{
			playButton.setEnabled(false);
			playButton.setTextColor(Color.parseColor("#55FFFFFF"));
		}
		else
		{
			playButton.setEnabled(true);
			playButton.setTextColor(Color.parseColor("#FFf9f6cf"));
		}
		playClickListener = new StartGameClickListener(this);
		playButton.setOnClickListener(playClickListener);
		
		// Delete follows the same rule, since there is nothing to delete when the store is empty.
		if(playerCount == 0)
		{
			deleteButton.setEnabled(false);
		}
		else
		{
			deleteButton.setEnabled(true);
		}
		deleteClickListener = new DeletePlayerClickListener(this);
		deleteButton.setOnClickListener(deleteClickListener);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		TextView welcomeTextCtl = (TextView)this.findViewById(R.id.Welcome);
		welcomeTextCtl.setTypeface(fontType);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Screens exactly 480 pixels wide get tighter margins; any other width uses the larger
		// values. For example, the welcome text sits 8 pixels above the bottom edge instead of 12.
		if(dm.widthPixels == 480)
		{
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.setMargins(0, 0, 0, 8);				
		}
		else
		{
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.setMargins(0, 0, 0, 12);
		}
		welcomeTextCtl.setLayoutParams(layoutParams);

		TextView welcomeInstructionTextCtl = (TextView)this.findViewById(R.id.InstructionText);
		welcomeInstructionTextCtl.setTypeface(fontType);
		// The instruction text has a fixed width beneath Play: 135 pixels with a 25 pixel left
		// margin on 480-wide screens, otherwise 210 and 40.
		if(dm.widthPixels == 480)
		{
			layoutParams = new RelativeLayout.LayoutParams(135, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.PlayButton);
			layoutParams.setMargins(25, 0, 0, 0);
			welcomeInstructionTextCtl.setLayoutParams(layoutParams);
		}
		else
		{
			layoutParams = new RelativeLayout.LayoutParams(210, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, R.id.PlayButton);
			layoutParams.setMargins(40, 0, 0, 0);
			welcomeInstructionTextCtl.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Builds one card and appends it to the flipper, so the order of calls sets the card order.
	 * Children go into the card in a fixed order (portrait, medal, name, music, sound, vibrate,
	 * profile id) that other methods read by position, so adding, removing or reordering children
	 * here breaks updatePlayerAt, loadPlayers and onPause. emptyProfile builds the "new player"
	 * card, which hides the toggles and carries profileId -1.
	 */
	public void addPlayerCard(boolean emptyProfile, int profileId, Bitmap imageBitmap, String playerName, boolean useMusic, boolean useSound, boolean useVibration)
	{
		RelativeLayout layout = new RelativeLayout(this);
		ImageView imageView = new ImageView(this);
		ImageView medalView = new ImageView(this);
		EditText nameTextCtl = new EditText(this);
		Button musicButton = new Button(this);
		Button soundButton = new Button(this);
		Button vibrateButton = new Button(this);
		TextView profileIdTextCtl = new TextView(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Typeface fontType = FaceFighterApplication.getTypeface(0);
		
		LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		layout.setId(R.id.GamePlayerRelativeLayout);
		// The card layout is attached before its children are built; later layout rules refer to
		// sibling ids, so each id is set before a rule names it.
		playerFlipper.addView(layout, layoutParams);
		
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A real portrait is left-aligned with a small margin, while a card with no portrait and
		// the new-player card share the centred or offset placement.
		if(emptyProfile == false) //not the new player portrait?
		{
			if(imageBitmap != null) //player has a portrait?
			{
				if(dm.widthPixels == 480)
				{
					imageView.setImageBitmap(imageBitmap);				
					imageParams.setMargins(30, 0, 0, 0);
				}
				else
				{
					imageView.setImageBitmap(imageBitmap);				
					imageParams.setMargins(65, 0, 0, 0);
				}
			}
			else //the player doesn't have a portrait
			{
				if(dm.widthPixels == 480)
				{
					imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					imageParams.setMargins(0, 60, 0, 0);
				}
				else
				{
					imageParams.setMargins(180, 80, 0, 0);
				}
			}
		}
		else //the "new player" card
		{
			if(dm.widthPixels == 480)
			{
				imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				imageParams.setMargins(0, 60, 0, 0);
			}
			else
			{
				imageParams.setMargins(180, 80, 0, 0);
			}		
		}
		layout.addView(imageView, imageParams);
		// In the lite build the portrait stays in the layout but is hidden, which keeps it at
		// child index 0.
		if(FaceFighterApplication.liteBuild)
		{
			imageView.setVisibility(View.INVISIBLE);
		}
		
		if(dm.widthPixels == 480)
		{
			LayoutParams medalParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
			medalParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			medalParams.setMargins(15, 0, 0, 0);
			if(FaceFighterApplication.liteBuild)
			{
				medalView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.profilemedalion_lite));
			}
			medalView.setId(R.id.ProfileMediaView);
			layout.addView(medalView, medalParams);
		}
		else
		{
			LayoutParams medalParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);	
			medalParams.setMargins(30, 0, 0, 0);
			if(FaceFighterApplication.liteBuild)
			{
				medalView.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.profilemedalion_lite));
			}
			medalView.setId(R.id.ProfileMediaView);
			layout.addView(medalView, medalParams);
		}
		
		nameTextCtl.setTypeface(fontType);
		LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(dm.widthPixels == 480)
		{
			if(FaceFighterApplication.liteBuild)
			{
				nameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			}
			else
			{
				nameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				nameParams.setMargins(35, 5, 0, 18);
			}
		}
		else
		{
			if(FaceFighterApplication.liteBuild)
			{
				nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
				nameParams.setMargins(125, 0, 0, 0);
			}
			else
			{
				nameParams.setMargins(130, 5, 0, 18);
			}
		}
		if(FaceFighterApplication.liteBuild)
		{
			nameTextCtl.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.newplayerbg_lite));
		}
		// Names are capped at 16 characters on a single line with upper-case input, and the
		// keyboard's action key reports Done to the editor listeners set below.
		nameTextCtl.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
		nameTextCtl.setId(R.id.NameEditText);
		nameTextCtl.setGravity(Gravity.CENTER);
		nameTextCtl.setImeOptions(EditorInfo.IME_ACTION_DONE);
		nameTextCtl.setSingleLine();
		nameTextCtl.setCursorVisible(false);
		nameTextCtl.setPadding(0, 5, 0, 0);
		nameTextCtl.setTextSize(20);
		nameTextCtl.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		// A stored profile with a null name shows the same placeholder and dimmed portrait (alpha
		// 100 of 255) as the new-player card. It still gets the existing-profile listeners below,
		// because those depend only on emptyProfile.
		if((emptyProfile == true) || (playerName == null))
		{
			nameTextCtl.setText("New Player");
			nameTextCtl.setTextColor(Color.WHITE);
			imageView.setAlpha(100);
		}
		else
		{
			nameTextCtl.setText(playerName);
			nameTextCtl.setTextColor(Color.parseColor("#f9f6cf"));
		}
		layout.addView(nameTextCtl, nameParams);
		if(emptyProfile == true)
		{
			nameTextCtl.setOnClickListener(new NameFieldClickListener(this, nameTextCtl));
			nameTextCtl.setOnEditorActionListener(new NameEditorActionListener(this, nameTextCtl, vibrateButton, musicButton, soundButton, imageView));
		}
		else
		{
			// The shown name is captured now so the revert listener has text to restore; for a
			// null name this is the placeholder.
			String capturePlayerName = nameTextCtl.getText().toString();
			nameTextCtl.setOnClickListener(new NameFieldFocusClickListener(this, nameTextCtl));
			nameTextCtl.setOnEditorActionListener(new TextRevertEditorListener(this, nameTextCtl, capturePlayerName));
		}
		
		LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(FaceFighterApplication.liteBuild)
		{
			musicButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.buttonmusic_lite));
		}
		musicButton.setId(R.id.MusicButton);
		if(dm.widthPixels == 480)
		{
			toggleParams.addRule(RelativeLayout.ALIGN_BOTTOM, medalView.getId());
			toggleParams.setMargins(35, 0, 0, 18);
		}
		else
		{
			toggleParams.addRule(RelativeLayout.ALIGN_BOTTOM, medalView.getId());
			toggleParams.setMargins(100, 0, 0, 18);
		}
		layout.addView(musicButton, toggleParams);
		if(emptyProfile == true)
		{
			musicButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			// A selected toggle means the option is off, so the stored flag is inverted;
			// updatePlayerAt and loadPlayers invert it again when they read the button.
			musicButton.setSelected(!useMusic);
		}
		musicButton.setOnClickListener(new MusicToggleListener(this, musicButton));
		
		toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(FaceFighterApplication.liteBuild)
		{
			soundButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.buttonsound_lite));	
		}
		soundButton.setId(R.id.SoundButton);
		toggleParams.addRule(RelativeLayout.ALIGN_BOTTOM, medalView.getId());
		// Sound sits right of music and vibrate right of sound, all bottom-aligned with the medal;
		// this chain needs the music and sound ids set before these rules.
		toggleParams.addRule(RelativeLayout.RIGHT_OF, musicButton.getId());
		toggleParams.setMargins(0, 0, 0, 18);
		layout.addView(soundButton, toggleParams);
		if(emptyProfile == true)
		{
			soundButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			soundButton.setSelected(!useSound);
		}
		
		soundButton.setOnClickListener(new SoundEffectsToggleListener(this, soundButton));
		toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(FaceFighterApplication.liteBuild)
		{
			vibrateButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.buttonvibrate_lite));
		}
		vibrateButton.setId(R.id.VibrateButton);
		toggleParams.addRule(RelativeLayout.ALIGN_BOTTOM, medalView.getId());
		toggleParams.addRule(RelativeLayout.RIGHT_OF, soundButton.getId());
		toggleParams.setMargins(0, 0, 0, 18);
		layout.addView(vibrateButton, toggleParams);
		if(emptyProfile == true)
		{
			vibrateButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			vibrateButton.setSelected(!useVibration);
		}
		vibrateButton.setOnClickListener(new SelectToggleListener(this, vibrateButton));
		
		// The profile id is kept as text in the last child and read back with Integer.parseInt, so
		// it must stay a plain integer string; -1 marks the new-player card.
		toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		toggleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		toggleParams.addRule(RelativeLayout.BELOW, vibrateButton.getId());
		profileIdTextCtl.setId(R.id.PlayerProfileIDText);
		profileIdTextCtl.setText(Integer.toString(profileId));
		profileIdTextCtl.setTextColor(Color.WHITE);
		profileIdTextCtl.setPadding(15, 4, 0, 0);
		profileIdTextCtl.setSingleLine();
		toggleParams.setMargins(0, 155, 0, 0);
		layout.addView(profileIdTextCtl, toggleParams);
	}
	
	/**
	 * Fills the flipper with one card per stored profile plus the new-player card, then picks
	 * which card to show. With retainPrevious it returns to currentIndex, stepping back one if
	 * that card no longer exists. Otherwise it walks forward from currentIndex to the card of the
	 * last chosen profile. Any exception is printed and swallowed, which can leave the flipper
	 * partly built.
	 */
	void loadPlayers(boolean retainPrevious)
	{
		try{
		playerProfiles = profileDatabase.getProfiles(playerCount);
		
		if(playerProfiles != null)
		{
			int size = playerProfiles.size();
			for(int i = 0; i < size; i ++)
			{
				OpponentState state = (OpponentState)playerProfiles.get(i);
				int profileId = state.profileId;  //get the profile ID
				boolean useMusic = state.useMusic;
				// When music is locked app-wide, the card's music toggle is shown as off whatever
				// the stored choice.
				if(app.musicLocked)
				{
					useMusic = false;
				}
				addPlayerCard(false, profileId, state.portrait, state.name, useMusic, state.useSound, state.useVibration);
			}
		}
		else
		{				
			playerProfiles = new ArrayList();
		}
		// The new-player card is appended last, so the flipper holds playerProfiles.size() + 1
		// children from this call.
		addPlayerCard(true, -1, null, null, true, true, true);
		
		if(retainPrevious)
		{
			//move back to the previously shown card
			int maxSize = playerProfiles.size() - 1;
			// After the last card's profile is removed, the index points past the list. For
			// example, with 3 profiles shown at index 2 and one deleted, size is 2 and the index
			// drops to 1. With the only profile deleted at index 0, size 0 gives -1, and the else
			// branch below resets to 0 and disables Play and Delete.
			if(currentIndex >= playerProfiles.size())
			{
				currentIndex = currentIndex - 1;
			}
			if(currentIndex >= 0)
			{
				// showNext is called currentIndex times from the flipper's current child; the
				// app's music and sound flags are then synced from that card's toggles at child
				// positions 3 and 4.
				for(int i = 0; i < currentIndex; i ++)
				{
					playerFlipper.showNext();
				}
				Button musicToggle = (Button)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(3);
				Button soundToggle = (Button)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(4);
				if(app.musicLocked == false)
				{
					app.musicEnabled = !musicToggle.isSelected();
					if(engine != null)
					{
						engine.setMusicEnabled(app.musicEnabled);
					}
				}
				app.soundEnabled = !soundToggle.isSelected();
			}
			else
			{
				currentIndex = 0;
				playButton.setEnabled(false);
				deleteButton.setEnabled(false);
				playButton.setTextColor(Color.parseColor("#55FFFFFF"));
			}
		}
		else
		{
			// If no match is found within the first playerCount cards, currentIndex ends at
			// playerCount, the new-player card, and Play and Delete are disabled. For example,
			// with profile ids 5 and 9 and a last choice of 9, the loop stops at index 1 after one
			// showNext.
			int lastProfile = profileDatabase.lastChosenProfileId();
			if(lastProfile >= 0)
			{
				do
				{
					OpponentState state = (OpponentState)playerProfiles.get(currentIndex);
					if(state.profileId == lastProfile)
					{
						break;
					}
					playerFlipper.showNext();					
					currentIndex++;
				}					
				while(currentIndex != playerCount);
				if(currentIndex == playerCount)
				{
					playButton.setEnabled(false);
					deleteButton.setEnabled(false);
					playButton.setTextColor(Color.parseColor("#55FFFFFF"));
				}
			}
		}
		}catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Copies the card at itemIndex back into its OpponentState and writes it to the store. A
	 * non-empty name field is stored upper-cased; an empty one keeps the stored name. Toggles are
	 * inverted because selected means off. The music flag is left untouched while music is locked,
	 * so the forced-off toggle from loadPlayers does not overwrite the saved preference. The
	 * portrait is kept, and the profile id is parsed from the card's id text.
	 */
	final void updatePlayerAt(int itemIndex)
	{
		EditText playerNameText;
		Button toggleMusic, toggleSound, toggleVibrate;
		TextView profileIdText;		
		// card children in the order added by addPlayerCard: 0 portrait, 1 medal, 2 name, 3 music, 4 sound, 5 vibrate, 6 profile ID
		playerNameText = (EditText)((RelativeLayout)playerFlipper.getChildAt(itemIndex)).getChildAt(2);
		toggleMusic = (Button)((RelativeLayout)playerFlipper.getChildAt(itemIndex)).getChildAt(3);		
		toggleSound = (Button)((RelativeLayout)playerFlipper.getChildAt(itemIndex)).getChildAt(4);		
		toggleVibrate = (Button)((RelativeLayout)playerFlipper.getChildAt(itemIndex)).getChildAt(5);		
		profileIdText = (TextView)((RelativeLayout)playerFlipper.getChildAt(itemIndex)).getChildAt(6);
		
		OpponentState state = (OpponentState)playerProfiles.get(itemIndex);
	    state.profileId = Integer.parseInt(profileIdText.getText().toString());

		Editable editable = playerNameText.getText();
		if((editable != null))
		{
			if(editable.length() != 0)
			{
				state.name = editable.toString().toUpperCase();
			}
			else
			{
				state.name = ((OpponentState)playerProfiles.get(itemIndex)).name;
			}				
		}
		else
		{
			state.name = ((OpponentState)playerProfiles.get(itemIndex)).name;
		}
		state.isActive = true;
		state.useVibration = !toggleVibrate.isSelected();
		if(app.musicLocked == false)
		{
			state.useMusic = !toggleMusic.isSelected();
		}
		state.useSound = !toggleSound.isSelected();		
		OpponentState existingProfile = (OpponentState)playerProfiles.get(itemIndex);
		state.portrait = existingProfile.portrait;
		profileDatabase.updateProfile(state, null);
	}
	
	
	 // Gesture detection
    GestureDetector gestureDetector = new GestureDetector(new ProfileGestureListener(this));
    View.OnTouchListener touchListener = new ProfileTouchListener(this);
	/**
	 * Touches the gesture detector consumes are reported as handled; all others return false
	 * without reaching the base class.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    if (gestureDetector.onTouchEvent(event)) {
	       return true;
	   }
	    return false;
	}
	
    /**
     * Recycles every profile portrait and the cached bitmap, then drops references to views,
     * listeners and animations and clears the static instance. Afterwards the screen's fields are
     * null; within this class it is called only from onDestroy.
     */
    private void releaseResources()
	{
    	instance = null;
    	
    	if(playerProfiles != null)
    	{
			int size = playerProfiles.size();
			for(int i = 0; i < size; i ++)
			{
				OpponentState state = (OpponentState)playerProfiles.get(i);	
				if(state.portrait != null)
				{
					state.portrait.recycle();
					state.portrait = null;
				}
			}    		
    	}
    	Log.d("ProfileActivity", "cleanup");
    	gestureDetector = null;
    	touchListener = null;
    	
    	slideLeftIn = null;
    	slideLeftOut = null;
    	slideRightIn = null;
    	slideRightOut = null;
    	
    	playerFlipper = null;
    	playButton = null;
    	playClickListener = null;
    	deleteButton = null;
    	deleteClickListener = null;
    	if(cachedBitmap != null)
    	{
    		cachedBitmap.recycle();
    		cachedBitmap = null;
    	}
	}
	@Override
	protected void onDestroy()
	{
		// Cleanup errors are printed and swallowed so that super.onDestroy still runs.
		try{
		releaseResources();
		System.gc();
		}catch(Exception e){e.printStackTrace();}
		super.onDestroy();
	}
	
	@Override
	protected void onStop(){
		// Only when profiles exist does stopping ask the application whether to leave the game,
		// finishing this screen if so; onPause handles the empty case.
		if((playerProfiles.size() != 0))
		{
			if(app.leaveGameIfNeeded(true, engine, this.navigatingBack))
			{
				finish();
			}
		}
	    super.onStop();
	}
	/**
	 * Saves every real profile card, then records the shown card's profile as the last chosen one
	 * and sets the fury tutorial flag from it. When the new-player card is shown, the card before
	 * it is used: with 3 profiles and card 3 shown, the profile on card 2 is recorded. With no
	 * profiles nothing is recorded.
	 */
	@Override
	protected void onPause()
	{
		for(int i = 0 ; i < playerCount; i ++)
		{
			updatePlayerAt(i);
		}
		
		int profileCount = playerFlipper.getChildCount();
		// These bounds checks keep getChildAt from being called with an out-of-range currentIndex.
		if((profileCount != 0) && (currentIndex < profileCount) && (currentIndex >= 0))
		{
			TextView profileIdText = (TextView)((RelativeLayout)playerFlipper.getChildAt(currentIndex)).getChildAt(6);
			int profileId = Integer.parseInt(profileIdText.getText().toString());
			if(-1 == profileId) //the "new player" card is shown
			{
				if((currentIndex - 1) >= 0)
				{
					profileIdText = (TextView)((RelativeLayout)playerFlipper.getChildAt(currentIndex - 1)).getChildAt(6);
					int recentProfileId = Integer.parseInt(profileIdText.getText().toString());
					ChosenPlayer chosen = new ChosenPlayer();
					chosen.profileId = recentProfileId;
					profileDatabase.saveLastChosen(chosen);
					OpponentState opponent = profileDatabase.getProfile(chosen.profileId);
		    		if(opponent != null)
		    		{
		    			// A stored flag of 1 leaves the tutorial marked as not shown; any other
		    			// value marks it shown.
		    			app.furyTutorialShown = (opponent.getFuryTutorialFlag() != 1);
		    		}        					
					profileDatabase.closeDatabase();
				}
			}
			else
			{
				ChosenPlayer chosen = new ChosenPlayer();
				chosen.profileId = profileId;
				profileDatabase.saveLastChosen(chosen);
				OpponentState opponent = profileDatabase.getProfile(chosen.profileId);
	    		if(opponent != null)
	    		{
	    			app.furyTutorialShown = (opponent.getFuryTutorialFlag() != 1);
	    		}        					
				profileDatabase.closeDatabase();
			}
		}
    	// With an empty profile list, if the app decides to leave, the whole app is shut down
    	// through SplashScreenActivity rather than only this screen.
    	if((playerProfiles.size() == 0))
    	{
    		if(app.leaveGameIfNeeded(true, engine, this.navigatingBack))
    		{    			
    			SplashScreenActivity.forceExit();
    		}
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
    
	/**
	 * While Play is disabled no profile can be played, so Home or Back force the app to exit, and
	 * Home is passed to the base class as a Back key. Other keys go straight to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){		
		boolean value = false;
		if((keyCode == KeyEvent.KEYCODE_HOME) && (playButton.isEnabled() == false))
		{
			SplashScreenActivity.forceExit();
			value = super.onKeyDown(KeyEvent.KEYCODE_BACK, event);
		}
		else if((keyCode == KeyEvent.KEYCODE_BACK) && (playButton.isEnabled() == false))
		{
			SplashScreenActivity.forceExit();
			value = super.onKeyDown(keyCode, event);
		}
		else
		{
			value = super.onKeyDown(keyCode, event);
		}
        return value;
    }    

}
