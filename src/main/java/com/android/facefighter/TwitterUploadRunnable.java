/*
 * Background work for the upload button: it saves the share image and then posts to Twitter, in
 * that order, on the thread that runs it.
 */
package com.android.facefighter;

class TwitterUploadRunnable implements Runnable{

	final TwitterUploadClickListener listener;
	
	TwitterUploadRunnable(TwitterUploadClickListener aListener){
		listener = aListener;
	}
	
	@Override
	public void run() {
		listener.activity.saveShareImage();
		listener.activity.postToTwitter();
	}

}
