/*
 * Deletes the selected opponent from the opponent database, reloads the count and the list into
 * the activity, and redraws the picker at index 0. The database is opened for each click and
 * closed once the reload is done.
 */
package com.android.facefighter;

import android.view.View;

import com.app.game.OpponentDatabase;
import com.app.game.OpponentProfile;

/**
 * Delete button: removes the selected custom opponent and shows the list again from the first
 * opponent. The button is enabled only on opponents that can be deleted.
 */
class ChooseEnemyDeleteClickListener implements View.OnClickListener{

	final ChooseEnemyActivity activity;
	
	ChooseEnemyDeleteClickListener(ChooseEnemyActivity anActivity){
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
		
		OpponentDatabase enemyDatabase = new OpponentDatabase(activity);
		enemyDatabase.deleteProfile(((OpponentProfile)activity.enemies.get(activity.selectedIndex)).specId);
		// Reloaded the same way initContent loads them.
		activity.enemyCount = enemyDatabase.countProfiles();
		activity.enemies = enemyDatabase.loadProfiles(activity.enemyCount, false);
		enemyDatabase.close();
		
		// Reset because the deleted entry may have been the last one, which would leave
		// selectedIndex past the end of the shorter list; the flipper is emptied before showEnemy,
		// as the fling listener also does.
		activity.selectedIndex = 0;
		activity.flipper.removeAllViews();
		activity.showEnemy(0);
	}

}
