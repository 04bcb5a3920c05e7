// Stand-in for the OpenFeint SDK's Dashboard screen: the service is gone, so open writes what it
// holds for the local player to the log: the achievements unlocked so far and each board's scores.
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Achievement$ListCB;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Leaderboard$ListCB;
import com.openfeint.api.resource.Score;

import java.util.List;

public class Dashboard {
	/**
	 * Runs on the caller's thread and shows no screen, so the delegate never gets
	 * onDashboardAppear.
	 */
	public static void open() {
		Achievement.list(new Achievement$ListCB() {
			@Override
			public void onSuccess(List<Achievement> achievements) {
				StringBuilder unlocked = new StringBuilder("achievements unlocked:");
				for (Achievement a : achievements)
					if (a.isUnlocked)
						unlocked.append(' ').append(a.resourceID());
				Log.i("Dashboard", unlocked.toString());
			}
		});
		Leaderboard.list(new Leaderboard$ListCB() {
			@Override
			public void onSuccess(List<Leaderboard> leaderboards) {
				for (Leaderboard board : leaderboards) {
					StringBuilder scores = new StringBuilder("leaderboard " + board.resourceID() + ":");
					synchronized (board.scores) {
						for (Score s : board.scores)
							scores.append(' ').append(s.score);
					}
					Log.i("Dashboard", scores.toString());
				}
			}
		});
	}
}
