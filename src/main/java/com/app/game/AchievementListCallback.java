/*
 * Receives the fetched achievement list, stores it on OpenFeintManager and indexes each entry by
 * its resource ID in achievementsById. That map must already exist, because fetchLists creates it
 * before requesting the list. A later entry with a duplicate ID replaces the earlier one, and a
 * failure leaves both untouched.
 */
package com.app.game;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Achievement$ListCB;

import java.util.List;

/**
 * Private internal callback to collect achievement manifest.
 *
 */
class AchievementListCallback extends Achievement$ListCB {
    final OpenFeintManager manager;
    
    AchievementListCallback(OpenFeintManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public void onSuccess(List resources) {
    	this.manager.achievements = resources;
    	
    	/* Index the achievements by resource ID. */
    	if (null != this.manager.achievements) {
    		int achievementsLen = this.manager.achievements.size();
    		
	    	for (int i = 0; i < achievementsLen; i++) {
	    		this.manager.achievementsById.put(
	    				((Achievement) this.manager.achievements.get(i)).resourceID(), 
	    				this.manager.achievements.get(i));
	    	}
    	}
    }
    
    @Override
    public void onFailure(String exceptionMessage)
    {
    }
}
