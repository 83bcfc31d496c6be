// Stand-in for the ad remover, which can't be had here: it only logs that it was called.
package apk.tool.patcher;

public class RemoveAds {

	public static void Zero() {
		android.util.Log.v("RemoveAds", "Zero");
	}
}
