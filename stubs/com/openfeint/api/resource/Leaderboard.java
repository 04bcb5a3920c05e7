// Stand-in for the OpenFeint SDK's Leaderboard. The service's record of this game's three boards,
// one per difficulty in the order easy, medium, hard, is kept in memory with the scores sent to each.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Leaderboard {
	private static final List<Leaderboard> registered = Arrays.asList(
			new Leaderboard("easy"), new Leaderboard("medium"), new Leaderboard("hard"));

	/**
	 * Scores live only in this process; the service kept them across runs.
	 */
	public final List<Score> scores = new ArrayList<Score>();
	private final String id;

	Leaderboard(String id) {
		this.id = id;
	}

	public String resourceID() {
		return id;
	}

	public static void list(Leaderboard$ListCB cb) {
		cb.onSuccess(new ArrayList<Leaderboard>(registered));
	}
}
