package com.synerel.vstv.common;

import android.content.Context;

import com.synerel.sdk.api.ApiConfig;
import com.synerel.sdk.base.util.DeviceUtils;
import com.synerel.sdk.base.util.SdkConfig;
import com.synerel.vstv.AppInstance;

/**
 * App-wide settings of this build and the session values every request carries.
 */
public class AppConfig {
	/**
	 * Build channel (flavor): one setting, the system property "vstv.channel" (default "lezai2"); "dev"
	 * and "proxy" are the proxy builds, "xiaomi" the store build.
	 */
	private static final String CHANNEL = System.getProperty("vstv.channel", "lezai2");

	/** Debug build switch; this is a release build. */
	public static boolean DEBUG = false;
	/** Turns on the extra focus and layout logging of the views. */
	public static boolean debugMode = false;

	/*
	 * Session values, set by UserManager on login and cleared on logout, and sent by the params.
	 */
	public static String userId;
	public static String userSecret;
	public static String userToken;

	/**
	 * Hands the SDK layer what it takes from the app: the api key sent with every request and
	 * the device id used as the client id.
	 */
	public static void init(Context context) {
		ApiConfig.apiKey = context.getPackageName();
		SdkConfig.marsCid = getDeviceToken();
		AppInstance.marsCid = SdkConfig.marsCid;
	}

	public static String getChannelName() {
		return CHANNEL;
	}

	/** Channel given to the server for sales attribution; the same as the build channel. */
	public static String getCpsChannel() {
		return CHANNEL;
	}

	/** Identifies this device to the payment server. */
	public static String getDeviceToken() {
		return DeviceUtils.getDeviceId();
	}

	/** True for the builds that talk to the server through a configurable proxy. */
	public static boolean isProxyMode() {
		return "dev".equals(CHANNEL) || "proxy".equals(CHANNEL);
	}
}
