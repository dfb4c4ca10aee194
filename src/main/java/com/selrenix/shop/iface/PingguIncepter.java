package com.selrenix.shop.iface;

/**
 * @ClassName: PingguIncepter
 * 
 */
public interface PingguIncepter {
	/**
	 * @Title: PingguIncepter.java
	 * @Package com.selrenix.shop.iface
	 * @Description: 回调
	 */
	public void toPingguCallback();
}
