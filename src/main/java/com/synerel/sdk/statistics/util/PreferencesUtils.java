/*
 * Stores and reads String, Long and Boolean values in the app's private shared preferences file,
 * which is named after its package name. Every call reopens that file and keeps it in the static
 * mShareConfig field, and writes commit synchronously.
 */
package com.synerel.sdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils {

	private static SharedPreferences mShareConfig = null;
	
	public static <T> void addConfigInfo(Context context, String key ,T info){
		if(Utils.notNull(info)){
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mShareConfig.edit();
			// Only String keys and values are trimmed; other types use the key as given, and a
			// value of any other type puts nothing but still commits.
			if(info instanceof String)
				editor.putString(key.trim(), ((String)info).trim());
			else if(info instanceof Long)
				editor.putLong(key, (Long)info);
			else if( info instanceof Boolean ){
				editor.putBoolean(key, (Boolean) info);
			}
			editor.commit();
		}
	}
	
	@SuppressWarnings({ "unchecked", "unused" })
	public static <T> T getValueByKey( Context context, String key,Class<T> clazz ) {
		Object value = null;
		if (Utils.notNull(key)) {
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);	
			if(mShareConfig != null){
				// A missing key gives a default: "" for String, 0 for Long and Integer, true for
				// Boolean; any other class, or a null key, returns null.
				if(clazz.equals(String.class))
					value =  (T)mShareConfig.getString(key, "");
				else if(clazz.equals(Long.class))
					value = mShareConfig.getLong(key, 0L);
				else if(clazz.equals(Boolean.class)){
					value = mShareConfig.getBoolean(key, true);
				}
				else if(clazz.equals(Integer.class))
					value = mShareConfig.getInt(key, 0);
			}
		}
		return (T)value;
	}
	
	/**
	 * Gives "" when the key is absent.
	 */
	public static String getStringByKey( Context context, String key ){
		mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		if(mShareConfig != null)
			return mShareConfig.getString(key, "");
		else
			return null;
	}
	
}
