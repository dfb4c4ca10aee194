/*
 * Backend stand-in (test-only): coupons (mycard_list, card_exchange) and the invitation pages.
 * A member's coupons are ShopServer.Member.cards: keys of model.MyCard plus ctype ("1" red packet,
 * "2" interest coupon) and status ("2" unused, "3" used, "4" expired), as the app asks for them.
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.code;
import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;

import com.selrenix.shop.server.ShopServer.Member;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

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
		// 兑换码: an issued code gives its coupon once; unknown or used → 4201
		s.handlers.put("card_exchange", f -> {
			Member m = s.member(f.get("user_id"));
			if (m == null)
				return code("701");
			String[] c = codes.remove(f.get("sn"));
			if (c == null)
				return code("4201");
			give(m, c[0], c[1], c[2], c[3], c[4], c[5], c[6]);
			return code("200");
		});
		for (String ctype : new String[] { "1", "2" })
			System.out.println("[ShopServer] exchange code " + issue(ctype, "20", "1.5", "兑换券", "单笔投资满1000元可用",
					"2024-01-01 00:00:00", "2099-12-31 23:59:59"));
		// The invitation pages ("/?user&q=..."), other "/" pages left to the handler before this one
		ShopServer.Handler other = s.pages.get("/");
		s.pages.put("/", f -> "invite_qr".equals(f.get("q")) ? invitePage(s, f.get("u"))
				: "inviteUserList".equals(f.get("q")) ? recordPage(s.member(f.get("user_id")), s)
				: other != null ? other.handle(f) : "<html><body><h1>/</h1></body></html>");
	}

	/** The invitation page of the member in u (Base64 of "reg_invite" + user_id): its button opens the app's share popup. */
	private static String invitePage(ShopServer s, String u) {
		String id = u == null ? "" : new String(Base64.getMimeDecoder().decode(u.replace(' ', '+')));
		Member m = s.member(id.replace("reg_invite", ""));
		return "<html><head><meta charset=\"utf-8\"><title>邀请好友</title></head><body><h2>邀请好友，一起赚收益</h2>"
				+ (m == null ? "<p>请先登录</p>" : "<p>好友注册时填写推荐人 " + m.username + "，即可获得新手红包。</p>"
						+ "<button onclick=\"window.js.acllJs()\">立即邀请</button>")
				+ "</body></html>";
	}

	/** The members who named m as their inviter when registering. */
	private static String recordPage(Member m, ShopServer s) {
		StringBuilder rows = new StringBuilder();
		for (Member o : s.members.values())
			if (m != null && o.invite != null && (o.invite.equals(m.username) || o.invite.equals(m.phone)))
				rows.append("<tr><td>").append(o.username).append("</td><td>")
						.append(o.phone.substring(0, 3)).append("****").append(o.phone.substring(7)).append("</td></tr>");
		return "<html><head><meta charset=\"utf-8\"><title>邀请记录</title></head><body>"
				+ (rows.length() == 0 ? "<p>暂无邀请记录</p>" : "<table><tr><th>用户名</th><th>手机</th></tr>" + rows + "</table>")
				+ "</body></html>";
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

	/** Issued exchange codes (18 characters) and the coupon each gives: the arguments of give after the member. */
	private static final Map<String, String[]> codes = java.util.Collections.synchronizedMap(new HashMap<>());
	private static final Random random = new Random();

	/** Issues an exchange code for a coupon (the arguments of give); returns the code. */
	public static String issue(String... coupon) {
		StringBuilder sn = new StringBuilder();
		while (sn.length() < 18)
			sn.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
		codes.put(sn.toString(), coupon);
		return sn.toString();
	}
}
