/*
 * Backend stand-in (test-only): the member centre: account, money log, trades, repayments, safety, bank cards, assessment.
 */
package com.selrenix.shop.server;

final class AccountApi {

	private AccountApi() {
	}

	static void register(ShopServer s) {
	}
}
