// Stand-in for twitpic4j's TwitPicException: an upload the service refused.
package com.harrison.lee.twitpic4j.exception;

public class TwitPicException extends Exception {
	public TwitPicException(String message) {
		super(message);
	}
}
