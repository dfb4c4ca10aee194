package com.selrenix.shop.iface;

/**
 * @ClassName: BankIncepter
 * 
 */
public interface BankIncepter {
	/**
	 * 回调
	 */
	public void toBankCallback();
}
