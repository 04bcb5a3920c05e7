// Stand-in for the AdSense for Mobile Apps ad request: it holds the settings the app chains; no ad is fetched.
package com.google.ads;

public class AdSenseSpec {
	public enum AdType { TEXT_IMAGE }

	public enum ExpandDirection { BOTTOM }

	public enum AdFormat { FORMAT_300x250 }

	public AdSenseSpec(String clientId) {
	}

	/**
	 * Every setter drops its argument and returns this, so no chained setting is kept.
	 */
	public AdSenseSpec setCompanyName(String companyName) {
		return this;
	}

	public AdSenseSpec setAppName(String appName) {
		return this;
	}

	public AdSenseSpec setChannel(String channel) {
		return this;
	}

	public AdSenseSpec setAdType(AdType adType) {
		return this;
	}

	public AdSenseSpec setExpandDirection(ExpandDirection direction) {
		return this;
	}

	public AdSenseSpec setAdFormat(AdFormat format) {
		return this;
	}

	public AdSenseSpec setAdTestEnabled(boolean enabled) {
		return this;
	}
}
