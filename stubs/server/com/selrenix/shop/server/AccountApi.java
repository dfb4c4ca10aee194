/*
 * Backend stand-in (test-only): the member centre: get_user_info types account, safe_level,
 * account_log, phone_realname_bankcard, bank_card_list and chinapnr_card_info; get_my_tender_list,
 * get_month_recover_list, update_login_pwd, assess, the assessment and disclosure pages, and the
 * chinapnr (Gateway) types recharge, cash and bindbank.
 * An investment (ShopServer.Member.investments) needs borrow_nid, account (yuan), addtime (secs)
 * and may carry interest (yuan; else worked out from the tender). Once its tender is no longer
 * raising ("loan") it gets its repayment schedule under recover_list; a repayment falls due on its
 * recover_time and is then paid into the balance.
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.code;
import static com.selrenix.shop.server.ShopServer.empty;
import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;
import static com.selrenix.shop.server.TenderApi.num;

import com.selrenix.shop.server.ShopServer.Member;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class AccountApi {
	/** Cash withdrawals a member may make in one day (3304 past them). */
	static final int CASH_PER_DAY = 2;
	/** Assessment tries a member has each year. */
	static final int ASSESS_TRIES = 3;
	/** The assessment's questions; each answer A..D scores 1..4. */
	static final String[][] QUESTIONS = {
			{ "您的投资经验", "没有经验", "1年以内", "1-5年", "5年以上" },
			{ "可用于投资的资金占家庭资产", "10%以下", "10%-30%", "30%-50%", "50%以上" },
			{ "能承受的最大亏损", "不能亏损", "5%以内", "5%-20%", "20%以上" },
			{ "投资期限", "3个月以内", "3-6个月", "6-12个月", "1年以上" },
			{ "投资目的", "保本", "稳定增值", "较高收益", "高收益" } };
	/** The grades, worth 10, 20 and 30 on the scale the app compares with a tender's star_user_low. */
	static final String[] GRADES = { "保守型", "稳健型", "积极型" };

	private static int lastRecordId;

	private AccountApi() {
	}

	static void register(ShopServer s) {
		Gateway.TYPES.put("recharge", AccountApi::recharge);
		Gateway.TYPES.put("cash", AccountApi::cash);
		Gateway.TYPES.put("bindbank", AccountApi::bindbank);
		s.userInfo.put("account", (m, f) -> ok(account(s, m)));
		s.userInfo.put("safe_level", (m, f) -> ok(safeLevel(m)));
		s.userInfo.put("account_log", (m, f) -> {
			settle(s, m);
			List<Map<String, Object>> log = new ArrayList<>(m.accountLog);
			Collections.reverse(log);
			return ok(CardApi.page(log, f.get("page")));
		});
		s.userInfo.put("phone_realname_bankcard", (m, f) -> ok(map("bankcardnums", m.bankCards.size(),
				"realname", map("realname_status", m.open_chinapnr ? 1 : 0),
				"phone", map("phone_status", 1, "phone", m.phone))));
		s.userInfo.put("bank_card_list", (m, f) -> ok(m.bankCards));
		s.userInfo.put("chinapnr_card_info", (m, f) -> m.open_chinapnr
				? ok(map("trust_userid", String.format("6000%08d", m.user_id), "total", yuan(m.balance + m.frost),
						"balance", yuan(m.balance), "frost", yuan(m.frost)))
				: code("901"));
		s.handlers.put("get_my_tender_list", f -> withMember(s, f, m -> tenders(s, m, f)));
		s.handlers.put("get_month_recover_list", f -> withMember(s, f, m -> month(s, m, f.get("month"))));
		s.handlers.put("update_login_pwd", f -> {
			if (empty(f.get("user_id")))
				return code("801");
			return withMember(s, f, m -> password(m, f.get("old_password"), f.get("new_password")));
		});
		s.handlers.put("assess", f -> withMember(s, f, m -> assess(m, f.get("content"))));
		s.pages.put("/assess", f -> assessPage());
		s.pages.put("/disclosure/index.html", f -> "<html><head><meta charset=\"utf-8\"><title>信息披露</title></head><body>"
				+ "<h3>信息披露</h3><p>累计发布项目 " + s.tenders.size() + " 个，注册用户 " + s.members.size() + " 人。</p>"
				+ "<p>平台资金由第三方存管，借款信息与还款情况按月公示。</p>"
				+ "<script>if (window.js) js.showlogin();</script></body></html>");
	}

	/** Runs h for the member of f's user_id (601 without one, 701 for an unknown one). */
	private static String withMember(ShopServer s, Map<String, String> f, Function<Member, String> h) {
		if (empty(f.get("user_id")))
			return code("601");
		Member m = s.member(f.get("user_id"));
		return m == null ? code("701") : h.apply(m);
	}

	/** Keys of model.Account, worked out from the member's money, investments and coupons. */
	static Map<String, Object> account(ShopServer s, Member m) {
		settle(s, m);
		double capital = 0, interest = 0, profit = 0;
		for (Map<String, Object> i : m.investments) {
			List<Map<String, Object>> records = records(s, i);
			if (records.isEmpty()) {
				capital += num(i, "account");
				interest += interest(s, i);
			}
			for (Map<String, Object> r : records)
				if (paid(r))
					profit += num(r, "recover_interest");
				else {
					capital += num(r, "recover_capital");
					interest += num(r, "recover_interest");
				}
		}
		return map("user_id", m.user_id, "balance", m.balance, "frost", m.frost,
				"total", m.balance + m.frost + capital + interest,
				"tender_wait_capital", capital, "tender_wait_interest", interest,
				"recover_yes_profit", profit, "hongbao", unused(m, "1"), "jiaxi", unused(m, "2"));
	}

	private static int unused(Member m, String ctype) {
		int n = 0;
		for (Map<String, Object> c : m.cards)
			if (c.get("ctype").equals(ctype) && c.get("status").equals("2"))
				n++;
		return n;
	}

	/** 25 points for each of phone, real name (payment account), bank card and assessment. */
	static Map<String, Object> safeLevel(Member m) {
		int done = 1 + (m.open_chinapnr ? 1 : 0) + (m.bankCards.isEmpty() ? 0 : 1) + (m.assess_grade > 0 ? 1 : 0);
		return map("score", String.valueOf(done * 25), "level", done == 4 ? "高" : done >= 2 ? "中" : "低");
	}

	private static String yuan(double v) {
		return String.format("%.2f", v);
	}

	private static Map<String, Object> tender(ShopServer s, Object nid) {
		return TenderApi.tender(s, String.valueOf(nid));
	}

	private static int months(Map<String, Object> t) {
		return (int) num(t, "borrow_period");
	}

	/** The investment's interest: as kept, else at the tender's rate over its months. */
	private static double interest(ShopServer s, Map<String, Object> i) {
		if (i.get("interest") != null)
			return num(i, "interest");
		Map<String, Object> t = tender(s, i.get("borrow_nid"));
		return t == null ? 0 : num(i, "account") * num(t, "borrow_apr") / 100 * months(t) / 12;
	}

	/**
	 * The investment's repayments (empty while its tender is raising), made on first need: style
	 * "end" pays all at the end, any other style pays interest monthly and the capital with the last.
	 */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> records(ShopServer s, Map<String, Object> i) {
		List<Map<String, Object>> list = (List<Map<String, Object>>) i.get("recover_list");
		Map<String, Object> t = tender(s, i.get("borrow_nid"));
		if (list != null || t == null || "loan".equals(t.get("borrow_status_nid")))
			return list != null ? list : new ArrayList<>();
		list = new ArrayList<>();
		String style = String.valueOf(t.get("borrow_style"));
		int n = "end".equals(style) ? 1 : months(t);
		double capital = num(i, "account"), interest = interest(s, i);
		Calendar due = Calendar.getInstance();
		due.setTimeInMillis((long) num(i, "addtime") * 1000);
		for (int k = 1; k <= n; k++) {
			due.add(Calendar.MONTH, n == 1 ? months(t) : 1);
			double c = k == n ? capital : 0, in = Math.round(interest * 100 / n) / 100.0;
			list.add(map("id", ++lastRecordId, "recover_time", due.getTimeInMillis() / 1000,
					"recover_period", String.valueOf(k), "recover_account", c + in, "recover_capital", c,
					"recover_interest", in, "borrow_style", style, "recover_status", "0"));
		}
		i.put("recover_list", list);
		return list;
	}

	private static boolean paid(Map<String, Object> r) {
		return "1".equals(r.get("recover_status"));
	}

	/** Pays every repayment that has fallen due into the balance. */
	static void settle(ShopServer s, Member m) {
		long now = System.currentTimeMillis() / 1000;
		for (Map<String, Object> i : m.investments)
			for (Map<String, Object> r : records(s, i))
				if (!paid(r) && num(r, "recover_time") <= now) {
					r.put("recover_status", "1");
					m.balance += num(r, "recover_account");
				}
	}

	/** status_type tender: the tender still raising; recover: repayments to come; end: all repaid. */
	private static String tenders(ShopServer s, Member m, Map<String, String> f) {
		String type = f.get("status_type");
		if (!"tender".equals(type) && !"recover".equals(type) && !"end".equals(type))
			return code("4101");
		settle(s, m);
		List<Map<String, Object>> found = new ArrayList<>();
		for (int k = m.investments.size() - 1; k >= 0; k--) {
			Map<String, Object> i = m.investments.get(k), t = tender(s, i.get("borrow_nid"));
			List<Map<String, Object>> records = records(s, i);
			boolean open = false;
			for (Map<String, Object> r : records)
				open |= !paid(r);
			String status = records.isEmpty() ? "tender" : open ? "recover" : "end";
			if (t != null && status.equals(type))
				found.add(map("id", k + 1, "borrow_nid", t.get("borrow_nid"), "borrow_type_name", t.get("borrow_type"),
						"borrow_name", t.get("name"), "account", i.get("account"), "addtime", i.get("addtime"),
						"recover_account_interest", interest(s, i), "recover_list", records));
		}
		return ok(CardApi.page(found, f.get("page")));
	}

	/** The repayments due in month yyyyMM, with what is still to come and what is paid. */
	private static String month(ShopServer s, Member m, String month) {
		settle(s, m);
		List<Map<String, Object>> list = new ArrayList<>();
		double wait = 0, yes = 0;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMM");
		for (Map<String, Object> i : m.investments) {
			Map<String, Object> t = tender(s, i.get("borrow_nid"));
			List<Map<String, Object>> records = records(s, i);
			for (Map<String, Object> r : records) {
				if (!fmt.format(new Date((long) num(r, "recover_time") * 1000)).equals(month))
					continue;
				if (paid(r))
					yes += num(r, "recover_account");
				else
					wait += num(r, "recover_account");
				list.add(map("id", r.get("id"), "recover_time", r.get("recover_time"),
						"recover_period", Integer.parseInt(String.valueOf(r.get("recover_period"))), "borrow_period", months(t),
						"recover_account", r.get("recover_account"), "recover_status", paid(r) ? 1 : 0,
						"borrow_style", r.get("borrow_style"), "borrow_name", t.get("name"),
						"recover_type", num(r, "recover_capital") > 0 ? 1 : 0, "borrow_nid", t.get("borrow_nid")));
			}
		}
		list.sort((a, b) -> Long.compare(((Number) a.get("recover_time")).longValue(), ((Number) b.get("recover_time")).longValue()));
		return ok(map("list", list, "recover_account_total", wait, "recover_account_yes_total", yes));
	}

	private static String password(Member m, String old, String now) {
		if (empty(old))
			return code("802");
		if (empty(now))
			return code("803");
		if (!old.equals(m.password))
			return code("804");
		if (now.equals(old))
			return code("805");
		m.password = now;
		return ok(null);
	}

	/**
	 * content: the page's answers "1=A&2=C&..." (URL-encoded once more by the app). The grade
	 * follows the total score; a member has ASSESS_TRIES tries a calendar year (2104 past them).
	 */
	private static String assess(Member m, String content) {
		Map<String, String> answers = ShopServer.parseForm(empty(content) ? "" : URLDecoder.decode(content, StandardCharsets.UTF_8));
		int score = 0;
		for (int q = 1; q <= QUESTIONS.length; q++) {
			String a = answers.get(String.valueOf(q));
			if (a == null || a.length() != 1 || a.charAt(0) < 'A' || a.charAt(0) > 'D')
				return code("4101");
			score += a.charAt(0) - 'A' + 1;
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (!m.assess_time.startsWith(today.substring(0, 4)))
			m.assess_num = ASSESS_TRIES;
		if (m.assess_num <= 0)
			return code("2104");
		int n = QUESTIONS.length, grade = Math.min(GRADES.length, (score - n) * GRADES.length / (3 * n) + 1);
		m.assess_grade = grade * 10;
		m.assess_grade_name = GRADES[grade - 1];
		m.assess_time = today;
		m.assess_num--;
		return ok(map("assess_grade", m.assess_grade, "assess_grade_name", m.assess_grade_name, "assess_time", today,
				"assess_num", m.assess_num));
	}

	/** The questions as radio groups; the button sends the answers through app://submit:. */
	private static String assessPage() {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>风险评估</title></head><body><form>");
		for (int q = 0; q < QUESTIONS.length; q++) {
			b.append("<p>").append(q + 1).append(". ").append(QUESTIONS[q][0]).append("</p>");
			for (int a = 1; a < QUESTIONS[q].length; a++)
				b.append("<label><input type=\"radio\" name=\"").append(q + 1).append("\" value=\"").append((char) ('A' + a - 1))
						.append("\">").append(QUESTIONS[q][a]).append("</label><br>");
		}
		return b.append("<button type=\"button\" onclick=\"var a=[];for(var q=1;q<=").append(QUESTIONS.length)
				.append(";q++){var c=document.querySelector('input[name=\\''+q+'\\']:checked');if(!c){alert('请回答第'+q+'题');return;}")
				.append("a.push(q+'='+c.value);}location.href='app://submit:'+a.join('&');\">提交</button></form></body></html>").toString();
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

	/** chinapnr type recharge: money into the balance on confirm. */
	static Gateway.Order recharge(ShopServer s, Member m, Map<String, String> f) {
		double money = money(f);
		if (!m.open_chinapnr)
			return Gateway.refuse("901");
		if (!(money > 0))
			return Gateway.refuse("2801");
		String back = "/?user&m=account/recharge/recharge_log&type=";
		return Gateway.order("充值", back + "success", back + "faild", g -> {
			m.balance += money;
			log(m, "recharge", money);
			return true;
		}).row("充值金额", String.format("%.2f元", money));
	}

	/** chinapnr type cash: money out of the balance to the bank card, at most CASH_PER_DAY a day. */
	static Gateway.Order cash(ShopServer s, Member m, Map<String, String> f) {
		double money = money(f);
		if (!m.open_chinapnr)
			return Gateway.refuse("901");
		if (m.bankCards.isEmpty())
			return Gateway.refuse("3305");
		if (empty(f.get("money")))
			return Gateway.refuse("3301");
		if (!(money > 0))
			return Gateway.refuse("3302");
		if (money > m.balance)
			return Gateway.refuse("3303");
		long today = System.currentTimeMillis() / 86_400_000L, n = 0;
		for (Map<String, Object> l : m.accountLog)
			if ("cash".equals(l.get("type")) && ((Number) l.get("addtime")).longValue() / 86_400L == today)
				n++;
		if (n >= CASH_PER_DAY)
			return Gateway.refuse("3304");
		return Gateway.order("提现", "/?user&m=trust/cash/log", "/?user&m=trust/cash", g -> {
			if (money > m.balance)
				return false;
			m.balance -= money;
			log(m, "cash", money);
			return true;
		}).row("提现金额", String.format("%.2f元", money));
	}

	/** chinapnr type bindbank: the gateway page asks for the bank, card number and holder; confirm adds the card. */
	static Gateway.Order bindbank(ShopServer s, Member m, Map<String, String> f) {
		if (!m.open_chinapnr)
			return Gateway.refuse("901");
		return Gateway.order("绑定银行卡", "/chinapnr/result?bind=ok", "/chinapnr/result?bind=fail", g -> {
			String card = g.get("CardId") == null ? "" : g.get("CardId").replace(" ", "");
			if (empty(g.get("BankId")) || empty(g.get("UsrName")) || !card.matches("\\d{12,19}"))
				return false;
			m.bankCards.add(map("BankId", g.get("BankId"), "CardId", card, "UsrName", g.get("UsrName").trim(),
					"IsDefault", m.bankCards.isEmpty() ? "Y" : "N"));
			m.bind_bank = true;
			return true;
		}).inputs("<p>银行 <select name=\"BankId\"><option>ICBC</option><option>ABC</option><option>BOC</option>"
				+ "<option>CCB</option><option>CMB</option><option>BOCOM</option></select></p>"
				+ "<p>卡号 <input name=\"CardId\"/></p><p>持卡人 <input name=\"UsrName\"/></p>");
	}
}
