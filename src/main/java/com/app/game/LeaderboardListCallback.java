/*
 * Stores the fetched leaderboards on OpenFeintManager, indexes each one by resource ID in
 * leaderboardsById, and binds it to a LeaderboardId in leaderboardIdsByMode. fetchLists creates
 * both maps beforehand, so a failure leaves them empty.
 */
package com.app.game;

import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Leaderboard$ListCB;

import java.util.List;

/**
 * Private internal callback to collect leaderboard manifest.
 *
 */
class LeaderboardListCallback extends Leaderboard$ListCB {
    final OpenFeintManager manager;
    
    LeaderboardListCallback(OpenFeintManager manager)
    {
        this.manager = manager;
    }
    
    @Override
    public void onSuccess(List resources) {
    	this.manager.leaderboards = resources;
    	
    	/* Store the leaderboards in memory. */
    	if (null != this.manager.leaderboards) {
    		// Binding is by position: the i-th leaderboard returned pairs with the i-th
    		// LeaderboardId in declaration order, so the list's order decides which mode gets
    		// which board.
    		LeaderboardId[] modes = LeaderboardId.values();
    		
    		
    		String boardKey;
    		int leaderboardsLen = this.manager.leaderboards.size();
    		
	    	for (int i = 0; i < leaderboardsLen; i++) {
	    		boardKey = ((Leaderboard) this.manager.leaderboards.get(i)).resourceID();
	    		this.manager.leaderboardsById.put(boardKey, this.manager.leaderboards.get(i));
	    		
	    		/* And bind it to the mode used anywhere. */
	    		this.manager.leaderboardIdsByMode.put(modes[i], boardKey);
	    	}
    	}
    }
    
    @Override
    public void onFailure(String exceptionMessage) {
    }
}
