package com.selrenix.shop.iface;

/**
 * @ClassName: LoginIncepter
 * 
 */
public interface LoginIncepter {
	/**
	 * 回调
	 */
	public void toLoginCallback();
}
