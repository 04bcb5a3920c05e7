// Stand-in for the Facebook SDK's AsyncFacebookRunner: runs each request against the in-memory
// service of Facebook.java on its own thread, and hands the reply to the listener on that thread.
package com.facebook.android;

import android.os.Bundle;

public class AsyncFacebookRunner {
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	/**
	 * Every reply, errors included, reaches onComplete; the SDK runner also reports IO failures
	 * separately.
	 */
	public void request(String graphPath, BaseRequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener);
	}

	public void request(final String graphPath, final Bundle params, final String httpMethod,
			final BaseRequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				listener.onComplete(facebook.request(graphPath, params, httpMethod));
			}
		}.start();
	}
}
