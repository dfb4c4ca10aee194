/*
 * Backend stand-in (test-only): the payment gateway (chinapnr, Huifu) with its own pages.
 * POST chinapnr (user_id, type, the type's fields) asks the type in TYPES for an Order. The answer is
 * data.form = Base64(URL-encoded HTML), as the app decodes it: a form that posts itself to this
 * stand-in's /chinapnr/gateway, which shows the order, the inputs it asks for, and two ways on. "确认"
 * (the form to /chinapnr/confirm) applies the payment with the inputs and sends the page on to the
 * order's success return URL, "取消" (/chinapnr/cancel) to its failure URL; the app's WebView
 * watches for those URLs. /chinapnr/result?bind=ok|fail is the bank-binding's result page.
 * A type is added from any area's register(): Gateway.TYPES.put("recharge", (s, m, f) -> ...), giving
 * Gateway.order(title, successPath, failPath, pay).row(label, value)... or Gateway.refuse(code).
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.code;
import static com.selrenix.shop.server.ShopServer.empty;
import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.server.ShopServer.Member;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

final class Gateway {

	/** One chinapnr type: checks the fields f sent by member m and gives the order to confirm, or a refusal. */
	interface Type {
		Order open(ShopServer s, Member m, Map<String, String> f);
	}

	/**
	 * A payment waiting on the gateway page: what it shows and asks for, what confirming does with
	 * the inputs, where the page returns.
	 */
	static final class Order {
		final String title, success, fail, refusal;
		final Predicate<Map<String, String>> pay;
		final List<String[]> rows = new ArrayList<>();
		String inputs = "";

		private Order(String title, String success, String fail, Predicate<Map<String, String>> pay, String refusal) {
			this.title = title;
			this.success = success;
			this.fail = fail;
			this.pay = pay;
			this.refusal = refusal;
		}

		Order row(String label, Object value) {
			rows.add(new String[] { label, String.valueOf(value) });
			return this;
		}

		/** Inputs (HTML) the gateway page asks for; confirming sends them to pay. */
		Order inputs(String html) {
			inputs = html;
			return this;
		}
	}

	/** chinapnr types by name. */
	static final Map<String, Type> TYPES = new HashMap<>();

	private Gateway() {
	}

	/**
	 * An order: success and fail are the return URLs' path and query on this stand-in (the app matches
	 * their ends); pay applies the payment on confirm, with the page's inputs, and answers false when
	 * it no longer can.
	 */
	static Order order(String title, String success, String fail, Predicate<Map<String, String>> pay) {
		return new Order(title, success, fail, pay, null);
	}

	/** No form: the answer is this result code. */
	static Order refuse(String errorCode) {
		return new Order(null, null, null, null, code(errorCode));
	}

	/** No form: the answer is this code with error_remark (what the app shows for a code it does not know). */
	static Order refuse(String errorCode, String remark) {
		return new Order(null, null, null, null, JSON.toJSONString(map("error_code", errorCode, "error_remark", remark)));
	}

	static void register(ShopServer s) {
		Map<String, Order> orders = new HashMap<>();
		s.handlers.put("chinapnr", f -> {
			Member m = s.member(f.get("user_id"));
			if (empty(f.get("user_id")))
				return code("601");
			if (m == null)
				return code("701");
			Type type = TYPES.get(f.get("type"));
			if (type == null)
				return code("3001");
			Order o = type.open(s, m, f);
			if (o.refusal != null)
				return o.refusal;
			String id = UUID.randomUUID().toString();
			orders.put(id, o);
			String html = page("汇付天下", "<form method=\"post\" action=\"" + s.url() + "/chinapnr/gateway\">"
					+ "<input type=\"hidden\" name=\"order\" value=\"" + id + "\"/><input type=\"submit\" value=\"前往汇付天下\"/>"
					+ "</form><script>document.forms[0].submit();</script>");
			String form = Base64.getEncoder().encodeToString(
					URLEncoder.encode(html, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
			return ok(map("form", form));
		});
		s.pages.put("/chinapnr/gateway", f -> {
			Order o = orders.get(f.get("order"));
			if (o == null)
				return page("汇付天下", "<p>订单不存在或已处理</p>");
			StringBuilder b = new StringBuilder("<h3>" + esc(o.title) + "</h3><table>");
			for (String[] r : o.rows)
				b.append("<tr><td>").append(esc(r[0])).append("</td><td>").append(esc(r[1])).append("</td></tr>");
			return page("汇付天下", b + "</table><form id=\"confirm\" action=\"" + s.url() + "/chinapnr/confirm\">"
					+ "<input type=\"hidden\" name=\"order\" value=\"" + f.get("order") + "\"/>" + o.inputs
					+ "<p><input type=\"submit\" value=\"确认\"/></p></form><p><a id=\"cancel\" href=\"" + s.url()
					+ "/chinapnr/cancel?order=" + f.get("order") + "\">取消</a></p>");
		});
		s.pages.put("/chinapnr/confirm", f -> {
			Order o = orders.remove(f.get("order"));
			return o == null ? page("汇付天下", "<p>订单不存在或已处理</p>") : back(s, o.pay.test(f) ? o.success : o.fail);
		});
		s.pages.put("/chinapnr/cancel", f -> {
			Order o = orders.remove(f.get("order"));
			return o == null ? page("汇付天下", "<p>订单不存在或已处理</p>") : back(s, o.fail);
		});
		TYPES.put("open_chinapnr", (srv, m, f) -> m.open_chinapnr ? refuse("3102")
				: order("开通汇付天下账户", "/?user&m=trust/approve&type=openpnr_success",
						"/?user&m=trust/approve&type=openpnr_faild", g -> m.open_chinapnr = true)
						.row("用户名", m.username).row("手机", m.phone));
		s.pages.put("/chinapnr/result", f -> page("汇付天下", "ok".equals(f.get("bind")) ? "<p>银行卡绑定成功</p>"
				: "<p>银行卡未绑定，请返回重新绑定</p>"));
	}

	/** The page that returns to the merchant: the app's WebView sees the navigation to the return URL. */
	private static String back(ShopServer s, String path) {
		String url = s.url() + path;
		return page("汇付天下", "<p><a id=\"return\" href=\"" + url + "\">返回商户</a></p><script>location.href='" + url
				+ "';</script>");
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
