package com.selrenix.shop.member;

import static com.selrenix.shop.member.Centre.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.cash.CashActivity;
import com.selrenix.shop.activity.cash.CashWebViewActivity;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.account.MemberAccountActivity;
import com.selrenix.shop.activity.recharge.RechargeActivity;
import com.selrenix.shop.activity.recharge.RechargeWebViewActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	private static ShopServer.Member withCard(String username, String phone) {
		ShopServer.Member m = Centre.member(username, phone);
		m.balance = 100;
		m.bankCards.add(ShopServer.map("BankId", "ICBC", "CardId", "6222020000001234", "UsrName", "张三", "IsDefault", "Y"));
		m.bind_bank = true;
		MApplication.mMember.setBind_bank(true);
		return m;
	}

	/** The amount typed, then the chinapnr page: the form loaded, ready for the gateway. */
	private static WebView form(Activity screen, int field, int button, String money, Class<? extends Activity> page) {
		Shop.type(screen, field, money);
		Shop.click(screen, button);
		WebView web = Shop.next(screen, page).findViewById(R.id.webview);
		Shop.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return web;
	}

	/** Job 3: recharge from the account (which then reloads), cash from the centre's menu, never above the balance. */
	@Test
	public void rechargeAndCash() {
		ShopServer.Member m = withCard("member_money", "13500000003");
		MemberActivity centre = Centre.open().get();
		Shop.waitUntil(() -> text(centre, R.id.member_enable_money_tv).equals("100.00"));
		Shop.click(centre, R.id.acount_money_ly);
		ActivityController<MemberAccountActivity> account = Centre.next(centre, MemberAccountActivity.class);
		Shop.click(account.get(), R.id.member_account_recharge_tv);
		RechargeActivity recharge = Shop.next(account.get(), RechargeActivity.class);
		account.pause().stop();
		Shop.waitUntil(() -> text(recharge, R.id.my_accout_money).equals("100.00"));
		WebView web = form(recharge, R.id.recharge_money_ed, R.id.recharge_btn, "50.5", RechargeWebViewActivity.class);
		Centre.pay(web, "");
		assertEquals("充值成功", Shop.toast());
		assertTrue(((Activity) web.getContext()).isFinishing());
		assertEquals(150.5, m.balance, 1e-9);
		account.restart().start().resume();
		Shop.waitUntil(() -> text(account.get(), R.id.member_account_enable_money_tv).equals("150.50"));
		ListView log = account.get().findViewById(R.id.list);
		Shop.waitUntil(() -> log.getAdapter().getCount() == 1);
		assertEquals("+50.50", Shop.text(log.getAdapter().getView(0, null, log), R.id.account_trade_money));

		Shop.click(centre, R.id.right_two);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.home_cash_money).performClick();
		CashActivity cash = Shop.next(centre, CashActivity.class);
		Shop.waitUntil(() -> text(cash, R.id.my_accout_money).equals("150.50"));
		Shop.type(cash, R.id.cash_money_ed, "150.51");
		assertFalse(cash.findViewById(R.id.cash_btn).isEnabled());
		assertEquals("提现金额不能大于150.50元", Shop.toast());
		web = form(cash, R.id.cash_money_ed, R.id.cash_btn, "50", CashWebViewActivity.class);
		Centre.pay(web, "");
		assertEquals("提现成功", Shop.toast());
		assertEquals(100.5, m.balance, 1e-9);
		assertEquals("cash", m.accountLog.get(m.accountLog.size() - 1).get("type"));
	}

	/** A payment cancelled on the gateway page fails and leaves the balance; a third cash in a day is refused. */
	@Test
	public void cancelledAndRefused() {
		ShopServer.Member m = withCard("member_refuse", "13500000004");
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.right_two);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.home_recharge_money).performClick();
		RechargeActivity recharge = Shop.next(centre, RechargeActivity.class);
		Shop.waitUntil(() -> text(recharge, R.id.my_accout_money).equals("100.00"));
		WebView web = form(recharge, R.id.recharge_money_ed, R.id.recharge_btn, "30", RechargeWebViewActivity.class);
		String order = Centre.find(shadowOf(web).getLastLoadDataWithBaseURL().data, "value=\"([^\"]+)\"");
		String gateway = Centre.get("https://www.shop.example/chinapnr/gateway?order=" + order);
		Centre.follow(web, Centre.find(gateway, "href=\"([^\"]+)\""));
		assertEquals("充值失败", Shop.toast());
		assertEquals(100, m.balance, 1e-9);

		for (int i = 0; i < 2; i++) {
			m.accountLog.add(ShopServer.map("type", "cash", "money", 1.0, "addtime", System.currentTimeMillis() / 1000));
		}
		centre.startActivity(new android.content.Intent(centre, CashActivity.class));
		CashActivity cash = Shop.next(centre, CashActivity.class);
		Shop.waitUntil(() -> text(cash, R.id.my_accout_money).equals("100.00"));
		Shop.type(cash, R.id.cash_money_ed, "10");
		Shop.click(cash, R.id.cash_btn);
		Shop.next(cash, CashWebViewActivity.class);
		Shop.waitUntil(() -> "每用户当天只能提现2次".equals(Shop.toast()));
		assertEquals(100, m.balance, 1e-9);
	}
}
