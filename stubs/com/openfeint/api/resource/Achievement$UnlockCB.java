// Stand-in for the OpenFeint SDK's achievement unlock callback, under the name the app imports.
package com.openfeint.api.resource;

public abstract class Achievement$UnlockCB {
	public abstract void onSuccess(boolean newUnlock);

	public void onFailure(String exceptionMessage) {
	}
}
