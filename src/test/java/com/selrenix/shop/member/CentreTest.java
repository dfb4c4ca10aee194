package com.selrenix.shop.member;

import static com.selrenix.shop.member.Centre.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.account.MemberAccountActivity;
import com.selrenix.shop.activity.member.invitation.InvitationContentActivity;
import com.selrenix.shop.dao.AccountDao;
import com.selrenix.shop.dao.MemberSafeDao;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CentreTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/** Job 1: the centre shows the member, the account and the safety level, and opens each row (signing out: SafeTest). */
	@Test
	public void memberCentre() {
		ShopServer.Member m = Centre.member("member_centre", "13500000001");
		m.balance = 500;
		m.cards.add(ShopServer.map("ctype", "1", "status", "2"));
		m.cards.add(ShopServer.map("ctype", "2", "status", "3"));
		// repaid five days ago: capital and interest are in the balance, the interest is profit
		Centre.invest(m, "20241001", Centre.at(-3, -5));
		MemberActivity centre = Centre.open().get();
		Shop.waitUntil(() -> text(centre, R.id.account_safe_leve_tv).length() > 0
				&& text(centre, R.id.member_enable_money_tv).equals("1524.00"));
		assertEquals("member_centre", text(centre, R.id.member_user_tv));
		assertEquals("135****0001", text(centre, R.id.member_phone_tv));
		assertEquals("24.00", text(centre, R.id.member_all_profit_money_tv));
		assertEquals("1", text(centre, R.id.card_num_tv));
		assertEquals("中", text(centre, R.id.account_safe_leve_tv));
		assertEquals(1524.0, new AccountDao().findMemberById(centre).getBalance(), 0.001);
		assertEquals("50", new MemberSafeDao().findMemberSafeById(centre, m.user_id).getScore());

		int[] rows = { R.id.acount_money_ly, R.id.account_loan_ly, R.id.account_profit_ly, R.id.account_cardcoupons_ly,
				R.id.account_safe_ly, R.id.account_gesture_pass_ly, R.id.account_login_pass_ly, R.id.account_apay_ly,
				R.id.account_inviation_layout, R.id.fengxuan_iv };
		String[] screens = { "MemberAccountActivity", "MemberTradeActivity", "MemberPaymentActivity", "CardCouponsActivity",
				"MemberSafeActivity", "GestureModifyActivity", "MemberModifyPassActivity", "MemberHuifuActivity",
				"InvitationActivity", "WebViewActivity" };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(screens[i], Centre.opens(centre, centre.findViewById(rows[i])));
		}

	}

	/** Job 2: the account's sums, and its money log one page at a time as the list is pulled up. */
	@Test
	public void accountDetail() {
		ShopServer.Member m = Centre.member("member_account", "13500000002");
		m.balance = 300;
		m.frost = 50;
		Centre.invest(m, "20241001", Centre.at(0, -10));
		for (int i = 1; i <= 12; i++) {
			m.accountLog.add(ShopServer.map("type", i % 3 == 0 ? "cash" : "recharge", "money", i * 10.0, "addtime", 1700000000L + i));
		}
		MemberActivity centre = Centre.open().get();
		Shop.waitUntil(() -> text(centre, R.id.member_enable_money_tv).equals("300.00"));
		Shop.click(centre, R.id.acount_money_ly);
		MemberAccountActivity account = Shop.next(centre, MemberAccountActivity.class);
		assertEquals("1374.00", text(account, R.id.my_accout_money));
		assertEquals("1000.00", text(account, R.id.member_account_principal_tv));
		assertEquals("24.00", text(account, R.id.member_account_revenue_tv));
		assertEquals("50.00", text(account, R.id.member_account_frozen_money_tv));
		assertEquals("300.00", text(account, R.id.member_account_enable_money_tv));

		ListView list = account.findViewById(R.id.list);
		Shop.waitUntil(() -> list.getAdapter().getCount() == 10);
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("提现", Shop.text(newest, R.id.account_trade_type));
		assertEquals("-120.00", Shop.text(newest, R.id.account_trade_money));
		account.onFooterRefresh((PullToRefreshView) account.findViewById(R.id.refresh));
		Shop.waitUntil(() -> list.getAdapter().getCount() == 12);
		assertEquals("+10.00", Shop.text(list.getAdapter().getView(11, null, list), R.id.account_trade_money));
	}

	/** Job 11: the disclosure page from home; its "login now" signs in and opens the member centre. */
	@Test
	public void disclosure() {
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.home_disclosure_layout);
		InvitationContentActivity page = Shop.next(home, InvitationContentActivity.class);
		WebView web = page.findViewById(R.id.webview);
		String html = Centre.get(shadowOf(web).getLastLoadedUrl());
		assertTrue(html.contains("js.showlogin()"));
		View login = page.findViewById(R.id.right);
		assertEquals(View.GONE, login.getVisibility());
		Centre.js(web, "showlogin");
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals("MemberLoginActivity", Centre.opens(page, login));

		Shop.signedIn("member_disclose", "13500000011");
		assertEquals("MemberActivity", Centre.opens(page, login));
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
