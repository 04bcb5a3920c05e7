// Stand-in for the Facebook SDK sample's BaseRequestListener: receives a request's reply text.
package com.facebook.android;

public abstract class BaseRequestListener {
	/**
	 * Takes no state argument and has no failure callbacks, unlike the SDK sample.
	 */
	public abstract void onComplete(String response);
}
