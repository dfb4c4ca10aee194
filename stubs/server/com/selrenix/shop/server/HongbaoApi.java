/*
 * Backend stand-in (test-only): the red-envelope game.
 */
package com.selrenix.shop.server;

final class HongbaoApi {

	private HongbaoApi() {
	}

	static void register(ShopServer s) {
	}
}
