/*
 * Reports the device as online only when an active network exists and is connected or connecting;
 * no active network means offline.
 */
package com.dorraro.funfact.quotes.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkAPI {
	public static boolean checkInternet(Context ctx) {
		ConnectivityManager connect = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connect.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
}
