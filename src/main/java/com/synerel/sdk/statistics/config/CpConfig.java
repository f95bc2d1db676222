package com.synerel.sdk.statistics.config;

/**
 * Values every statistics record carries, set by the app (StatisticsConfigurer) before the first
 * record. Blank strings are sent as absent fields.
 */
public class CpConfig {
	/** Added to the device clock for every time a record carries, in milliseconds. */
	public static long time_deviation;

	/** Short name of the app. */
	public static String app_short;
	public static String app_name;
	/** Channel the app was installed from. */
	public static String app_source;
	public static String longitude;
	public static String latitude;
	public static String location;
	public static String campain_id;
	public static String warehouse;
	public static String user_group;
	public static String user_class;
	public static String userid;
	public static String vipruid;
	public static String channel;
	public static String device_token;
	public static String push_flag;

	/** Event ids sent when the app comes back to the front, and when it is woken in the back. */
	public static String active_backstage_wake;
	public static String active_switching_back;

	public static void setAppShort(String appShort) {
		app_short = appShort;
	}
}
