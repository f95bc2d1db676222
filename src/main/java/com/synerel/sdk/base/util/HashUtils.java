/*
 * Computes SHA-1 digests and renders them as lowercase hex. It returns null for null input or when
 * the algorithm is not available.
 */
package com.synerel.sdk.base.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
	/** 获得SHA1串： */
	public static String sha1(byte[] data) {
		String encrypt = null;
		if (data != null) {
			try {
				MessageDigest md = MessageDigest.getInstance("SHA1");
				md.update(data);
				encrypt = bytesToHex(md.digest());
			} catch (NoSuchAlgorithmException e) {
			}
		}
		return encrypt;
	}

	/** SHA1 hex of the string's UTF-8 bytes. */
	public static String hash(String str) {
		// UTF-8 is fixed, so the same text hashes the same whatever the device charset is.
		return str == null ? null : sha1(str.getBytes(java.nio.charset.Charset.forName("UTF-8")));
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0, len = bytes.length; i < len; i++) {
			// Bytes 0 to 15 give one hex digit, so a zero is added first: 0x0a becomes 0a.
			// Negative bytes are masked to 128 to 255 and give two digits.
			if (bytes[i] >= 0 && bytes[i] < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(0xFF & bytes[i]));
		}
		return sb.toString();
	}
}
