/*
 * Robolectric tests of the member centre's safety pages against ShopServer. Each test makes a
 * member with Centre.member, changes that member's server fields, opens the member centre and
 * follows its links. safe() adds one default bank card and returns the safety centre only after
 * its card count reads one, so later reads see loaded data. card() builds one bank-list row and
 * checks it, and answer() submits the assessment web page and returns the result screen.
 * Multi-view assertions compare the views' texts joined by single spaces.
 */
package com.selrenix.shop.member;

import static com.selrenix.shop.member.Centre.text;
import static com.selrenix.shop.member.Centre.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.huifu.MemberHuifuActivity;
import com.selrenix.shop.activity.member.safe.MemberSafeActivity;
import com.selrenix.shop.activity.member.safe.bank.MemberBankListActivity;
import com.selrenix.shop.activity.member.safe.bank.MemberWebViewBankActivity;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPingguActivity;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPinggujieguActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SafeTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/** The member with a card, and the safety centre opened from the member centre once it shows it. */
	private static MemberSafeActivity safe(ActivityController<MemberActivity> c, ShopServer.Member m, String bank, String card) {
		// The card is put on the server member before the centre is opened. IsDefault "Y" makes it
		// the row that card() later expects to show the normal-card label.
		m.bankCards.add(ShopServer.map("BankId", bank, "CardId", card, "UsrName", "张三", "IsDefault", "Y"));
		Shop.click(c.get(), R.id.account_safe_ly);
		MemberSafeActivity safe = Shop.next(c.get(), MemberSafeActivity.class);
		// Waiting for 1张 shows the safety centre has fetched the member's cards, so callers assert
		// loaded values rather than layout defaults.
		Shop.waitUntil(() -> text(safe, R.id.member_safe_bangcar_tv).equals("1张"));
		return safe;
	}

	/** Job 7: phone, real name, cards and assessment as the server has them; signing out clears the member and gesture and closes the centre. */
	@Test
	public void safetyCentre() {
		ShopServer.Member m = Centre.member("member_safe", "13500000008");
		// Stores gesture 1235 locally for this member before the member centre is opened.
		new MemberDao().updateMemberCheckCode(MApplication.applicationContext, m.user_id, "1235");
		ActivityController<MemberActivity> c = Centre.open();
		Shop.waitUntil(() -> text(c.get(), R.id.account_safe_leve_tv).equals("中"));
		MemberSafeActivity safe = safe(c, m, "CCB", "6227000000005678");
		// Expects score 50, the verified real name, the not-yet-assessed state and the phone
		// masked to its first three and last four digits (13500000008 becomes 135****0008).
		assertEquals("50 已认证 135****0008 未评估", texts(safe, R.id.member_safe_leve_fen_tv, R.id.member_safe_realname_tv,
				R.id.member_safe_bangphone_tv, R.id.member_safe_pinggu_tv));
		// The names returned here are compared with the simple class names of the pages the two
		// rows should start.
		assertEquals("MemberPingguActivity", Centre.opens(safe, safe.findViewById(R.id.member_safe_pinggu_ly)));
		assertEquals("MemberBankListActivity", Centre.opens(safe, safe.findViewById(R.id.member_safe_bangcar_ly)));

		// Signing out must finish the safety centre and clear the member from memory, from the
		// preferences and from MemberDao.
		Shop.click(safe, R.id.logout_btn);
		assertTrue(safe.isFinishing());
		assertNull(MApplication.mMember);
		assertNull(SPUtils.create(safe).get(MemberConstans.MEMBER_ID));
		assertNull(new MemberDao().findMemberById(safe, m.user_id));
		// Bringing the member centre back to the front after sign-out makes it finish, because no
		// member is left.
		c.pause().stop().restart().start().resume();
		assertTrue(c.get().isFinishing());
	}

	private static void card(ListView list, int row, int icon, String shown, boolean normal) {
		// Building the row straight from the adapter checks what the list would show, with no
		// scrolling or layout involved.
		View v = list.getAdapter().getView(row, null, list);
		// The icon is compared by the resource it was created from, e.g. R.drawable.icbc for
		// BankId ICBC.
		assertEquals(icon, shadowOf(((ImageView) v.findViewById(R.id.bank_car_icon_iv)).getDrawable()).getCreatedFromResId());
		assertEquals(shown, texts(v, R.id.bank_name_tv, R.id.bang_car_end_num_tv, R.id.bang_car_real_name_tv));
		// The normal-card label must be visible only on the default card: true for the first card,
		// false for the one bound later.
		assertEquals(normal, v.findViewById(R.id.member_safe_bank_list_item_normal_car_tv).getVisibility() == View.VISIBLE);
	}

	/** Job 8: the cards with their bank's icon and name; adding one goes through the gateway's bind page. */
	@Test
	public void bankCards() {
		ShopServer.Member m = Centre.member("member_bank", "13500000009");
		MemberSafeActivity safe = safe(Centre.open(), m, "ICBC", "6222020000001234");
		Shop.click(safe, R.id.member_safe_bangcar_ly);
		ActivityController<MemberBankListActivity> banks = Centre.next(safe, MemberBankListActivity.class);
		ListView list = banks.get().findViewById(R.id.list);
		Shop.waitUntil(() -> list.getAdapter().getCount() == 1);
		// Card 6222020000001234 must show its bank's name, its last four digits 1234 and the
		// holder.
		card(list, 0, R.drawable.icbc, "中国工商银行 1234 张三", true);

		Shop.click(banks.get(), R.id.right_two);
		MemberWebViewBankActivity bind = Shop.next(banks.get(), MemberWebViewBankActivity.class);
		// The list is paused and stopped while the bind page covers it, so the restart below makes
		// it load again.
		banks.pause().stop();
		WebView web = bind.findViewById(R.id.webview);
		Shop.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		// The gateway's confirm callback carries the new card, and UsrName is the URL-encoded
		// holder shown later on the second row.
		Shop.gateway(web, "confirm", "&BankId=CMB&CardId=6225880000009876&UsrName=%E5%BC%A0%E4%B8%89");
		// Confirming starts no further page; it only marks the member as bound on the server.
		assertNull(shadowOf(bind).getNextStartedActivity());
		assertTrue(m.bind_bank);
		Shop.click(bind, R.id.left);
		// Returning to the list reloads it, and it now has two cards.
		banks.restart().start().resume();
		Shop.waitUntil(() -> list.getAdapter().getCount() == 2);
		card(list, 1, R.drawable.cmb, "招商银行 9876 张三", false);
		assertTrue(MApplication.m_safe_redown_data);
	}

	/** Job 9: the payment account's id and money. */
	@Test
	public void paymentAccount() {
		ShopServer.Member m = Centre.member("member_huifu", "13500000010");
		// The shown total 100.00 is balance 88.5 plus frozen 11.5, printed with two decimals.
		m.balance = 88.5;
		m.frost = 11.5;
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_apay_ly);
		MemberHuifuActivity huifu = Shop.next(centre, MemberHuifuActivity.class);
		// The account id is 6000 followed by the user id padded to eight digits, e.g. user 42
		// gives 600000000042.
		Shop.waitUntil(() -> text(huifu, R.id.huifu_tv).equals(String.format("6000%08d", m.user_id)));
		assertEquals("100.00 88.50 11.50", texts(huifu, R.id.huifu_money_tv, R.id.huifu_enable_money_tv, R.id.huifu_no_enable_money_tv));
	}

	/** The assessment page answered through its app://submit: link; the result screen it leads to. */
	private static MemberPinggujieguActivity answer(Activity from, String answers) {
		WebView web = Shop.next(from, MemberPingguActivity.class).findViewById(R.id.webview);
		assertTrue(Centre.get(shadowOf(web).getLastLoadedUrl()).contains("app://submit:"));
		Centre.follow(web, "app://submit:" + answers);
		Activity assess = (Activity) web.getContext();
		// The assessment page finishes after submitting, and the result screen is the page it
		// started.
		Shop.waitUntil(assess::isFinishing);
		return Shop.next(assess, MemberPinggujieguActivity.class);
	}

	/** Job 10: the answers give grade, date and tries left; after the last try the retake button is off. */
	@Test
	public void riskAssessment() {
		ShopServer.Member m = Centre.member("member_assess", "13500000012");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// With a date in the current year and assess_num 2, the next answer leaves one try this
		// year and the answer after that reaches the limit of 3.
		m.assess_time = year + "-01-01";
		m.assess_num = 2;
		MemberSafeActivity safe = safe(Centre.open(), m, "BOC", "6013820000004321");
		Shop.click(safe, R.id.member_safe_pinggu_ly);
		MemberPinggujieguActivity result = answer(safe, "1=D&2=D&3=C&4=D&5=D");
		// %tF prints today as year-month-day, which is the date of the new assessment.
		assertEquals("评估时间：" + String.format("%tF", Calendar.getInstance()) + " 积极型 今年还可以评估1次",
				texts(result, R.id.pinggu_time_tv, R.id.pinggu_jiegu_tv, R.id.pinggu_info_tv));
		// These mostly C and D answers are graded 30 on the server and shown as 积极型.
		assertEquals(30, m.assess_grade);
		Shop.click(result, R.id.pinggu_btn);
		result = answer(result, "1=A&2=B&3=A&4=A&5=A");
		assertEquals("保守型", text(result, R.id.pinggu_jiegu_tv));
		assertFalse(result.findViewById(R.id.pinggu_btn).isEnabled());
		// After the last try, the info names the first day of the year after the current one.
		assertEquals("今年评估次数已到3次上限，" + (year + 1) + "-1-1后可重新评估", text(result, R.id.pinggu_info_tv));
	}
}
