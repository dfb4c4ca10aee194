/*
 * MD5 over the UTF-8 bytes, rendered by SHADigest.toHex, so the 16 digest bytes give 32
 * characters. Checked exceptions are rethrown as IllegalStateException, and a null str throws
 * NullPointerException.
 */
package com.selrenix.shop.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Utils {

	/**
	 * 32 位小写十六进制 MD5,文本按 UTF-8 编码
	 */
	public static String getMD5_32(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			return SHADigest.toHex(digest);
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
