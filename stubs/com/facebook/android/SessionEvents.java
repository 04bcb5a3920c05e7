// Stand-in for the Facebook SDK sample's SessionEvents: tells the registered listeners of log in and out.
package com.facebook.android;

import java.util.ArrayList;
import java.util.List;

/**
 * No method here calls onAuthFail, unlike the SDK sample, whose onLoginError passes a failed
 * login's error to every listener.
 */
public final class SessionEvents {
	public interface AuthListener {
		void onAuthSucceed();

		void onAuthFail(String error);
	}

	public interface LogoutListener {
		void onLogoutBegin();

		void onLogoutFinish();
	}

	private static final List<AuthListener> authListeners = new ArrayList<AuthListener>();
	private static final List<LogoutListener> logoutListeners = new ArrayList<LogoutListener>();

	public static void addAuthListener(AuthListener listener) {
		authListeners.add(listener);
	}

	public static void addLogoutListener(LogoutListener listener) {
		logoutListeners.add(listener);
	}

	static void onLoginSuccess() {
		for (AuthListener listener : authListeners)
			listener.onAuthSucceed();
	}

	static void onLogoutBegin() {
		for (LogoutListener listener : logoutListeners)
			listener.onLogoutBegin();
	}

	static void onLogoutFinish() {
		for (LogoutListener listener : logoutListeners)
			listener.onLogoutFinish();
	}
}
