package com.synerel.vstv.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.vstv.AppInstance;

/**
 * The app's settings, all kept in one SharedPreferences file, whichever context reads or writes
 * them. Absent strings read as null, absent numbers as 0 and absent flags as false.
 */
public class Prefs {
	private static final String FILE = "vstv_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	/**
	 * Reads through the application context, for callers that have no context of their own.
	 */
	public static String getStringFromApp(String key) {
		return getString(AppInstance.appContext, key);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}
}
