// Stand-in for the Facebook SDK's FacebookError: an error reply of the service.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
