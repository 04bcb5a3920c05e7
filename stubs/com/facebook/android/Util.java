// Stand-in for the Facebook SDK's Util: parses a reply, turning an error reply into a FacebookError.
package com.facebook.android;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class Util {
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		// Only an error object counts here; the SDK also reads error_code replies.
		if (json.has("error"))
			throw new FacebookError(json.getJSONObject("error").getString("message"));
		return json;
	}

	public static void showAlert(Context context, String title, String text) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(text).show();
	}
}
