/*
 * Declares one callback that receives a Throwable together with a content string.
 */
package com.selrenix.shop.iface;

/**
 * 
 * @Description: 异常处理
 * 
 */
public interface IExceptionCallBack {
	void exceptionCallBack(Throwable error, String content);
}
