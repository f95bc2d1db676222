package com.synerel.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Identity of this device.
 */
public class DeviceInfo {
	private static final String PREFS = "device_info";
	private static final String KEY_ID = "device_id";

	private final Context context;

	public DeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * The system's Android id. Without one, an id made once and kept in the app's storage, so it
	 * stays the same across launches.
	 */
	public String getDeviceId() {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (id != null && id.length() > 0) {
			return id;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		id = sp.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
