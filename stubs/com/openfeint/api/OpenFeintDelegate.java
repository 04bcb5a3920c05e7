// Stand-in for the OpenFeint SDK's OpenFeintDelegate: the app's hooks for the service's events.
package com.openfeint.api;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

public abstract class OpenFeintDelegate {
	public void userLoggedIn(CurrentUser currentUser) {
	}

	public void userLoggedOut(User user) {
	}

	public void onDashboardAppear() {
	}

	public void onDashboardDisappear() {
	}
}
