/*
 * Selects Easy: plays the click sound, stores LEVEL_EASY in the activity's difficulty object, and
 * sets the four radios so that only Easy stays checked.
 */
package com.android.facefighter;

import android.view.View;

/**
 * The Easy difficulty radio button. The four radios share no RadioGroup, so the others are
 * unchecked here; onPause saves the level.
 */
class ChooseEnemyOptionTwoListener implements View.OnClickListener{

	final ChooseEnemyActivity activity;
	
	ChooseEnemyOptionTwoListener(ChooseEnemyActivity anActivity){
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
		activity.difficulty.difficultyLevel = activity.LEVEL_EASY;
		activity.appyRadio.setChecked(false);
		activity.easyRadio.setChecked(true);
		activity.mediumRadio.setChecked(false);
		activity.hardRadio.setChecked(false);
	}

}
