// Stand-in for the OpenFeint SDK's Achievement. The service's record of this game's achievements
// is kept in memory: the 13 ids the game registered (773093 to 773213, in steps of 10), each
// locked until unlock is called.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.List;

public class Achievement {
	private static final List<Achievement> registered = new ArrayList<Achievement>();
	static {
		for (int id = 773093; id <= 773213; id += 10)
			registered.add(new Achievement(Integer.toString(id)));
	}

	public boolean isUnlocked = false;
	private final String id;

	Achievement(String id) {
		this.id = id;
	}

	public String resourceID() {
		return id;
	}

	public static void list(Achievement$ListCB cb) {
		cb.onSuccess(new ArrayList<Achievement>(registered));
	}

	/**
	 * Kept in memory only: a new process starts all locked, and a repeat reports false.
	 */
	public void unlock(Achievement$UnlockCB cb) {
		boolean newlyUnlocked = !isUnlocked;
		isUnlocked = true;
		cb.onSuccess(newlyUnlocked);
	}
}
