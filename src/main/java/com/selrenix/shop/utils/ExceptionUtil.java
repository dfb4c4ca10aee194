/*
 * Turns a request exception into a message for the user and passes it to the callback with the
 * exception's cause. When a context is given, an offline device is checked first and takes
 * priority over any exception detail. Otherwise the cause type picks a network or timeout message.
 * A cause-less exception whose message is exactly Internal Server Error gets the server message,
 * and anything else keeps the generic text. A null exception produces no callback.
 */
package com.selrenix.shop.utils;

import android.content.Context;

import com.selrenix.shop.R;
import com.selrenix.shop.iface.IExceptionCallBack;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public class ExceptionUtil {
	
	public static void handleException(Context context ,Exception e,IExceptionCallBack callBack) {
		String err = "请求异常";
		if(context != null && !NetUtils.isNetworkConnected(context)) {
			err = context.getString(R.string.no_network);
			if(callBack != null) {
				callBack.exceptionCallBack(null, err);
			}
		} else {
			if(e != null) {
				Throwable cause = e.getCause();
				if(cause != null) {
					if(cause instanceof HttpHostConnectException) {
						err = "网络异常";
					} else if(cause instanceof SocketTimeoutException){
						err = "网络超时";
					} else if(cause instanceof ConnectTimeoutException) {
						err = "网络超时";
					}
				} else {
					String message = e.getMessage();
					if(message != null && message.equals("Internal Server Error")) {
						err = "服务器异常";
					}
				}
				if(callBack != null) {
					callBack.exceptionCallBack(cause, err);
				}
			}
		}
	}
}
