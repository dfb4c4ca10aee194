/*
 * Backend stand-in (test-only): the member centre (get_user_info type account; the money log,
 * trades, repayments, safety, bank cards and assessment come with the member-centre area).
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;

import com.selrenix.shop.server.ShopServer.Member;

import java.util.Map;

final class AccountApi {

	private AccountApi() {
	}

	static void register(ShopServer s) {
		s.userInfo.put("account", (m, f) -> ok(account(m)));
	}

	/** Keys of model.Account, worked out from the member's money, investments and coupons. */
	static Map<String, Object> account(Member m) {
		double capital = 0, interest = 0;
		for (Map<String, Object> i : m.investments) {
			capital += ((Number) i.get("account")).doubleValue();
			interest += ((Number) i.getOrDefault("interest", 0)).doubleValue();
		}
		return map("user_id", m.user_id, "balance", m.balance, "frost", m.frost,
				"total", m.balance + m.frost + capital + interest,
				"tender_wait_capital", capital, "tender_wait_interest", interest,
				"recover_yes_profit", 0, "hongbao", unused(m, "1"), "jiaxi", unused(m, "2"));
	}

	private static int unused(Member m, String ctype) {
		int n = 0;
		for (Map<String, Object> c : m.cards)
			if (c.get("ctype").equals(ctype) && c.get("status").equals("2"))
				n++;
		return n;
	}
}
