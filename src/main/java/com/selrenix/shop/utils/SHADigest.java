/*
 * SHA-1 hex digest: the 20 bytes become 40 lowercase characters. toHex is package-private and is
 * also used by Md5Utils.
 */
package com.selrenix.shop.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 摘要
 */
public class SHADigest {

	public static String encode(String str) {
		try {
			// Uses the platform default charset, unlike Md5Utils, which encodes as UTF-8.
			return toHex(MessageDigest.getInstance("SHA-1").digest(str.getBytes()));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking gives a value from 0 to 255, and %02x pads it to two digits: 0x0a becomes
			// "0a" and -1 becomes "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
