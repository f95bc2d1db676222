package com.synerel.sdk.base.util;

/**
 * SDK-wide settings, filled in by the app at start-up.
 */
public class SdkConfig {
	/** Client id of this device, sent with every request. */
	public static String marsCid;
	/** Starts the performance monitor engine with the application when true. */
	public static boolean monitorEnabled = false;
}
