/*
 * Selects Appy Slappy: plays the click sound, stores LEVEL_APPY in the activity's difficulty
 * object, and sets the four radios so that only that button stays checked.
 */
package com.android.facefighter;

import android.view.View;

/**
 * The Appy Slappy difficulty radio button. The four radios share no RadioGroup, so the others are
 * unchecked here; onPause saves the level.
 */
class ChooseEnemyOptionOneListener implements View.OnClickListener{

	final ChooseEnemyActivity activity;
	
	ChooseEnemyOptionOneListener(ChooseEnemyActivity anActivity){
		activity = anActivity;
	}

	@Override
	public void onClick(View arg0) {
		if(activity.engine !=null && activity.app.soundEnabled){
	    	activity.engine.playSound("audio:/UIButtonClick", 
	    							 ChooseEnemyActivity.current, 
	    							 false, 
	    							 1 );
	    }
		
		// Every radio is set explicitly, so the checked button always matches the stored level
		// whichever radio was checked before.
		activity.difficulty.difficultyLevel = activity.LEVEL_APPY;
		activity.appyRadio.setChecked(true);
		activity.easyRadio.setChecked(false);
		activity.mediumRadio.setChecked(false);
		activity.hardRadio.setChecked(false);
	}

}
