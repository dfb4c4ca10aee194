/*
 * Joins the values in array order with no separator, then appends APPID and then sha; for
 * {"a","b"} and "s" it returns "ab" + APPID + "s", and getLoginValue returns exactly the same.
 */
package com.selrenix.shop.application;

import com.selrenix.shop.constans.StrConstans;

/**
 * 签名原文:各值依次相连,后接接口密钥与应用签名摘要
 */
public class CommonValue {

	public String getValue(String[] values, String sha) {
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			sb.append(value);
		}
		return sb.append(StrConstans.APPID).append(sha).toString();
	}

	public String getLoginValue(String[] values, String sha) {
		return getValue(values, sha);
	}
}
