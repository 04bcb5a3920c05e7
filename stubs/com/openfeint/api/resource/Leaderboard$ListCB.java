// Stand-in for the OpenFeint SDK's leaderboard list callback, under the name the app imports.
package com.openfeint.api.resource;

import java.util.List;

public abstract class Leaderboard$ListCB {
	public abstract void onSuccess(List<Leaderboard> leaderboards);

	public void onFailure(String exceptionMessage) {
	}
}
