// Stand-in for the OpenFeint SDK's OpenFeint, a game service that is gone: initialize logs a local
// user in at once; nothing goes over the network.
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.CurrentUser;

public class OpenFeint {
	private static CurrentUser currentUser;

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		// Settings go unused; userLoggedIn runs on the caller's thread before initialize returns.
		currentUser = new CurrentUser();
		delegate.userLoggedIn(currentUser);
	}

	public static boolean isUserLoggedIn() {
		return currentUser != null;
	}
}
