/*
 * Runnable whose run method only calls SplashScreenActivity.forceExit().
 */
package com.android.facefighter;

final class SplashInitRunnable implements Runnable {

	@Override
	public void run() {
		SplashScreenActivity.forceExit();
	}

}
