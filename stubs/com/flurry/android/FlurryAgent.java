// Stand-in for the Flurry analytics agent: sessions start and end in the log; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	/**
	 * apiKey is ignored; the real agent reports sessions under it.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d("FlurryAgent", "session started: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.d("FlurryAgent", "session ended: " + context.getClass().getSimpleName());
	}
}
