package com.selrenix.shop.iface;

/**
 * @ClassName: HuifuIncepter
 * 
 */
public interface HuifuIncepter {
	/**
	 * 回调
	 */
	public void toOpenHuifuCallback();
}
