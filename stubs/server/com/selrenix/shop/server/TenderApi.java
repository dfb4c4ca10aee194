/*
 * Backend stand-in (test-only): tenders: list, detail, investment records, newcomer check.
 */
package com.selrenix.shop.server;

final class TenderApi {

	private TenderApi() {
	}

	static void register(ShopServer s) {
	}
}
