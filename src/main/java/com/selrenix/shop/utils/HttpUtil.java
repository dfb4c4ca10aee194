/*
 * Returns one lazily created xUtils HttpUtils shared by all callers, with a 10,000 ms timeout and
 * a current cache expiry of 300.
 */
package com.selrenix.shop.utils;

import com.lidroid.xutils.HttpUtils;

public class HttpUtil {
	
	private static HttpUtils http = null;
	
	public static HttpUtils getHttpUtils() {
		if ( http == null){
			http = new HttpUtils();
			http.configTimeout(10*1000);
			http.configCurrentHttpCacheExpiry(300L);
		}
		return http;
	}
	
}
