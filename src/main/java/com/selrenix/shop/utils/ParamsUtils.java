package com.selrenix.shop.utils;

import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.StrConstans;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.util.Iterator;
import java.util.Map;

public class ParamsUtils {
	
	/**
	 * Every map entry is sent as a body parameter. The sign is computed only from values, reversed
	 * first, so their order matters. It must still hold the same values as the map.
	 */
	public static RequestParams getParams(Map<String, String> paramsMap,String[] values) {
		RequestParams requestParams = new RequestParams();
		
		Iterator<String> iter  = paramsMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = paramsMap.get(key);
			requestParams.addBodyParameter(key, value);
		}
		String[] reversedValues = StringUtils.reverseStrValues(values);
		String signValues = Md5Utils.getMD5_32(MApplication.mCommonValue.getValue(reversedValues, StrConstans.SHA));
		requestParams.addBodyParameter("sign", signValues);
		LogUtils.e(requestParams.toString());
		return requestParams;
	}
	
	/**
	 * Parameters are appended after "&", so url must already contain a query part. Values are
	 * appended as given.
	 */
	public static String getLoginParams(String url,String timeStr,String userId,String q,String[] values) {
		
		String[] reversedValues = StringUtils.reverseStrValues(values);
		String signValues = Md5Utils.getMD5_32(MApplication.mCommonValue.getLoginValue(reversedValues, StrConstans.SHA));
		return url + "&q=" + q + "&user_id=" + userId + "&time=" + timeStr + "&token=" + signValues;
	}
}
