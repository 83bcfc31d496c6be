// Stand-in for the ad SDK, which can't be had here: it shows no ads and sends nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	public static void setUserConsent(Context context, String type, long timestamp, boolean enabled) {
	}

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
