/*
 * Backend stand-in (test-only): tenders: list, detail, investment records, newcomer check, expected
 * profit, and the chinapnr type tender20 (investing, through Gateway). A tender's investment records
 * are its "records" list {phone, addtime (secs), account}, oldest first.
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.code;
import static com.selrenix.shop.server.ShopServer.empty;
import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;

import com.selrenix.shop.server.ShopServer.Member;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TenderApi {
	static final int PAGE_SIZE = 5;

	private TenderApi() {
	}

	static void register(ShopServer s) {
		s.handlers.put("get_borrow_list", f -> {
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, Object> t : s.tenders)
				if ("1".equals(f.get("get_new_borrow")) || num(t, "borrow_new_status") != 1)
					all.add(view(t));
			int page = empty(f.get("page")) ? 1 : Math.max(1, Integer.parseInt(f.get("page")));
			int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
			return ok(map("list", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)),
					"total_page", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
		});
		s.handlers.put("get_borrow_info", f -> {
			Map<String, Object> t = tender(s, f.get("borrow_nid"));
			return empty(f.get("borrow_nid")) ? code("1901") : t == null ? code("1902") : ok(view(t));
		});
		s.handlers.put("get_tender_list", f -> {
			Map<String, Object> t = tender(s, f.get("borrow_nid"));
			if (empty(f.get("borrow_nid")) || t == null)
				return code(empty(f.get("borrow_nid")) ? "1901" : "1902");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> r : records(t))
				list.add(map("no", String.valueOf(list.size() + 1), "phone", r.get("phone"), "addtime",
						r.get("addtime"), "account", r.get("account")));
			return ok(map("list", list));
		});
		s.handlers.put("check_user_new", f -> {
			Member m = s.member(f.get("user_id"));
			return empty(f.get("user_id")) ? code("601") : m == null ? code("701")
					: ok(map("invest_num", m.investments.size()));
		});
		s.handlers.put("get_tender_profit", f -> {
			double money;
			try {
				money = Double.parseDouble(f.get("money"));
			} catch (RuntimeException e) {
				money = 0;
			}
			Map<String, Object> t = tender(s, f.get("borrow_nid"));
			if (!(money > 0))
				return code("2801");
			return empty(f.get("borrow_nid")) ? code("2802") : t == null ? code("2803")
					: ok(map("list", profit(t, money, 0)));
		});
		Gateway.TYPES.put("tender20", TenderApi::invest);
	}

	static Map<String, Object> tender(ShopServer s, String nid) {
		for (Map<String, Object> t : s.tenders)
			if (t.get("borrow_nid").equals(nid))
				return t;
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> records(Map<String, Object> t) {
		return (List<Map<String, Object>>) t.get("records");
	}

	static double num(Map<String, Object> o, String key) {
		Object v = o.get(key);
		return v instanceof Number ? ((Number) v).doubleValue() : v == null || empty(v.toString()) ? 0 : Double.parseDouble(v.toString());
	}

	/**
	 * The tender as model.Borrow reads it: its fields, the investor count and the server's clock. A
	 * tender that opens later (pre_loan) is raising (loan) once its start time has passed.
	 */
	private static Map<String, Object> view(Map<String, Object> t) {
		if ("pre_loan".equals(t.get("borrow_status_nid")) && num(t, "borrow_start_datetime") <= System.currentTimeMillis() / 1000)
			t.put("borrow_status_nid", "loan");
		Map<String, Object> v = new LinkedHashMap<>(t);
		v.remove("records");
		v.put("tender_times", String.valueOf(records(t).size()));
		v.put("system_time", System.currentTimeMillis() / 1000);
		return v;
	}

	/**
	 * Interest on money invested in t at its rate plus extraApr (an interest coupon), counted from the
	 * tender's end over borrow_period months: all at the end ("end") or month by month ("endmonth").
	 * Items {time (ms), money}.
	 */
	static List<Map<String, Object>> profit(Map<String, Object> t, double money, double extraApr) {
		int months = (int) num(t, "borrow_period");
		double monthly = money * (num(t, "borrow_apr") + extraApr) / 100 / 12;
		boolean end = !"endmonth".equals(t.get("borrow_style"));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis((long) num(t, "borrow_end_time") * 1000);
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = end ? months : 1; i <= months; i++) {
			c.add(Calendar.MONTH, end ? months : 1);
			list.add(map("time", c.getTimeInMillis(), "money", String.format("%.2f", end ? monthly * months : monthly)));
		}
		return list;
	}

	/** Total of profit(...) items. */
	static double total(List<Map<String, Object>> profit) {
		double sum = 0;
		for (Map<String, Object> p : profit)
			sum += Double.parseDouble((String) p.get("money"));
		return sum;
	}

	/**
	 * chinapnr type tender20: money (whole yuan) into tender borrow_nid, with the red packet hid and the
	 * interest coupon jid (card ids, "0" = none) and borrow_password when the tender has one. The
	 * member pays money less the red packet; confirming records the investment.
	 */
	static Gateway.Order invest(ShopServer s, Member m, Map<String, String> f) {
		String nid = f.get("borrow_nid");
		Map<String, Object> t = tender(s, nid);
		if (empty(nid) || t == null)
			return Gateway.refuse(empty(nid) ? "3401" : "3403");
		String status = (String) t.get("borrow_status_nid");
		double wait = num(t, "borrow_account_wait");
		if ("full".equals(status) || wait <= 0)
			return Gateway.refuse("3405");
		if (!"loan".equals(status))
			return Gateway.refuse("3404");
		if (num(t, "borrow_end_time") < System.currentTimeMillis() / 1000)
			return Gateway.refuse("3407");
		int money;
		try {
			money = Integer.parseInt(f.get("money"));
		} catch (RuntimeException e) {
			money = 0;
		}
		int each = (int) num(t, "tender_each_fs"), max = (int) num(t, "tender_account_max");
		if (money <= 0 || money > wait || num(t, "tender_style") == 1 && (each <= 0 || money % each != 0))
			return Gateway.refuse("3408");
		if (num(t, "tender_style") == 1 ? money / each < num(t, "tender_low_fs") : money < num(t, "tender_account_min"))
			return Gateway.refuse("3409");
		if (num(t, "tender_style") == 1 ? num(t, "tender_high_fs") > 0 && money / each > num(t, "tender_high_fs")
				: max > 0 && money > max)
			return Gateway.refuse("3411");
		double before = 0;
		for (Map<String, Object> i : m.investments)
			if (nid.equals(i.get("borrow_nid")))
				before += num(i, "account");
		if (num(t, "tender_style") != 1 && max > 0 && before + money > max)
			return Gateway.refuse("3412");
		String password = (String) t.get("borrow_password");
		if (!empty(password) && !password.equals(f.get("borrow_password")))
			return Gateway.refuse("3410");
		Map<String, Object> hongbao = card(t, m, f.get("hid"), "1"), jiaxi = card(t, m, f.get("jid"), "2");
		if (hongbao == NO_CARD || jiaxi == NO_CARD)
			return Gateway.refuse("3414", "所选卡券不可用");
		double off = hongbao == null ? 0 : num(hongbao, "one"), pay = Math.max(money - off, 0);
		if (pay > m.balance)
			return Gateway.refuse("3413");
		int amount = money;
		return Gateway.order("投标：" + t.get("name"), "/?user&m=borrow/invest&type=tender_success", "/?user&m=borrow/invest",
				g -> {
					if (amount > num(t, "borrow_account_wait") || pay > m.balance
							|| hongbao != null && !"2".equals(hongbao.get("status"))
							|| jiaxi != null && !"2".equals(jiaxi.get("status")))
						return false;
					long now = System.currentTimeMillis() / 1000;
					double yes = num(t, "borrow_account_yes") + amount, account = num(t, "account");
					t.put("borrow_account_yes", yes);
					t.put("borrow_account_wait", account - yes);
					t.put("borrow_account_scale", (float) (yes * 100 / account));
					if (account - yes <= 0)
						t.put("borrow_status_nid", "full");
					records(t).add(map("phone", m.phone, "addtime", now, "account", (double) amount));
					m.balance -= pay;
					double interest = total(profit(t, amount, jiaxi == null ? 0 : num(jiaxi, "two")));
					m.investments.add(map("borrow_nid", nid, "name", t.get("name"), "account", (double) amount,
							"interest", interest, "addtime", now, "hongbao_id", hongbao == null ? 0 : hongbao.get("id"),
							"jiaxi_id", jiaxi == null ? 0 : jiaxi.get("id")));
					if (hongbao != null)
						hongbao.put("status", "3");
					if (jiaxi != null)
						jiaxi.put("status", "3");
					return true;
				}).row("项目编号", nid).row("投资金额", money + "元").row("红包抵扣", off + "元")
				.row("加息券", jiaxi == null ? "无" : jiaxi.get("two") + "%").row("实际支付", pay + "元")
				.row("可用余额", m.balance + "元");
	}

	private static final Map<String, Object> NO_CARD = map();

	/** The member's unused card of ctype with id, null for none ("0"), NO_CARD when it cannot be used here. */
	private static Map<String, Object> card(Map<String, Object> t, Member m, String id, String ctype) {
		if (empty(id) || "0".equals(id))
			return null;
		for (Map<String, Object> c : m.cards)
			if (id.equals(String.valueOf(c.get("id"))) && ctype.equals(c.get("ctype")) && "2".equals(c.get("status"))
					&& num(t, "cards_use") == 1)
				return c;
		return NO_CARD;
	}
}
