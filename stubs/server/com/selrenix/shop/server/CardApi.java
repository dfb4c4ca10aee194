/*
 * Backend stand-in (test-only): coupons: list and exchange codes.
 */
package com.selrenix.shop.server;

final class CardApi {

	private CardApi() {
	}

	static void register(ShopServer s) {
	}
}
