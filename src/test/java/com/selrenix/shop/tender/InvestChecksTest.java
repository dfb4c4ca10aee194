/*
 * Checks the gates that the invest button on a tender's detail passes through before it starts
 * TenderInfoInvestActivity: sign-in, risk assessment, a payment account, a risk grade that matches
 * the tender, and a tender that refuses members who have invested before. Each test opens a row
 * through TenderInfoTest.open, clicks loan_btn and then checks the toast, dialog or started
 * activity that results. Two records of the member are involved: the ShopServer.Member held by the
 * server, and MApplication.mMember on the app side, which investor() sets from the server record.
 * In the first test each later gate only runs once the screen of the gate before it has finished.
 */
package com.selrenix.shop.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.member.huifu.MemberOpenHuifuActivity;
import com.selrenix.shop.activity.member.login.MemberLoginActivity;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPingguActivity;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPinggujieguActivity;
import com.selrenix.shop.activity.tender.info.TenderInfoActivity;
import com.selrenix.shop.activity.tender.info.invest.TenderInfoInvestActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.model.Borrow;
import com.selrenix.shop.model.Member;
import com.selrenix.shop.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the checks before the investment form opens. */
@RunWith(RobolectricTestRunner.class)
public class InvestChecksTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	@Test
	public void signInAssessmentAndPaymentAccountLeadToTheForm() {
		// Row 1 is borrow 20241002, which the last assertion of the first test expects in the
		// form's extras.
		TenderInfoActivity info = TenderInfoTest.open(1);
		Shop.click(info, R.id.loan_btn);
		// No member is signed in yet, so the first click only leads to the login screen.
		assertEquals(MemberLoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// The member is signed in but has no assessment or payment account yet, so the next click
		// stops at the assessment gate.
		ShopServer.Member m = Shop.signedIn("tender_gates", "13300000001");
		Shop.click(info, R.id.loan_btn);
		assertEquals("请先完成风险评估", Shop.toast());
		MemberPingguActivity pinggu = Shop.next(info, MemberPingguActivity.class);
		assertTrue(shadowOf((WebView) pinggu.findViewById(R.id.webview)).getLastLoadedUrl().contains("assess"));
		WebView page = pinggu.findViewById(R.id.webview);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://submit:1=A&2=A&3=A&4=A&5=A");
		// The activity finishes only after the submission has been handled, so the test waits
		// before it looks for the result screen.
		Shop.waitUntil(pinggu::isFinishing);
		// The test does not click loan_btn again: closing the result screen is enough for the
		// detail to rerun its checks, which now stop at the payment account.
		Shop.click(Shop.next(pinggu, MemberPinggujieguActivity.class), R.id.left);

		assertEquals("请先开通汇付账户", Shop.toast());
		MemberOpenHuifuActivity huifu = Shop.next(info, MemberOpenHuifuActivity.class);
		WebView web = (WebView) huifu.findViewById(R.id.webview);
		// The account page writes its HTML through loadDataWithBaseURL once its request returns,
		// and the gateway can only be driven after that.
		Shop.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		Shop.gateway(web, "confirm", "");
		Shop.waitUntil(huifu::isFinishing);
		assertEquals("成功开通实名认证", Shop.toast());
		// The server record and the app's member must both show the open account, because the form
		// is only started when the app-side check passes.
		assertTrue(m.open_chinapnr && MApplication.mMember.isOpen_chinapnr());
		// The form again starts without another click once the account page closes.
		Intent form = shadowOf(info).getNextStartedActivity();
		assertEquals(TenderInfoInvestActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("20241002", ((Borrow) form.getSerializableExtra("borrow")).getBorrow_nid());
	}

	@Test
	public void gradeBelowTheTenderShowsTheDialog() {
		// Grade 20 is below what tender 2 asks for, so the click shows the reassessment dialog
		// instead of the form.
		investor("tender_low", "13300000002", 20);
		TenderInfoActivity info = TenderInfoTest.open(2);
		Shop.click(info, R.id.loan_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("该项目投资人条件为风险承受能力\"积极型\",您可重新评估后进行投资", Shop.text(dialog.getWindow().getDecorView(), R.id.dialog_title_tv));
		dialog.findViewById(R.id.del_btn).performClick();
		assertEquals(MemberPingguActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// With assess_num at 0 the same dialog offers to browse other tenders, and its del_btn
		// then closes the detail.
		MApplication.mMember.setAssess_num(0);
		Shop.click(info, R.id.loan_btn);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("浏览其他项目", Shop.text(dialog.getWindow().getDecorView(), R.id.del_btn));
		dialog.findViewById(R.id.del_btn).performClick();
		assertTrue(info.isFinishing());
	}

	@Test
	public void newcomerTenderIsRefusedOnceTheMemberHasInvested() {
		ShopServer.Member m = investor("tender_newbie", "13300000003", 20);
		TenderInfoActivity info = TenderInfoTest.open(3);
		Shop.click(info, R.id.loan_btn);
		// The newcomer check finishes after the click returns, so the test waits for the started
		// activity before reading it.
		Shop.waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
		assertEquals(TenderInfoInvestActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		// Adding any investment to the server record turns the member into an existing investor
		// for the next check.
		m.investments.add(ShopServer.map("borrow_nid", "20241002", "account", 1000.0));
		Shop.click(info, R.id.loan_btn);
		Shop.waitUntil(() -> "尊敬的老用户，您需移步其他项目哦~".equals(Shop.toast()));
		// getNextStartedActivity consumed the form started earlier, so null here means the refused
		// click started nothing new.
		assertEquals(null, shadowOf(info).getNextStartedActivity());
	}

	/** A signed-in member with a payment account and this risk grade. */
	static ShopServer.Member investor(String username, String phone, int grade) {
		ShopServer.Member m = Shop.signedIn(username, phone);
		m.assess_grade = grade;
		m.open_chinapnr = true;
		// The JSON round trip builds a separate copy, so later edits to m change only the server
		// side, not MApplication.mMember.
		MApplication.mMember = JSON.parseObject(m.json().toJSONString(), Member.class);
		return m;
	}
}
