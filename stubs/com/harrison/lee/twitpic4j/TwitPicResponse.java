// Stand-in for twitpic4j's TwitPicResponse: what the TwitPic stand-in kept for an upload.
package com.harrison.lee.twitpic4j;

public class TwitPicResponse {
	public final String mediaId;
	public final String mediaUrl;
	public final String message;

	/**
	 * Filled by TwitPic directly, not parsed from a service reply.
	 */
	TwitPicResponse(String mediaId, String mediaUrl, String message) {
		this.mediaId = mediaId;
		this.mediaUrl = mediaUrl;
		this.message = message;
	}

	/** A kept upload has no error. */
	public String getErrorMessage() {
		return null;
	}

	public void dumpVars() {
		System.out.println("mediaId=" + mediaId + " mediaUrl=" + mediaUrl + " message=" + message);
	}
}
