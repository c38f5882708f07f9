// Stand-in for the StartApp ad service's set-up call: ads are a service this app can't reach here, so it does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
