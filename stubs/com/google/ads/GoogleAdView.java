// Stand-in for the AdSense for Mobile Apps view: the ad service cannot be reached, so the view shows nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GoogleAdView extends View {
	public GoogleAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the spec and requests nothing.
	 */
	public void showAds(AdSenseSpec spec) {
	}
}
