// Stand-in for the OpenFeint SDK's achievement list callback, under the name the app imports.
package com.openfeint.api.resource;

import java.util.List;

public abstract class Achievement$ListCB {
	public abstract void onSuccess(List<Achievement> achievements);

	public void onFailure(String exceptionMessage) {
	}
}
