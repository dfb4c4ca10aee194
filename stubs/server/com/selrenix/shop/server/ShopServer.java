/*
 * Backend stand-in (test-only): a small in-memory server for the app's POST /mobile/<q>/ API and
 * the web pages and pictures it loads, whatever the host. Not part of the app.
 * Tests: ShopServer s = ShopServer.start(0); System.setProperty("shop.server", s.url()); ... s.stop();
 * Alone: java ... com.selrenix.shop.server.ShopServer [port] (default 8089).
 * Areas register their handlers from their own files (see the constructor).
 */
package com.selrenix.shop.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ShopServer {
	/** Answers one API request (or one page): takes the form fields, returns the body text. */
	public interface Handler {
		String handle(Map<String, String> f);
	}

	/** One type of get_user_info for a known member. */
	public interface InfoHandler {
		String handle(Member m, Map<String, String> f);
	}

	/** A registered member; json() gives the keys of the app's model.Member. */
	public static class Member {
		public int user_id;
		public String username, phone, password, email = "", avatar_url = "", invite;
		public boolean bind_bank, open_chinapnr;
		public String assess_time = "", assess_grade_name = "未评估";
		public int assess_grade, assess_num = 3;
		// ---- shared by the areas (account, coupons, investments, bank cards, game) ----
		/** Money: usable balance and frozen amount, in yuan. */
		public double balance, frost;
		/** Money log of recharges and withdrawals {type ("recharge"/"cash"), money, addtime (secs)}. */
		public final List<Map<String, Object>> accountLog = new ArrayList<>();
		/** Coupons, keys of model.MyCard plus type ("hongbao"/"jiaxi") and status (StrConstans.CARDS_USE*). */
		public final List<Map<String, Object>> cards = new ArrayList<>();
		/** Investments {borrow_nid, account, addtime, hongbao_id, jiaxi_id, ...}. */
		public final List<Map<String, Object>> investments = new ArrayList<>();
		/** Bank cards, keys of model.BankCar. */
		public final List<Map<String, Object>> bankCards = new ArrayList<>();
		/** Red-envelope game prizes {time (secs), money}. */
		public final List<Map<String, Object>> gifts = new ArrayList<>();

		public JSONObject json() {
			JSONObject o = new JSONObject(true);
			o.put("user_id", user_id);
			o.put("username", username);
			o.put("email", email);
			o.put("avatar_url", avatar_url);
			o.put("phone", phone);
			o.put("bind_bank", bind_bank);
			o.put("open_chinapnr", open_chinapnr);
			o.put("assess_time", assess_time);
			o.put("assess_grade_name", assess_grade_name);
			o.put("assess_grade", assess_grade);
			o.put("assess_num", assess_num);
			return o;
		}
	}

	/** API handlers by q. */
	public final Map<String, Handler> handlers = new HashMap<>();
	/** get_user_info handlers by type. */
	public final Map<String, InfoHandler> userInfo = new HashMap<>();
	/** GET/POST pages by exact path (fields = query + form); other paths get a plain page. */
	public final Map<String, Handler> pages = new HashMap<>();

	// ---- state ----
	public final Map<Integer, Member> members = new LinkedHashMap<>();
	/** Last SMS code per phone: {code, type, millis sent}. */
	public final Map<String, String[]> phoneCodes = new HashMap<>();
	/** Adverts {id, name, url, scroll_pic_url}. */
	public final List<Map<String, Object>> adverts = new ArrayList<>();
	/** Tenders, keys of model.Borrow plus their investment records ("records", see TenderApi). */
	public final List<Map<String, Object>> tenders = new ArrayList<>();
	/** Feedback {feedback, contact, time} and loan applications {user_id, name, phone, money, use, time}. */
	public final List<Map<String, Object>> feedbacks = new ArrayList<>(), loans = new ArrayList<>();
	private int nextUserId = 10001;

	private HttpServer http;

	public ShopServer() {
		seed();
		MemberApi.register(this);
		HomeApi.register(this);
		TenderApi.register(this);
		Gateway.register(this);
		CardApi.register(this);
		AccountApi.register(this);
		HongbaoApi.register(this);
	}

	// ---- seeded data ----
	private void seed() {
		advert(1, "新手专享", "https://www.store.example/ad/1.html?from=app");
		advert(2, "安全保障", "https://www.store.example/ad/2.html?from=app");
		advert(3, "邀请有礼", "https://www.store.example/ad/3.html?from=app");
		// ==== tenders: seeded here; the tender area extends fields and adds its own ====
		tender(1, "车贷周转 第1期", "vouch", 9.6, 100000, 100000, "3", "full");
		tender(2, "经营贷 第2期", "credit", 11.0, 200000, 86500, "6", "loan").putAll(map("borrow_describe", "10,1",
				"borrow_style", "endmonth", "style_title", "按月付息，到期还本", "star_level", 3.5f, "upfiles_pic",
				"https://www.lending.example/pic/b2_1.png,https://www.lending.example/pic/b2_2.png,https://www.lending.example/pic/b2_3.png"));
		tender(3, "房产抵押 第3期", "pawn", 12.5, 500000, 120000, "12", "loan").putAll(map("star_user_low", 30f, "star_level", 5f));
		tender(4, "新手专享 第4期", "impawn", 8.0, 50000, 5000, "1", "loan").putAll(map("borrow_new_status", 1,
				"tender_account_max", 10000));
		tender(5, "定向专享 第5期", "credit", 10.0, 100000, 20000, "3", "loan").putAll(map("borrow_password", "6688",
				"tender_style", 1, "tender_each_fs", 100, "tender_low_fs", 1, "tender_high_fs", 200, "cards_use", 0));
		tender(6, "车贷周转 第6期", "vouch", 9.0, 80000, 80000, "3", "repay");
		tender(7, "经营贷 第7期", "credit", 9.5, 60000, 60000, "6", "repay_yes");
		tender(8, "房产抵押 第8期", "pawn", 10.5, 300000, 0, "6", "pre_loan").put("borrow_start_datetime",
				System.currentTimeMillis() / 1000 + 3600);
	}

	private void advert(int id, String name, String url) {
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("id", id);
		a.put("name", name);
		a.put("url", url);
		a.put("scroll_pic_url", "https://www.store.example/pic/ad" + id + ".png");
		adverts.add(a);
	}

	private Map<String, Object> tender(int id, String name, String type, double apr, double account, double yes,
			String months, String status) {
		long now = System.currentTimeMillis() / 1000;
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("id", id);
		t.put("name", name);
		t.put("borrow_nid", "2024" + (1000 + id));
		t.put("borrow_type", type);
		t.put("borrow_apr", apr);
		t.put("account", account);
		t.put("borrow_account_yes", yes);
		t.put("borrow_account_wait", account - yes);
		t.put("borrow_account_scale", (float) (yes * 100 / account));
		t.put("borrow_period", months);
		t.put("borrow_period_name", "个月");
		t.put("borrow_status_nid", status);
		t.put("borrow_style", "end");
		t.put("borrow_start_datetime", now - 86400);
		t.put("borrow_end_time", now + 7 * 86400);
		t.put("tender_account_min", 100);
		t.put("tender_account_max", 50000);
		t.put("borrow_describe", String.valueOf(apr));
		t.putAll(map("style_title", "到期还本付息", "cards_use", 1, "tender_style", 0, "tender_each_fs", 0,
				"tender_low_fs", 0, "tender_high_fs", 0, "star_level", 3f, "star_user_low", 10f, "borrow_new_status", 0,
				"borrow_password", "", "upfiles_pic", "", "borrow_contents", "<p>" + name + "：借款用于企业短期资金周转。</p>",
				"company_finc_status", "<p>企业经营正常，现金流稳定。</p>", "credit_rating", "<p>信用等级 A</p>",
				"risk_control", "<p>足额担保，逾期由担保方代偿。</p>"));
		// investment records {phone, addtime, account}, in order; TenderApi keeps them
		List<Map<String, Object>> records = new ArrayList<>();
		for (double left = yes; left > 0; left -= 20000)
			records.add(map("phone", String.format("1390000%02d%02d", id, records.size()), "addtime",
					now - 86400 + 600 * records.size(), "account", Math.min(left, 20000)));
		t.put("records", records);
		tenders.add(t);
		return t;
	}

	// ---- helpers for handlers ----
	public static String ok(Object data) {
		JSONObject o = new JSONObject(true);
		o.put("error_code", "200");
		o.put("data", data);
		return JSON.toJSONString(o);
	}

	public static String code(String errorCode) {
		return "{\"error_code\":\"" + errorCode + "\"}";
	}

	public static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	public synchronized Member member(String userId) {
		try {
			return userId == null ? null : members.get(Integer.valueOf(userId.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The member whose username or phone is given, or null. */
	public synchronized Member findMember(String name) {
		for (Member m : members.values())
			if (name != null && (name.equals(m.username) || name.equals(m.phone)))
				return m;
		return null;
	}

	public synchronized Member addMember(String username, String phone, String password) {
		Member m = new Member();
		m.user_id = nextUserId++;
		m.username = username;
		m.phone = phone;
		m.password = password;
		members.put(m.user_id, m);
		return m;
	}

	/** The last code sent by "SMS" to this phone, or null. */
	public synchronized String lastCode(String phone) {
		String[] c = phoneCodes.get(phone);
		return c == null ? null : c[0];
	}

	// ---- HTTP ----
	public static ShopServer start(int port) throws IOException {
		ShopServer s = new ShopServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/", s::serve);
		s.http.start();
		System.out.println("[ShopServer] listening on " + s.url());
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
	}

	public static Map<String, String> parseForm(String s) {
		Map<String, String> f = new LinkedHashMap<>();
		if (s == null || s.isEmpty())
			return f;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			f.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? null : dec(pair.substring(i + 1)));
		}
		return f;
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = "text/html; charset=utf-8", out;
		byte[] bytes = null;
		try {
			if (path.startsWith("/mobile/")) {
				type = "application/json; charset=utf-8";
				out = api(path.substring(8).replace("/", ""), parseForm(body));
			} else if (path.endsWith(".png")) {
				type = "image/png";
				out = null;
				bytes = png(path.hashCode());
			} else {
				Map<String, String> f = parseForm(ex.getRequestURI().getRawQuery());
				f.putAll(parseForm(body));
				// a URL the app built with "&" where its "?" belongs: the page before it, fields after
				int amp = pages.containsKey(path) ? -1 : path.indexOf('&');
				if (amp > 0)
					f.putAll(parseForm(path.substring(amp + 1)));
				Handler h = pages.get(amp > 0 ? path.substring(0, amp) : path);
				synchronized (this) {
					out = h != null ? h.handle(f) : "<html><head><meta charset=\"utf-8\"><title>" + path
							+ "</title></head><body><h1>" + path + "</h1></body></html>";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = code("4102");
		}
		if (bytes == null)
			bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** Dispatches one API call; an unknown q is answered 4101 (请求非法). */
	public synchronized String api(String q, Map<String, String> f) {
		Handler h = handlers.get(q);
		String out = h == null ? code("4101") : h.handle(f);
		System.out.println("[ShopServer] " + q + " " + f + " -> " + out);
		return out;
	}

	/** A 16x16 solid PNG, its colour taken from seed. */
	static byte[] png(int seed) throws IOException {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.9f);
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}
}
