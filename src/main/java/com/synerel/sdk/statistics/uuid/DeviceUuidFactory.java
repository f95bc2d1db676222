package com.synerel.sdk.statistics.uuid;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Makes the UUID that identifies this device in the statistics.
 */
public class DeviceUuidFactory {
	/** The id many devices of one faulty batch share, so it identifies none of them. */
	private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

	/**
	 * A UUID derived from the system's Android id, so the same device gets the same UUID. Without
	 * a usable Android id, a random one.
	 */
	public static UUID getDeviceUuid(Context context) {
		String androidId = null;
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (androidId != null && androidId.length() > 0 && !SHARED_ANDROID_ID.equals(androidId)) {
			return UUID.nameUUIDFromBytes(androidId.getBytes(Charset.forName("UTF-8")));
		}
		return UUID.randomUUID();
	}
}
