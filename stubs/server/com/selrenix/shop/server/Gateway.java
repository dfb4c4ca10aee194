/*
 * Backend stand-in (test-only): the payment gateway (chinapnr): the forms it returns and its own confirm pages.
 */
package com.selrenix.shop.server;

final class Gateway {

	private Gateway() {
	}

	static void register(ShopServer s) {
	}
}
