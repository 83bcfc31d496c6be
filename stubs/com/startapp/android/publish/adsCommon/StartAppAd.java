// Stand-in for the ad SDK, which can't be had here: there is no splash ad to disable.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {

	public static void disableSplash() {
	}
}
