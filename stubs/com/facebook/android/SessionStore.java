// Stand-in for the Facebook SDK sample's SessionStore: keeps the logged-in name in the app's preferences.
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

public final class SessionStore {
	private static final String KEY = "facebook-session";

	public static boolean restore(Facebook session, Context context) {
		// Keeps only a user name, not the SDK sample's access token and expiry.
		session.user = prefs(context).getString("user", null);
		return session.isSessionValid();
	}

	static void save(Facebook session, Context context) {
		prefs(context).edit().putString("user", session.user).commit();
	}

	static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	}
}
