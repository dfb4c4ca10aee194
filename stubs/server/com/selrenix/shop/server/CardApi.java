/*
 * Backend stand-in (test-only): coupons (mycard_list; exchange codes come with the coupon area).
 * A member's coupons are ShopServer.Member.cards: keys of model.MyCard plus ctype ("1" red packet,
 * "2" interest coupon) and status ("2" unused, "3" used, "4" expired), as the app asks for them.
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.code;
import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;

import com.selrenix.shop.server.ShopServer.Member;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CardApi {
	static final int PAGE_SIZE = 10;

	private CardApi() {
	}

	static void register(ShopServer s) {
		s.handlers.put("mycard_list", f -> {
			Member m = s.member(f.get("user_id"));
			if (m == null)
				return code("701");
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> c : m.cards)
				if (c.get("ctype").equals(f.get("ctype")) && c.get("status").equals(f.get("status")))
					found.add(c);
			return ok(page(found, f.get("page")));
		});
	}

	/** One page ("page" 1-based, default 1) of a list: {list, total_page}. */
	static Map<String, Object> page(List<Map<String, Object>> all, String page) {
		int p = page == null ? 1 : Math.max(1, Integer.parseInt(page));
		int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
		return map("list", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)),
				"total_page", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
	}

	/** Gives a member a coupon: ctype "1" red packet of {@code one} yuan, "2" interest coupon of {@code two} %. */
	public static synchronized Map<String, Object> give(Member m, String ctype, String one, String two, String title,
			String tiaojian, String fromtime, String totime) {
		Map<String, Object> c = map("id", ++lastId, "ctype", ctype, "status", "2", "one", one, "two", two,
				"title", title, "tiaojian", tiaojian, "fromtime", fromtime, "totime", totime);
		m.cards.add(c);
		return c;
	}

	private static int lastId;
}
