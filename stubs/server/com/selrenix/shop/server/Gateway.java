/*
 * Backend stand-in (test-only): the payment gateway (chinapnr): the forms it returns and its own confirm pages.
 * POST chinapnr (type, user_id, ...) answers {form: Base64(URL-encoded HTML)}; the HTML sends the
 * order to the gateway page, whose confirm link applies the payment and sends the WebView on to
 * the return URL the app watches (cancel goes to the failure URL). Each type is one entry of
 * the types map, filled by its own method.
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.code;
import static com.selrenix.shop.server.ShopServer.empty;
import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;

import com.selrenix.shop.server.ShopServer.Member;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

final class Gateway {
	/** The gateway's own pages (any host reaches the stand-in). */
	static final String PAGES = "https://www.shop.example/chinapnr/";
	/** Cash withdrawals a member may make in one day (3304 past them). */
	static final int CASH_PER_DAY = 2;

	/** An order waiting on the gateway page. */
	static final class Order {
		/** cancel: the URL (or the words) that cancelling leads to. */
		final String title, cancelUrl;
		/** Applies the order with the fields the gateway page sent; gives the URL to go on to, or words to show. */
		final Function<Map<String, String>, String> confirm;
		/** Extra inputs the gateway page asks for (HTML), or "". */
		final String inputs;

		Order(String title, String inputs, String cancelUrl, Function<Map<String, String>, String> confirm) {
			this.title = title;
			this.inputs = inputs;
			this.cancelUrl = cancelUrl;
			this.confirm = confirm;
		}
	}

	private Gateway() {
	}

	static void register(ShopServer s) {
		Map<String, ShopServer.InfoHandler> types = new HashMap<>();
		Map<String, Order> orders = new HashMap<>();
		recharge(types, orders);
		cash(types, orders);
		bindbank(types, orders);
		s.handlers.put("chinapnr", f -> {
			Member m = s.member(f.get("user_id"));
			if (m == null)
				return code(empty(f.get("user_id")) ? "601" : "701");
			ShopServer.InfoHandler h = types.get(f.get("type"));
			return h == null ? code("3001") : h.handle(m, f);
		});
		s.pages.put("/chinapnr/gateway", f -> {
			Order o = orders.get(f.get("order"));
			if (o == null)
				return page("订单不存在或已处理", "");
			return page(o.title, "<form action=\"" + PAGES + "confirm\"><input type=\"hidden\" name=\"order\" value=\""
					+ f.get("order") + "\">" + o.inputs + "<p><input type=\"submit\" value=\"确认\"></p></form><p><a href=\""
					+ PAGES + "cancel?order=" + f.get("order") + "\">取消</a></p>");
		});
		s.pages.put("/chinapnr/confirm", f -> {
			Order o = orders.remove(f.get("order"));
			return o == null ? page("订单不存在或已处理", "") : go(o.confirm.apply(f));
		});
		s.pages.put("/chinapnr/cancel", f -> {
			Order o = orders.remove(f.get("order"));
			return o == null ? page("订单不存在或已处理", "") : go(o.cancelUrl);
		});
	}

	/** The form the app loads: it posts the order to the gateway page. */
	static String form(Map<String, Order> orders, Order o) {
		String id = String.valueOf(System.nanoTime());
		orders.put(id, o);
		String html = "<html><head><meta charset=\"utf-8\"></head><body><form method=\"post\" action=\"" + PAGES
				+ "gateway\"><input type=\"hidden\" name=\"order\" value=\"" + id
				+ "\"></form><script>document.forms[0].submit();</script></body></html>";
		return ok(map("form", Base64.getEncoder().encodeToString(
				URLEncoder.encode(html, StandardCharsets.UTF_8).getBytes(StandardCharsets.US_ASCII))));
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>汇付天下</title></head><body><h3>" + title + "</h3>" + body
				+ "</body></html>";
	}

	/** A page that sends the WebView on to a URL, or shows the words given instead. */
	static String go(String to) {
		return !to.startsWith("http") ? page(to, "")
				: page("正在返回…", "<script>location.replace('" + to + "');</script>");
	}

	/** The amount asked for, or NaN. */
	private static double money(Map<String, String> f) {
		try {
			return Double.parseDouble(f.get("money"));
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static void log(Member m, String type, double money) {
		m.accountLog.add(map("type", type, "money", money, "addtime", System.currentTimeMillis() / 1000));
	}

	private static void recharge(Map<String, ShopServer.InfoHandler> types, Map<String, Order> orders) {
		String back = "https://www.appserver.example/?user&m=account/recharge/recharge_log&type=";
		types.put("recharge", (m, f) -> {
			double money = money(f);
			if (!m.open_chinapnr)
				return code("901");
			if (!(money > 0))
				return code("2801");
			return form(orders, new Order(String.format("充值 %.2f 元", money), "", back + "faild", g -> {
				m.balance += money;
				log(m, "recharge", money);
				return back + "success";
			}));
		});
	}

	private static void cash(Map<String, ShopServer.InfoHandler> types, Map<String, Order> orders) {
		String back = "https://www.api.example/?user&m=trust/cash";
		types.put("cash", (m, f) -> {
			double money = money(f);
			if (!m.open_chinapnr)
				return code("901");
			if (m.bankCards.isEmpty())
				return code("3305");
			if (empty(f.get("money")))
				return code("3301");
			if (!(money > 0))
				return code("3302");
			if (money > m.balance)
				return code("3303");
			long today = System.currentTimeMillis() / 86_400_000L, n = 0;
			for (Map<String, Object> l : m.accountLog)
				if ("cash".equals(l.get("type")) && ((Number) l.get("addtime")).longValue() / 86_400L == today)
					n++;
			if (n >= CASH_PER_DAY)
				return code("3304");
			return form(orders, new Order(String.format("提现 %.2f 元", money), "", back, g -> {
				if (money > m.balance)
					return back;
				m.balance -= money;
				log(m, "cash", money);
				return back + "/log";
			}));
		});
	}

	/** The gateway page asks for the bank, card number and holder; confirm adds the card. */
	private static void bindbank(Map<String, ShopServer.InfoHandler> types, Map<String, Order> orders) {
		String inputs = "<p>银行 <select name=\"BankId\"><option>ICBC</option><option>ABC</option><option>BOC</option>"
				+ "<option>CCB</option><option>CMB</option><option>BOCOM</option></select></p>"
				+ "<p>卡号 <input name=\"CardId\"></p><p>持卡人 <input name=\"UsrName\"></p>";
		types.put("bindbank", (m, f) -> {
			if (!m.open_chinapnr)
				return code("901");
			return form(orders, new Order("绑定银行卡", inputs, "已取消绑卡", g -> {
				String card = g.get("CardId") == null ? "" : g.get("CardId").replace(" ", "");
				if (empty(g.get("BankId")) || empty(g.get("UsrName")) || !card.matches("\\d{12,19}"))
					return "银行卡信息不正确，请返回重新绑定";
				m.bankCards.add(map("BankId", g.get("BankId"), "CardId", card, "UsrName", g.get("UsrName").trim(),
						"IsDefault", m.bankCards.isEmpty() ? "Y" : "N"));
				m.bind_bank = true;
				return "银行卡绑定成功";
			}));
		});
	}
}
