/*
 * Backend stand-in (test-only): the sign-in area of the stand-in server (check_item,
 * send_phone_code, user_register, user_privacy, user_login, check_username_phone, getpwd,
 * get_user_info). Passwords arrive already MD5-hashed by the app and are kept as sent.
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.code;
import static com.selrenix.shop.server.ShopServer.empty;
import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;

import com.selrenix.shop.server.ShopServer.Member;

import java.security.SecureRandom;
import java.util.Map;

class MemberApi {
	/** A code may be sent again to the same phone after this long (608), and is valid this long (410). */
	static final long RESEND_MS = 60_000L, VALID_MS = 10 * 60_000L;

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(ShopServer s) {
		s.handlers.put("check_item", f -> checkItem(s, f));
		s.handlers.put("send_phone_code", f -> sendPhoneCode(s, f));
		s.handlers.put("user_register", f -> register(s, f));
		s.handlers.put("user_privacy", f -> ok(map("http", "https://www.shop.example/agreement/index.html")));
		s.handlers.put("user_login", f -> login(s, f));
		s.handlers.put("check_username_phone", f -> {
			Member m = by(s, false, f.get("username"));
			boolean match = m != null && m.phone.equals(f.get("phone"));
			return ok(map("status", match ? "1" : "0"));
		});
		s.handlers.put("getpwd", f -> getpwd(s, f));
		s.handlers.put("get_user_info", f -> {
			if (empty(f.get("user_id")))
				return code("601");
			Member m = s.member(f.get("user_id"));
			if (m == null)
				return code("701");
			ShopServer.InfoHandler h = s.userInfo.get(f.get("type"));
			return h == null ? code("2301") : h.handle(m, f);
		});
		s.userInfo.put("basic_info", (m, f) -> ok(m.json()));
		s.pages.put("/agreement/index.html", f -> "<html><head><meta charset=\"utf-8\"><title>注册协议</title></head>"
				+ "<body><div style=\"font-size:14px\"><h3>用户注册协议</h3><p>用户注册即表示同意本平台的服务条款，"
				+ "并对所填信息的真实性负责。</p><p>平台依法保护用户的个人信息。</p></div>"
				+ "<input type=\"submit\" class=\"user_sub_btn user_bg_c1\" value=\"已阅读并同意此协议\" id=\"agreement\" />"
				+ "</body></html>");
	}

	/** The member whose phone (or username) is v, or null. */
	private static Member by(ShopServer s, boolean phone, String v) {
		for (Member m : s.members.values())
			if (v != null && v.equals(phone ? m.phone : m.username))
				return m;
		return null;
	}

	/** type phone or username; data.status "0" when the value is free, "1" when taken. */
	private static String checkItem(ShopServer s, Map<String, String> f) {
		String type = f.get("type"), value = f.get("value");
		if (!"phone".equals(type) && !"username".equals(type))
			return code("501");
		return ok(map("status", by(s, "phone".equals(type), value) != null ? "1" : "0"));
	}

	/** type add (phone must be free) or getpwd (username and phone of one member). */
	private static String sendPhoneCode(ShopServer s, Map<String, String> f) {
		String phone = f.get("phone"), type = f.get("type");
		if (empty(phone))
			return code("401");
		if (!"add".equals(type) && !"getpwd".equals(type))
			return code("602");
		if ("add".equals(type) && by(s, true, phone) != null)
			return code("606");
		if ("getpwd".equals(type)) {
			String err = owner(s, f.get("username"), phone);
			if (err != null)
				return err;
		}
		String[] last = s.phoneCodes.get(phone);
		long now = System.currentTimeMillis();
		if (last != null && now - Long.parseLong(last[2]) < RESEND_MS)
			return code("608");
		String c = String.format("%06d", RANDOM.nextInt(1000000));
		s.phoneCodes.put(phone, new String[] { c, type, String.valueOf(now) });
		System.out.println("[ShopServer] SMS to " + phone + " (" + type + "): " + c);
		return ok(null);
	}

	/** Null when username names a member owning phone, else 609/701/610. */
	private static String owner(ShopServer s, String username, String phone) {
		if (empty(username))
			return code("609");
		Member m = by(s, false, username);
		if (m == null)
			return code("701");
		return phone != null && phone.equals(m.phone) ? null : code("610");
	}

	/** Null when code is the unexpired code of this type sent to phone (then used up), else 404/607/405/410. */
	private static String useCode(ShopServer s, String phone, String type, String c) {
		if (empty(c))
			return code("404");
		String[] sent = s.phoneCodes.get(phone);
		if (sent == null)
			return code("607");
		if (!sent[1].equals(type) || !sent[0].equals(c.trim()))
			return code("405");
		if (System.currentTimeMillis() - Long.parseLong(sent[2]) > VALID_MS)
			return code("410");
		s.phoneCodes.remove(phone);
		return null;
	}

	private static String register(ShopServer s, Map<String, String> f) {
		String phone = f.get("phone"), username = f.get("username"), pass = f.get("password");
		String invite = f.get("invite_usename");
		if (empty(phone))
			return code("401");
		if (empty(username))
			return code("402");
		if (username.length() < 6 || username.length() > 20)
			return code("403");
		// the app checks the password length before hashing; only an empty hash can be refused here
		if (empty(pass))
			return code("302");
		if (by(s, false, username) != null)
			return code("406");
		if (by(s, true, phone) != null)
			return code("409");
		if (!empty(invite) && s.findMember(invite.trim()) == null)
			return code("408");
		String err = useCode(s, phone, "add", f.get("phone_code"));
		if (err != null)
			return err;
		Member m = s.addMember(username, phone, pass);
		m.invite = empty(invite) ? null : invite.trim();
		return ok(map("user_id", m.user_id));
	}

	/** username may be the username or the phone; a wrong password or unknown user is 303. */
	private static String login(ShopServer s, Map<String, String> f) {
		if (empty(f.get("username")))
			return code("301");
		if (empty(f.get("password")))
			return code("302");
		Member m = s.findMember(f.get("username"));
		return m == null || !m.password.equals(f.get("password")) ? code("303") : ok(m.json());
	}

	private static String getpwd(ShopServer s, Map<String, String> f) {
		String phone = f.get("phone"), err = owner(s, f.get("username"), phone);
		if (err == null && empty(f.get("password")))
			err = code("702");
		if (err == null)
			err = useCode(s, phone, "getpwd", f.get("phone_code"));
		if (err != null)
			return err;
		by(s, false, f.get("username")).password = f.get("password");
		return ok(null);
	}
}
