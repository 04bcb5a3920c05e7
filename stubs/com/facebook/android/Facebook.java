// Stand-in for the Facebook client library (the app's edited copy of the SDK's Facebook class) and
// for the Facebook service itself, which cannot be reached from here: the session, the posts and
// the photos are kept in memory, and each answer is made from what the app sent.
package com.facebook.android;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Facebook {
	public enum BuildVersion { LITE }

	// The service's store, shared by every client in this process.
	private static final Map<String, JSONObject> posts = new HashMap<String, JSONObject>();
	private static final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private static int lastId = 0;

	/** The logged-in user's name, null while logged out. */
	String user;
	private String winner;
	private String loser;
	private String imageUrl;
	private JSONObject attachment;

	public void SetWinnder(String name) {
		winner = name;
	}

	public void SetLoser(String name) {
		loser = name;
	}

	public void SetImageURL(String url) {
		imageUrl = url;
	}

	/** Builds the wall post's attachment from the names and the picture's address set before. */
	public void BuildAttachment(BuildVersion version) {
		try {
			JSONObject media = new JSONObject().put("type", "image").put("src", imageUrl).put("href", imageUrl);
			attachment = new JSONObject().put("name", winner + " defeated " + loser)
					.put("caption", version.name()).put("media", new JSONArray().put(media));
		} catch (JSONException e) {
			throw new FacebookError(e.getMessage());
		}
	}

	/**
	 * Valid whenever a user name is set, unlike the SDK, which checks for an unexpired access
	 * token.
	 */
	public boolean isSessionValid() {
		return user != null;
	}

	/** Logs in as the player who shares: the winner. */
	void authorize() {
		user = winner;
	}

	void logout() {
		user = null;
	}

	/** The "stream.publish" dialog publishes the attachment built before and answers its post_id. */
	public void dialog(Context context, String action, BaseDialogListener listener) {
		Bundle values = new Bundle();
		if (action.equals("stream.publish") && isSessionValid() && attachment != null) {
			try {
				JSONObject post = new JSONObject().put("from", user)
						.put("message", attachment.getString("name")).put("attachment", attachment);
				values.putString("post_id", store(posts, post));
			} catch (JSONException e) {
				throw new FacebookError(e.getMessage());
			}
		}
		listener.onComplete(values);
	}

	private static <T> String store(Map<String, T> map, T value) {
		synchronized (Facebook.class) {
			String id = Integer.toString(++lastId);
			map.put(id, value);
			return id;
		}
	}

	/** Answers a request the way the service would, as the text of its reply. */
	String request(String path, Bundle params, String httpMethod) {
		if (!isSessionValid())
			return error("An active access token must be used.");
		synchronized (Facebook.class) {
			if ("me".equals(path))
				return "{\"name\":" + JSONObject.quote(user) + "}";
			if (path == null && "photos.upload".equals(params.getString("method"))) {
				byte[] picture = params.getByteArray("picture");
				if (picture == null)
					return error("Requires upload file");
				return "{\"pid\":" + JSONObject.quote(store(photos, picture)) + "}";
			}
			if ("DELETE".equals(httpMethod))
				return Boolean.toString(posts.remove(path) != null);
			JSONObject post = posts.get(path);
			return post != null ? post.toString() : error("Unknown path: " + path);
		}
	}

	private static String error(String message) {
		return "{\"error\":{\"message\":" + JSONObject.quote(message) + "}}";
	}
}
