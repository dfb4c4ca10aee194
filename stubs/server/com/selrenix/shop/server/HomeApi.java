/*
 * Backend stand-in (test-only): the home, about, feedback and loan-application requests of the
 * stand-in server (get_scroll_pic, get_statistics, aboutus, feedback, borrow).
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.code;
import static com.selrenix.shop.server.ShopServer.empty;
import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HomeApi {
	/** The same contact may send feedback again only after this long. */
	static final long FEEDBACK_GAP_MS = 60_000L;

	static void register(ShopServer s) {
		s.handlers.put("get_scroll_pic", f -> ok(s.adverts));
		s.handlers.put("get_statistics", f -> ok(statistics(s)));
		s.handlers.put("aboutus", f -> ok(map("intro", "本平台是一家为个人与小微企业提供借贷撮合服务的网络平台，资金由第三方存管。",
				"wx", "shop_service", "qq", "800012345", "tel", "400-800-1234", "time", "周一至周五 9:00-18:00")));
		s.handlers.put("feedback", f -> feedback(s, f));
		s.handlers.put("borrow", f -> borrow(s, f));
	}

	/** Totals over the tenders and members held now. */
	private static List<Map<String, Object>> statistics(ShopServer s) {
		double yes = 0, interest = 0;
		int open = 0;
		for (Map<String, Object> t : s.tenders) {
			double y = ((Number) t.get("borrow_account_yes")).doubleValue();
			yes += y;
			interest += y * ((Number) t.get("borrow_apr")).doubleValue() / 100
					* Integer.parseInt(String.valueOf(t.get("borrow_period"))) / 12;
			if ("loan".equals(t.get("borrow_status_nid")))
				open++;
		}
		List<Map<String, Object>> list = new ArrayList<>();
		list.add(map("name", "累计成交：", "value", String.format("%.2f万元", yes / 10000)));
		list.add(map("name", "为用户赚取：", "value", String.format("%.2f元", interest)));
		list.add(map("name", "注册用户：", "value", s.members.size() + "人"));
		list.add(map("name", "在投项目：", "value", open + "个"));
		return list;
	}

	/** Refused as 2104: a text already received (from anyone), or a contact heard from within FEEDBACK_GAP_MS. */
	private static String feedback(ShopServer s, Map<String, String> f) {
		String text = f.get("feedback"), contact = f.get("contact");
		if (empty(text))
			return code("2201");
		if (empty(contact))
			return code("2202");
		long now = System.currentTimeMillis();
		for (Map<String, Object> b : s.feedbacks)
			if (text.trim().equals(b.get("feedback"))
					|| contact.trim().equals(b.get("contact")) && now - (Long) b.get("time") < FEEDBACK_GAP_MS)
				return code("2104");
		s.feedbacks.add(map("feedback", text.trim(), "contact", contact.trim(), "time", now));
		return ok(null);
	}

	/** One application per member (2104 for a second one). */
	private static String borrow(ShopServer s, Map<String, String> f) {
		if (empty(f.get("user_id")))
			return code("601");
		ShopServer.Member m = s.member(f.get("user_id"));
		if (m == null)
			return code("701");
		if (empty(f.get("name")))
			return code("2101");
		if (empty(f.get("phone")))
			return code("2102");
		if (empty(f.get("money")))
			return code("2103");
		for (Map<String, Object> b : s.loans)
			if (b.get("user_id").equals(m.user_id))
				return code("2104");
		s.loans.add(map("user_id", m.user_id, "name", f.get("name"), "phone", f.get("phone"), "money", f.get("money"),
				"use", f.get("use"), "time", System.currentTimeMillis()));
		return ok(null);
	}
}
