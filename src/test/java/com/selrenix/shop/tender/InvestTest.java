/*
 * Drives the investment form opened from a tender's detail, the payment web page the form starts,
 * and what the server holds after the gateway confirms. The first test checks the amount limits
 * and the balance check. It then picks a red packet, pays 950 of 1000 and checks the balance, the
 * card, the tender's raised scale and the new row on the records tab. The second test covers a
 * tender sold in shares, with its password dialog. The helper form() opens the form and waits for
 * it, and refused() types an amount, clicks and checks the toast.
 */
package com.selrenix.shop.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.tender.info.TenderInfoActivity;
import com.selrenix.shop.activity.tender.info.invest.InvestWebViewActivity;
import com.selrenix.shop.activity.tender.info.invest.TenderInfoInvestActivity;
import com.selrenix.shop.server.CardApi;
import com.selrenix.shop.server.ShopServer;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: the investment form, the payment page and what confirming records. */
@RunWith(RobolectricTestRunner.class)
public class InvestTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	@Test
	public void investWithARedPacketThroughTheGateway() {
		ShopServer.Member m = InvestChecksTest.investor("tender_payer", "13300000004", 20);
		// The balance is set on the server record after investor() copied it, so the 5000.00元 on
		// the form shows that the form reads it from the server.
		m.balance = 5000;
		// The packet is worth 50 and is usable from a 1000 investment, and its validity window
		// covers the current clock.
		Map<String, Object> card = CardApi.give(m, "1", "50", "0", "投资红包", "投资满1000元可用",
				"2024-01-01 00:00:00", "2099-12-31 23:59:59");
		Map<String, Object> tender = Shop.server().tenders.get(1);
		// The raised amount is read before investing, so the expected scale can be worked out from
		// it afterwards.
		double yes = (Double) tender.get("borrow_account_yes");
		TenderInfoActivity info = TenderInfoTest.open(1);
		TenderInfoInvestActivity form = form(info);
		assertEquals("5000.00元", Shop.text(form.getWindow().getDecorView(), R.id.my_accout_money));
		refused(form, "50", "投资金额不能低于100元");
		refused(form, "60000", "投资金额不能高于50000元");
		// 6000 lies inside the 100 to 50000 limits but above the 5000 balance, so the balance
		// message and the not-enough label appear.
		refused(form, "6000", "可用余额不足，请先充值");
		assertTrue(form.findViewById(R.id.tender_invest_money_not_enough).isShown());

		Shop.type(form, R.id.invest_money_ed, "1000");
		// The expected profit is filled in after the amount is typed, not at once, so the test
		// waits for the text before comparing it.
		Shop.waitUntil(() -> Shop.text(form.getWindow().getDecorView(), R.id.invest_profit_money).length() > 0);
		assertEquals("55.02元", Shop.text(form.getWindow().getDecorView(), R.id.invest_profit_money));
		Shop.click(form, R.id.invest_hongbao_ly);
		// The card dialog fills its list from a request, so the test waits until the dialog with
		// choice_btn is showing.
		Shop.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.choice_btn) != null);
		Dialog cards = ShadowDialog.getLatestDialog();
		ListView list = (ListView) cards.findViewById(R.id.list);
		// Clicking the first row selects the only card, and choice_btn then applies it to the
		// form.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		cards.findViewById(R.id.choice_btn).performClick();
		assertEquals("50元", Shop.text(form.getWindow().getDecorView(), R.id.invest_card_hongbao_tv));
		// 1000 typed minus the 50 packet leaves 950 actually paid.
		assertEquals("950.00元", Shop.text(form.getWindow().getDecorView(), R.id.invest_fact_money));

		Shop.click(form, R.id.loan_btn);
		InvestWebViewActivity pay = Shop.next(form, InvestWebViewActivity.class);
		WebView web = (WebView) pay.findViewById(R.id.webview);
		// The gateway can only be driven after the payment page has loaded its HTML.
		Shop.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		Shop.gateway(web, "confirm", "");
		assertEquals("投资成功", Shop.toast());
		assertTrue(pay.isFinishing());
		// 5000 - 950 = 4050: the packet covers 50 of the 1000 invested.
		assertEquals(4050.0, m.balance, 0.001);
		// The server changes the status of the card the investment used.
		assertEquals("3", card.get("status"));
		// The scale is a percent of the 200000 total, so (yes + 1000) / 200000 × 100 = (yes +
		// 1000) / 2000; for example yes = 20000 gives 10.5.
		assertEquals((yes + 1000) / 2000, (Float) tender.get("borrow_account_scale"), 0.001);

		// The count is taken after investing, so it includes the new record, which the list shows
		// last.
		int count = ((List<?>) tender.get("records")).size();
		((ViewPager) info.findViewById(R.id.pager)).setCurrentItem(2);
		// Page 2 of the detail pager builds the records list, so the test waits until it exists
		// and has every record.
		Shop.waitUntil(() -> info.findViewById(R.id.list) != null && ((ListView) info.findViewById(R.id.list)).getCount() == count);
		ListView records = (ListView) info.findViewById(R.id.list);
		View last = records.getAdapter().getView(count - 1, null, records);
		// The investor's phone 13300000004 is masked in the middle as 133****0004.
		assertEquals("133****0004", Shop.text(last, R.id.tender_invest_peo));
		assertEquals("1000.00元", Shop.text(last, R.id.tender_invest_money));
	}

	@Test
	public void shareTenderAsksForItsPasswordAndTheGatewayChecksIt() {
		InvestChecksTest.investor("tender_shares", "13300000005", 20).balance = 5000;
		TenderInfoActivity info = TenderInfoTest.open(4);
		TenderInfoInvestActivity form = form(info);
		// Tender 4 is sold in shares, so the form shows a count field and coupons instead of an
		// amount field and red packets.
		assertTrue(form.findViewById(R.id.invest_money_lyt_count).isShown() && !form.findViewById(R.id.invest_money_lyt_money).isShown());
		assertTrue(form.findViewById(R.id.invest_coupons_ly).isShown() && !form.findViewById(R.id.invest_hongbao_ly).isShown());
		Shop.type(form, R.id.invest_money_edit_count, "201");
		Shop.click(form, R.id.loan_btn);
		// 201 is one more than the allowed 200 shares, so no dialog opens.
		assertEquals("投资份数须在1至200份之间", Shop.toast());

		Shop.type(form, R.id.invest_money_edit_count, "3");
		Shop.click(form, R.id.loan_btn);
		// Three shares pass the count check, and the form then asks for the tender's password
		// before paying.
		Dialog password = ShadowDialog.getLatestDialog();
		((TextView) password.findViewById(R.id.dialog_et_input)).setText("1111");
		password.findViewById(R.id.sure_btn).performClick();
		InvestWebViewActivity pay = Shop.next(form, InvestWebViewActivity.class);
		// Three shares are sent on as 300, so one share of this tender costs 100.
		assertEquals(300, pay.getIntent().getIntExtra("money", 0));
		// The password is checked by the gateway page, not by the form, so the message arrives
		// only after the page loads.
		Shop.waitUntil(() -> "借款密码错误".equals(Shop.toast()));
	}

	private static TenderInfoInvestActivity form(TenderInfoActivity info) {
		Shop.click(info, R.id.loan_btn);
		TenderInfoInvestActivity form = Shop.next(info, TenderInfoInvestActivity.class);
		// loan_btn is enabled only once the form has its data, so callers can type into it right
		// away.
		Shop.waitUntil(() -> form.findViewById(R.id.loan_btn).isEnabled());
		return form;
	}

	private static void refused(Activity form, String money, String why) {
		Shop.type(form, R.id.invest_money_ed, money);
		Shop.click(form, R.id.loan_btn);
		assertEquals(why, Shop.toast());
	}
}
