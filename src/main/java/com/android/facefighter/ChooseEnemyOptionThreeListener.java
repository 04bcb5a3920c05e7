/*
 * Selects Medium: plays the click sound, stores LEVEL_MEDIUM in the activity's difficulty object,
 * and sets the four radios so that only Medium stays checked.
 */
package com.android.facefighter;

import android.view.View;

/**
 * The Medium difficulty radio button. The four radios share no RadioGroup, so the others are
 * unchecked here; onPause saves the level.
 */
class ChooseEnemyOptionThreeListener implements View.OnClickListener{

	final ChooseEnemyActivity activity;
	
	ChooseEnemyOptionThreeListener(ChooseEnemyActivity anActivity){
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
		
		// Tapping Medium again repeats the same assignments, so a second tap leaves the level and
		// the radios unchanged.
		activity.difficulty.difficultyLevel = activity.LEVEL_MEDIUM;
		activity.appyRadio.setChecked(false);
		activity.easyRadio.setChecked(false);
		activity.mediumRadio.setChecked(true);
		activity.hardRadio.setChecked(false);
	}

}
