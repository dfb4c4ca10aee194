/*
 * Acts out the member-centre jobs against the local server: member details and safety level, the
 * account sums and paged money log, recharge and cash through the chinapnr gateway pages, binding
 * a bank card, changing the login password, the disclosure page, the trade tabs and the repayment
 * calendar. Each test seeds a member through Centre, opens the centre from home and walks from
 * screen to screen by clicking and picking up the started activity. Shop.waitUntil holds each
 * check until the server's answers reach the views. Amounts follow from the seeded tender: 1000 at
 * 9.6% for three months earns 1000 × 0.096 × 3 / 12 = 24, so a repaid tender returns 1024.
 */
package com.selrenix.shop.member;

import static com.selrenix.shop.member.Centre.text;
import static com.selrenix.shop.member.Centre.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.cash.CashActivity;
import com.selrenix.shop.activity.cash.CashWebViewActivity;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.account.MemberAccountActivity;
import com.selrenix.shop.activity.member.invitation.InvitationContentActivity;
import com.selrenix.shop.activity.member.password.MemberModifyPassActivity;
import com.selrenix.shop.activity.member.payment.MemberPaymentActivity;
import com.selrenix.shop.activity.member.safe.bank.MemberWebViewBankActivity;
import com.selrenix.shop.activity.member.trade.MemberTradeActivity;
import com.selrenix.shop.activity.member.trade.fragment.MemberTradeBackFragment;
import com.selrenix.shop.activity.member.trade.fragment.MemberTradeComplementFragment;
import com.selrenix.shop.activity.recharge.RechargeActivity;
import com.selrenix.shop.activity.recharge.RechargeWebViewActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.dao.AccountDao;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.dao.MemberSafeDao;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.utils.Md5Utils;
import com.selrenix.shop.view.CalendarView;
import com.selrenix.shop.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/** Job 1: member, account and safety level shown and kept; each row opens its screen (signing out: SafeTest). */
	@Test
	public void memberCentre() {
		ShopServer.Member m = Centre.member("member_centre", "13500000001");
		m.balance = 500;
		// Two cards with different ctype and status are seeded, and the centre's card count shows
		// 1.
		m.cards.add(ShopServer.map("ctype", "1", "status", "2"));
		m.cards.add(ShopServer.map("ctype", "2", "status", "3"));
		// repaid five days ago: capital and interest are in the balance, the interest is profit
		Centre.invest(m, "20241001", Centre.at(-3, -5));
		MemberActivity centre = Centre.open().get();
		// The balance of 500 plus the repaid 1000 and its 24 interest gives 1524 available.
		Shop.waitUntil(() -> text(centre, R.id.account_safe_leve_tv).equals("中")
				&& text(centre, R.id.member_enable_money_tv).equals("1524.00"));
		// The phone number shows with its middle four digits masked, and the total profit is the
		// tender's 24 interest.
		assertEquals("member_centre 135****0001 24.00 1", texts(centre, R.id.member_user_tv, R.id.member_phone_tv,
				R.id.member_all_profit_money_tv, R.id.card_num_tv));
		// The account and the safety score are also saved by the app's local DAOs, so they are
		// checked there as well.
		assertEquals(1524.0, new AccountDao().findAccount(centre).getBalance(), 0.001);
		assertEquals("50", new MemberSafeDao().findMemberSafeById(centre, m.user_id).getScore());

		int[] rows = { R.id.acount_money_ly, R.id.account_loan_ly, R.id.account_profit_ly, R.id.account_cardcoupons_ly,
				R.id.account_safe_ly, R.id.account_gesture_pass_ly, R.id.account_login_pass_ly, R.id.account_apay_ly,
				R.id.account_inviation_layout, R.id.fengxuan_iv };
		String[] screens = { "MemberAccountActivity", "MemberTradeActivity", "MemberPaymentActivity", "CardCouponsActivity",
				"MemberSafeActivity", "GestureModifyActivity", "MemberModifyPassActivity", "MemberHuifuActivity",
				"InvitationActivity", "WebViewActivity" };
		// rows and screens line up by index: clicking each row must start the activity named at
		// the same position.
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i], Centre.opens(centre, centre.findViewById(rows[i])));
		}
	}

	/** Job 2: the account's sums, and its money log (recharges and withdrawals) a page at a time as the list is pulled up. */
	@Test
	public void accountDetail() {
		ShopServer.Member m = Centre.member("member_account", "13500000002");
		m.balance = 300;
		m.frost = 50;
		Centre.invest(m, "20241001", Centre.at(-3, -5));
		// Every third entry (3, 6, 9, 12) is a withdrawal and the rest are recharges, each one
		// second later than the last.
		for (int i = 1; i <= 12; i++) {
			m.accountLog.add(ShopServer.map("type", i % 3 == 0 ? "cash" : "recharge", "money", i * 10.0, "addtime", 1700000000L + i));
		}
		MemberActivity centre = Centre.open().get();
		// 300 plus the repaid 1024 gives 1324 available.
		Shop.waitUntil(() -> text(centre, R.id.member_enable_money_tv).equals("1324.00"));
		Shop.click(centre, R.id.acount_money_ly);
		MemberAccountActivity account = Shop.next(centre, MemberAccountActivity.class);
		// The total 1374 is the available 1324 plus the 50 frozen. Principal and revenue still due
		// are 0, because the only tender is repaid.
		assertEquals("1374.00 0.00 0.00 50.00 1324.00", texts(account, R.id.my_accout_money, R.id.member_account_principal_tv,
				R.id.member_account_revenue_tv, R.id.member_account_frozen_money_tv, R.id.member_account_enable_money_tv));

		ListView list = account.findViewById(R.id.list);
		// The first page holds 10 entries, newest first, so row 0 is entry 12, a withdrawal of 120
		// shown as negative.
		Shop.waitUntil(() -> list.getAdapter().getCount() == 10);
		assertEquals("提现 -120.00", texts(list.getAdapter().getView(0, null, list), R.id.account_trade_type, R.id.account_trade_money));
		// Calling onFooterRefresh directly acts as pulling the list up. It loads the remaining two
		// entries, ending with entry 1, a recharge shown as +10.00.
		account.onFooterRefresh((PullToRefreshView) account.findViewById(R.id.refresh));
		Shop.waitUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("+10.00", Shop.text(list.getAdapter().getView(11, null, list), R.id.account_trade_money));
	}

	private static String login(String username, String password) {
		Map<String, String> f = new HashMap<>();
		f.put("username", username);
		// The server takes the password as its 32-character MD5. In the checks below, error_code
		// is 200 for a good login and 303 for a refused password.
		f.put("password", Md5Utils.getMD5_32(password));
		return JSON.parseObject(Shop.server().api("user_login", f)).getString("error_code");
	}

	/** Job 6: a wrong old password gets 804's text; then the new password logs in and the old one not. */
	@Test
	public void changeLoginPassword() {
		Centre.member("member_pass", "13500000007");
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_login_pass_ly);
		MemberModifyPassActivity modify = Shop.next(centre, MemberModifyPassActivity.class);
		// The old password is wrong, so the change must be refused with a toast and the screen
		// must stay open.
		Shop.type(modify, R.id.login_old_pass_ed, "wrong123");
		Shop.type(modify, R.id.login_news_pass_ed, "newpass99");
		Shop.type(modify, R.id.login_news_repass_ed, "newpass99");
		Shop.click(modify, R.id.modify_btn2);
		Shop.waitUntil(() -> "旧密码不正确".equals(Shop.toast()));
		assertFalse(modify.isFinishing());
		// Only the old password is retyped; the two new-password fields still hold newpass99 from
		// the first try. This old password is accepted here and refused at login afterwards.
		Shop.type(modify, R.id.login_old_pass_ed, "abc12345");
		Shop.click(modify, R.id.modify_btn2);
		Shop.waitUntil(modify::isFinishing);
		assertEquals("200", login("member_pass", "newpass99"));
		assertEquals("303", login("member_pass", "abc12345"));
	}

	/** Job 11: the disclosure page from home; its "login now" signs in, then opens the member centre. */
	@Test
	public void disclosure() throws Exception {
		// Nobody is signed in when the disclosure page opens.
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.home_disclosure_layout);
		InvitationContentActivity page = Shop.next(home, InvitationContentActivity.class);
		WebView web = page.findViewById(R.id.webview);
		// The page as served calls js.showlogin(). Robolectric's WebView runs no script, so the
		// test calls that bridge method itself through Shop.js.
		assertTrue(Centre.get(shadowOf(web).getLastLoadedUrl()).contains("js.showlogin()"));
		View login = page.findViewById(R.id.right);
		// The login button stays hidden until the page's script asks for it.
		assertEquals(View.GONE, login.getVisibility());
		Shop.js(web, "showlogin");
		assertEquals(View.VISIBLE, login.getVisibility());
		// While signed out, the button leads to the login screen; once signed in, the same button
		// opens the member centre.
		assertEquals("MemberLoginActivity", Centre.opens(page, login));
		Shop.signedIn("member_disclose", "13500000011");
		assertEquals("MemberActivity", Centre.opens(page, login));
	}

	private static ShopServer.Member withCard(String username, String phone) {
		ShopServer.Member m = Centre.member(username, phone);
		// The member gets a balance of 100 and one default bank card, and bind_bank is set on both
		// the server member and the app's cached member.
		m.balance = 100;
		m.bankCards.add(ShopServer.map("BankId", "ICBC", "CardId", "6222020000001234", "UsrName", "张三", "IsDefault", "Y"));
		m.bind_bank = true;
		MApplication.mMember.setBind_bank(true);
		return m;
	}

	/** An item of the centre's "more" menu (which hides the disclosure it does not handle); then the screen it opened, once it shows the balance. */
	private static <T extends Activity> T menu(MemberActivity centre, int item, Class<T> type, String balance) {
		Shop.click(centre, R.id.right_two);
		// The menu is the latest PopupWindow recorded by the application's shadow.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// On the centre, the more menu keeps its disclosure item hidden.
		assertEquals(View.GONE, pop.findViewById(R.id.home_disclosure).getVisibility());
		pop.findViewById(item).performClick();
		T screen = Shop.next(centre, type);
		// The balance text shows only after the server answers, so the screen is returned only
		// once it matches.
		Shop.waitUntil(() -> text(screen, R.id.my_accout_money).equals(balance));
		return screen;
	}

	/** The amount typed and sent: the chinapnr page, once its form is loaded. */
	private static WebView form(Activity screen, int field, int button, String money, Class<? extends Activity> page) {
		Shop.type(screen, field, money);
		Shop.click(screen, button);
		WebView web = Shop.next(screen, page).findViewById(R.id.webview);
		// The gateway form is put into the WebView with loadDataWithBaseURL. A recorded call means
		// the form is in place before Shop.gateway acts on it.
		Shop.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return web;
	}

	/**
	 * Job 3: recharge from the account after paging its log (which then reloads from page 1); cash
	 * from the centre's menu, never above the balance, after which the centre shows the new balance.
	 */
	@Test
	public void rechargeAndCash() {
		ShopServer.Member m = withCard("member_money", "13500000003");
		// Twelve one-yuan recharges make two pages. Paging first shows later that the account
		// screen reloads from page 1 when it comes back.
		for (int i = 1; i <= 12; i++) {
			m.accountLog.add(ShopServer.map("type", "recharge", "money", 1.0, "addtime", 1700000000L + i));
		}
		ActivityController<MemberActivity> c = Centre.open();
		MemberActivity centre = c.get();
		Shop.waitUntil(() -> text(centre, R.id.member_enable_money_tv).equals("100.00"));
		Shop.click(centre, R.id.acount_money_ly);
		ActivityController<MemberAccountActivity> account = Centre.next(centre, MemberAccountActivity.class);
		ListView log = account.get().findViewById(R.id.list);
		// Loads the second page, so all 12 entries are shown before recharging.
		account.get().onFooterRefresh((PullToRefreshView) account.get().findViewById(R.id.refresh));
		Shop.waitUntil(() -> log.getAdapter().getCount() == 12);
		Shop.click(account.get(), R.id.member_account_recharge_tv);
		RechargeActivity recharge = Shop.next(account.get(), RechargeActivity.class);
		// The account screen is paused and stopped while the recharge screen is in front, so its
		// later restart goes through the same lifecycle as a return from another screen.
		account.pause().stop();
		Shop.waitUntil(() -> text(recharge, R.id.my_accout_money).equals("100.00"));
		WebView web = form(recharge, R.id.recharge_money_ed, R.id.recharge_btn, "50.5", RechargeWebViewActivity.class);
		// Confirming with no extra fields completes the payment: a success toast shows, the
		// gateway page finishes, and the server balance grows by 50.5.
		Shop.gateway(web, "confirm", "");
		assertEquals("充值成功", Shop.toast());
		assertTrue(((Activity) web.getContext()).isFinishing());
		assertEquals(150.5, m.balance, 1e-9);
		// Back on the account screen, available shows 150.50, the new +50.50 recharge comes first,
		// and the list holds one page of 10, not the 12 rows shown before.
		account.restart().start().resume();
		Shop.waitUntil(() -> text(account.get(), R.id.member_account_enable_money_tv).equals("150.50"));
		Shop.waitUntil(() -> Shop.text(log.getAdapter().getView(0, null, log), R.id.account_trade_money).equals("+50.50"));
		assertEquals(10, log.getAdapter().getCount());

		// Cash is reached from the centre's more menu, once that screen shows the new balance.
		CashActivity cash = menu(centre, R.id.home_cash_money, CashActivity.class, "150.50");
		// 150.51 is one cent above the balance, so the button is disabled and a toast gives the
		// limit.
		Shop.type(cash, R.id.cash_money_ed, "150.51");
		assertFalse(cash.findViewById(R.id.cash_btn).isEnabled());
		assertEquals("提现金额不能大于150.50元", Shop.toast());
		// A valid 50 goes through the gateway. The balance drops to 100.5, and a cash entry ends
		// the log.
		Shop.gateway(form(cash, R.id.cash_money_ed, R.id.cash_btn, "50", CashWebViewActivity.class), "confirm", "");
		assertEquals("提现成功", Shop.toast());
		assertEquals(100.5, m.balance, 1e-9);
		assertEquals("cash", m.accountLog.get(m.accountLog.size() - 1).get("type"));
		// Cycling the centre's controller through stop and restart makes it show the new balance.
		c.pause().stop().restart().start().resume();
		Shop.waitUntil(() -> text(centre, R.id.member_enable_money_tv).equals("100.50"));
	}

	/** A card bound through the gateway when cash asks for one: cash opens at once, and the member stays bound. */
	@Test
	public void bindCardThenCash() {
		ShopServer.Member m = Centre.member("member_bind", "13500000013");
		MemberActivity centre = Centre.open().get();
		// Without a bound card, the cash item only shows a toast and opens the bank-binding page.
		Shop.click(centre, R.id.right_two);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.home_cash_money).performClick();
		assertEquals("请先绑定银行卡", Shop.toast());
		WebView web = Shop.next(centre, MemberWebViewBankActivity.class).findViewById(R.id.webview);
		Shop.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The confirm call carries the bank, card number and holder fields for the new card.
		Shop.gateway(web, "confirm", "&BankId=CMB&CardId=6225880000009876&UsrName=%E5%BC%A0%E4%B8%89");
		assertTrue(m.bind_bank);
		// After binding, the centre goes on to CashActivity itself, with no second tap.
		Shop.next(centre, CashActivity.class);
		// The binding also reaches the member saved in the app's local database.
		assertTrue(new MemberDao().findMemberById(centre, m.user_id).isBind_bank());
	}

	/** Cancelled on the gateway page: the recharge fails and the balance stays. */
	@Test
	public void cancelledRecharge() {
		ShopServer.Member m = withCard("member_refuse", "13500000004");
		MemberActivity centre = Centre.open().get();
		RechargeActivity recharge = menu(centre, R.id.home_recharge_money, RechargeActivity.class, "100.00");
		WebView web = form(recharge, R.id.recharge_money_ed, R.id.recharge_btn, "30", RechargeWebViewActivity.class);
		// Cancelling on the gateway page shows a failure toast and leaves the server balance at
		// 100.
		Shop.gateway(web, "cancel", "");
		assertEquals("充值失败", Shop.toast());
		assertEquals(100, m.balance, 1e-9);
	}

	private static Fragment tab(MemberTradeActivity trade, int position) {
		// FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
		// so this finds a tab's fragment; it returns null until that page has been created.
		return trade.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** A tab's first tender: its sums, its repayment under the arrow, and its detail on a tap. */
	private static void tender(MemberTradeActivity trade, Fragment tab) {
		ExpandableListView list = tab.getView().findViewById(R.id.list);
		// The group view is built from the adapter directly, for position 0 and not expanded.
		View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		// The group shows the tender name and period, the 1000 invested and its 24 interest.
		assertEquals("车贷周转 第1期 1000.00 24.00", texts(group, R.id.member_trade_tender_name_tv, R.id.member_trade_tender_money_tv,
				R.id.member_trade_tender_profit_money_tv));
		// The arrow expands the group. Its only child is the repayment of principal and interest,
		// 1024.
		group.findViewById(R.id.member_trade_sub_mark_iv).performClick();
		assertTrue(list.isGroupExpanded(0));
		assertEquals("第1期 +1024.00", texts(list.getExpandableListAdapter().getChildView(0, 0, true, null, list),
				R.id.member_trade_child_tender_name_order_tv, R.id.member_trade_child_tender_profit_money_tv));
		// Clicking the group opens the tender's detail, passing its borrow_nid.
		list.performItemClick(group, 0, 0);
		assertEquals("20241001", shadowOf(trade).getNextStartedActivity().getStringExtra("borrow_nid"));
	}

	/** Job 4: the tabs repaying, raising and done, repayments under each tender, each tender opens its detail. */
	@Test
	public void myTrades() {
		ShopServer.Member m = Centre.member("member_trade", "13500000005");
		// Invested ten days ago, 20241001 is still repaying. Invested a day ago, 20241003 is still
		// raising. Invested three months and five days ago, 20241001 is done. So each tab gets
		// exactly one tender.
		Centre.invest(m, "20241001", Centre.at(0, -10));
		Centre.invest(m, "20241003", Centre.at(0, -1));
		Centre.invest(m, "20241001", Centre.at(-3, -5));
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_loan_ly);
		MemberTradeActivity trade = Shop.next(centre, MemberTradeActivity.class);
		MemberTradeBackFragment back = (MemberTradeBackFragment) tab(trade, 0);
		Shop.waitUntil(() -> back.mTenderList.size() == 1);
		tender(trade, back);

		// The indicator's first child holds one view per tab, in pager order: 0 repaying, 1
		// raising, 2 done.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) trade.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		// Tab 2's fragment exists only after its page is shown, so it is checked for null before
		// its list is counted.
		Shop.waitUntil(() -> tab(trade, 2) != null && ((MemberTradeComplementFragment) tab(trade, 2)).mTenderList.size() == 1);
		tender(trade, tab(trade, 2));
		tabs.getChildAt(1).performClick();
		// The raising tab lists its tenders as plain child views of tender_list, not in an
		// expandable list, so its count and row come from the ViewGroup.
		Shop.waitUntil(() -> tab(trade, 1) != null && tab(trade, 1).getView() != null
				&& ((ViewGroup) tab(trade, 1).getView().findViewById(R.id.tender_list)).getChildCount() == 1);
		View raising = ((ViewGroup) tab(trade, 1).getView().findViewById(R.id.tender_list)).getChildAt(0);
		assertEquals("房产抵押 第3期", Shop.text(raising, R.id.member_trade_tender_name_tv));
		raising.performClick();
		assertEquals("20241003", shadowOf(trade).getNextStartedActivity().getStringExtra("borrow_nid"));
	}

	/** A tab whose load failed loads on its retry, once: coming back to the tab adds its tenders no second time. */
	@Test
	public void tradeRetry() {
		Centre.invest(Centre.member("member_retry", "13500000012"), "20241001", Centre.at(0, -10));
		MemberActivity centre = Centre.open().get();
		// Pointing shop.server at port 1 on localhost before the trade screen opens makes its
		// first load fail. The old value is put back in finally once the no-network layout shows,
		// so later calls reach the server again.
		String server = System.getProperty("shop.server");
		System.setProperty("shop.server", "http://127.0.0.1:1");
		Shop.click(centre, R.id.account_loan_ly);
		MemberTradeActivity trade = Shop.next(centre, MemberTradeActivity.class);
		MemberTradeBackFragment back = (MemberTradeBackFragment) tab(trade, 0);
		try {
			Shop.waitUntil(() -> back.getView().findViewById(R.id.no_network_ly).getVisibility() == View.VISIBLE);
		} finally {
			System.setProperty("shop.server", server);
		}
		// Tapping the no-network layout retries the load, which now succeeds.
		back.getView().findViewById(R.id.no_network_ly).performClick();
		Shop.waitUntil(() -> back.mTenderList.size() == 1);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) trade.findViewById(R.id.indicator)).getChildAt(0);
		// Leaving for tab 2 and coming back to tab 0 must not add tab 0's tenders again. Waiting
		// until the latest dialog is gone gives any such load time to finish before the count.
		tabs.getChildAt(2).performClick();
		tabs.getChildAt(0).performClick();
		Shop.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, back.mTenderList.size());
	}

	private static void shows(MemberPaymentActivity p, Calendar month, String total) {
		// The month total reads "本月待收：X元". The header is the year and month, with Calendar's
		// zero-based month plus one.
		Shop.waitUntil(() -> text(p, R.id.member_payment_profit_money_tv).equals("本月待收：" + total + "元"));
		assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", text(p, R.id.current_date_tv));
	}

	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// A horizontal swipe at y 100: down at fromX, then up at toX 100 ms later.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/** Job 5: the month's repayments marked on the calendar with its total; arrows, swipes and "this month" move it. */
	@Test
	public void repaymentCalendar() throws ReflectiveOperationException {
		ShopServer.Member m = Centre.member("member_payment", "13500000006");
		// The repayment falls on the 15th of next month, because the tender is dated three months
		// earlier and runs three months.
		Calendar due = Centre.at(1, 0);
		due.set(Calendar.DAY_OF_MONTH, 15);
		Calendar invested = (Calendar) due.clone();
		invested.add(Calendar.MONTH, -3);
		Centre.invest(m, "20241001", invested);
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_profit_ly);
		MemberPaymentActivity p = Shop.next(centre, MemberPaymentActivity.class);
		Calendar now = Calendar.getInstance();
		// The current month has no repayment due, so its total is 0.00.
		shows(p, now, "0.00");

		Shop.click(p, R.id.right_arr_iv);
		shows(p, due, "1024.00");
		ListView list = p.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the tender name and period, the period again, and the 1024 due.
		assertEquals("车贷周转 第1期 第1期 1024.00", texts(row, R.id.member_payment_name_tv, R.id.member_payment_order_name_tv,
				R.id.member_payment_money_tv));
		// CalendarView keeps its marked days in the private field mMap, read here by reflection;
		// its keys are dates formatted with %tF as yyyy-MM-dd.
		java.lang.reflect.Field marks = CalendarView.class.getDeclaredField("mMap");
		marks.setAccessible(true);
		CalendarView calendar = p.findViewById(R.id.calendar);
		assertTrue(((Map<?, ?>) marks.get(calendar)).containsKey(String.format("%tF", due)));
		list.performItemClick(row, 0, 0);
		assertEquals("20241001", shadowOf(p).getNextStartedActivity().getStringExtra("borrow_nid"));

		// right_two returns to the current month, which has nothing due, so its marks are empty.
		Shop.click(p, R.id.right_two);
		shows(p, now, "0.00");
		assertTrue(((Map<?, ?>) marks.get(calendar)).isEmpty());
		// A swipe from right to left moves to the next month, and one from left to right moves
		// back.
		swipe(calendar, 400, 50);
		shows(p, due, "1024.00");
		swipe(calendar, 50, 400);
		shows(p, now, "0.00");
		// The left arrow moves to the month before the current one, which is also empty.
		Shop.click(p, R.id.left_arr_iv);
		shows(p, Centre.at(-1, 0), "0.00");
	}
}
