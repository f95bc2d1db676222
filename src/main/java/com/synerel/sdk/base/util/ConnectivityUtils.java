/*
 * Asks the system ConnectivityManager whether the active network is connected, and answers false
 * when either the service or an active network is missing.
 */
package com.synerel.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityUtils {

	/**
	 * True when a network is active and connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means there is no network at all.
		return info != null && info.isConnected();
	}
}
