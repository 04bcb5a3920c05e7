// Stand-in for twitpic4j's refusal of a login: the TwitPic stand-in throws it for empty credentials.
package com.harrison.lee.twitpic4j.exception;

public class InvalidUsernameOrPasswordException extends TwitPicException {
	public InvalidUsernameOrPasswordException() {
		super("Invalid username or password");
	}
}
