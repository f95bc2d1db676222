/*
 * Computes the MD5 digest of a byte array and returns it as lowercase hexadecimal text. makeMd5Sum
 * hashes the bytes, then passes the 16-byte digest to bytes2Hex.
 */
package com.synerel.sdk.statistics.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	public static String makeMd5Sum(byte[] b) {
		String md5Sum = null;
		if(b != null){
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(b);
				b = md.digest();

				md5Sum = bytes2Hex(b);

			} catch (NoSuchAlgorithmException noSuchAlgorithm) {
			}
		}
		// Stays null when the input is null or when no MD5 provider is available.
		return md5Sum;
	}
	private static String bytes2Hex(byte[] bts) {
		String des = "";
		String tmp = null;
		StringBuffer sb = new StringBuffer();
		for (int i = 0, len = bts.length; i < len; i++) {
			// Bytes 0 to 15 get a leading zero so that every byte gives two digits, e.g. 0x0A
			// becomes "0a"; negative bytes are masked to 0x80-0xFF below and already have two
			// digits.
			if (bts[i] < 0 || bts[i] >= 16) {
			} else {
				sb.append("0");
			}
			tmp = (java.lang.Integer.toHexString(bts[i] & 0xFF));
			sb.append(tmp);
		}
		des = sb.toString();
		return des;
	}
	public static void main(String[] args) {
	}
	
	
}
