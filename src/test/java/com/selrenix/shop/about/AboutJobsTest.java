/*
 * Drives the about, feedback, loan and security screens from the home screen against ShopServer.
 * About shows the server's contact record, keeps it and dials its phone. The feedback and loan
 * forms check their fields locally, then post to the server, whose lists are inspected afterwards;
 * a repeated submission gets the server's refusal toast and the screen stays open. Each test
 * starts with Shop.fresh, and the loan tests sign in through Shop.signedIn with their own
 * usernames.
 */
package com.selrenix.shop.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.about.AboutActivity;
import com.selrenix.shop.activity.about.FeedbackActivity;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.loan.MemberLoanActivity;
import com.selrenix.shop.activity.security.SecurityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The about, feedback, loan and security screens, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobsTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/**
	 * Reads from the decor view so that the window title, android.R.id.title, is found along with
	 * the content views.
	 */
	private static String text(Activity a, int id) {
		return Shop.text(a.getWindow().getDecorView(), id);
	}

	/** Opens an item of the home screen's "more" popup. */
	private static void more(HomeActivity home, int item) {
		// right_two opens the popup. The item is clicked only after the popup shows with its
		// disclosure entry visible, and the popup must close itself afterwards.
		Shop.click(home, R.id.right_two);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.home_disclosure).getVisibility());
		pop.getContentView().findViewById(item).performClick();
		assertFalse(pop.isShowing());
	}

	private static FeedbackActivity feedback() {
		HomeActivity home = Shop.start(HomeActivity.class);
		more(home, R.id.home_about);
		AboutActivity about = Shop.next(home, AboutActivity.class);
		Shop.click(about, R.id.feedback_ly);
		return Shop.next(about, FeedbackActivity.class);
	}

	private static MemberLoanActivity loan() {
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.my_loan_ly);
		return Shop.next(home, MemberLoanActivity.class);
	}

	private static List<Map<String, Object>> loans(int userId) {
		// The filter uses equals against a boxed Integer, so it only matches if the server stores
		// user_id as an Integer; the get(0) calls in the tests depend on that.
		return Shop.server().loans.stream().filter(b -> b.get("user_id").equals(userId)).toList();
	}

	@Test
	public void aboutShowsTheServersTextKeepsItAndDialsThePhone() {
		HomeActivity home = Shop.start(HomeActivity.class);
		more(home, R.id.home_about);
		AboutActivity about = Shop.next(home, AboutActivity.class);
		// The title and version are set by the screen itself. The wait is on the phone field only;
		// the other server texts are then checked as already filled in.
		assertEquals("关于我们", text(about, android.R.id.title));
		assertEquals("1.0", text(about, R.id.app_version_tv));
		Shop.waitUntil(() -> !text(about, R.id.kefu_phone_value_tv).isEmpty());
		assertTrue(text(about, R.id.about_tv).startsWith("        本平台"));
		assertEquals("shop_service", text(about, R.id.guan_fan_weixin_tv));
		assertEquals("800012345", text(about, R.id.about_kefu_qq_value_tv));
		assertEquals("400-800-1234", text(about, R.id.kefu_phone_value_tv));
		assertEquals("客服工作：周一至周五 9:00-18:00", text(about, R.id.kefu_time_tv));

		// ACTION_DIAL only opens the dialer with the number, so no call permission is involved.
		Shop.click(about, R.id.kefu_phone_value_ly);
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getDataString());
		// left is the title bar's back button; under Robolectric, finish only marks the activity
		// as finishing.
		Shop.click(about, R.id.left);
		assertTrue(about.isFinishing());

		// Second visit: onCreate alone (no callback has run yet) shows the kept record.
		more(home, R.id.home_about);
		Activity again = Robolectric.buildActivity(AboutActivity.class,
				shadowOf(home).getNextStartedActivity()).create().get();
		assertEquals("400-800-1234", text(again, R.id.kefu_phone_value_tv));
		assertEquals("shop_service", text(again, R.id.guan_fan_weixin_tv));
	}

	@Test
	public void feedbackGoesToTheServer() {
		FeedbackActivity fb = feedback();
		assertEquals("意见反馈", text(fb, android.R.id.title));
		Shop.type(fb, R.id.feedback_content_ed, "about: 希望增加夜间模式");
		Shop.type(fb, R.id.feedback_lx_ed, "13200000001");
		Shop.click(fb, R.id.feedback_commit_btn);
		// The screen finishes only after the server accepts, so waiting for isFinishing waits for
		// the answer.
		Shop.waitUntil(fb::isFinishing);
		assertEquals("反馈数据提交成功！", Shop.toast());
		// The newest record is the last one in feedbacks; records from earlier tests stay in this
		// shared list.
		Map<String, Object> kept = Shop.server().feedbacks.get(Shop.server().feedbacks.size() - 1);
		assertEquals("about: 希望增加夜间模式", kept.get("feedback"));
		assertEquals("13200000001", kept.get("contact"));
	}

	@Test
	public void feedbackRefusesEmptyFieldsAndShowsTheRepeatAnswer() {
		FeedbackActivity fb = feedback();
		// Counted first, because the shared server already holds feedback from other tests.
		int before = Shop.server().feedbacks.size();
		Shop.type(fb, R.id.feedback_content_ed, "about: 首页加载慢");
		// The contact is empty, so the app refuses with a toast and sends nothing, as the
		// unchanged count shows later.
		Shop.click(fb, R.id.feedback_commit_btn);
		assertEquals("请填写反馈内容和联系方式", Shop.toast());
		// Spaces alone count as empty content, so the content must be trimmed before the check.
		Shop.type(fb, R.id.feedback_content_ed, "  ");
		Shop.type(fb, R.id.feedback_lx_ed, "13200000002");
		Shop.click(fb, R.id.feedback_commit_btn);
		assertEquals("请填写反馈内容和联系方式", Shop.toast());
		assertEquals(before, Shop.server().feedbacks.size());

		Shop.type(fb, R.id.feedback_content_ed, "about: 首页加载慢");
		Shop.click(fb, R.id.feedback_commit_btn);
		Shop.waitUntil(fb::isFinishing);
		// A second submission after an accepted one gets the server's refusal toast, the screen
		// stays open, and only the first is stored: before + 1.
		FeedbackActivity again = feedback();
		Shop.type(again, R.id.feedback_content_ed, "about: 还是慢");
		Shop.type(again, R.id.feedback_lx_ed, "13200000002");
		Shop.click(again, R.id.feedback_commit_btn);
		Shop.waitUntil(() -> "亲请先休息下，客服人员正在补脑哦~".equals(Shop.toast()));
		assertFalse(again.isFinishing());
		assertEquals(before + 1, Shop.server().feedbacks.size());
	}

	@Test
	public void loanGoesToTheServerOncePerMember() {
		// Signs in first; the loan is stored under the member's user_id, which loans(id) filters
		// on.
		int id = Shop.signedIn("aboutloan1", "13200000011").user_id;
		MemberLoanActivity form = loan();
		assertEquals("我要借款", text(form, android.R.id.title));
		Shop.type(form, R.id.tender_loan_people, "张三");
		Shop.type(form, R.id.tender_loan_phone, "13200000012");
		Shop.type(form, R.id.tender_loan_money, "50000");
		Shop.type(form, R.id.tender_loan_user, "店铺周转");
		Shop.click(form, R.id.loan_btn);
		Shop.waitUntil(form::isFinishing);
		assertEquals("借款数据提交成功！", Shop.toast());
		// get(0) works because this username is used only here, so the member has no earlier
		// loans.
		Map<String, Object> kept = loans(id).get(0);
		assertEquals("张三", kept.get("name"));
		assertEquals("13200000012", kept.get("phone"));
		assertEquals("50000", kept.get("money"));
		assertEquals("店铺周转", kept.get("use"));

		MemberLoanActivity second = loan();
		Shop.type(second, R.id.tender_loan_people, "张三");
		Shop.type(second, R.id.tender_loan_phone, "13200000012");
		// The purpose is left empty, yet the request still reaches the server. The server answers
		// with its already-submitted toast and stores nothing, so one loan remains.
		Shop.type(second, R.id.tender_loan_money, "80000");
		Shop.click(second, R.id.loan_btn);
		Shop.waitUntil(() -> "您已提交借款信息，我们将于1个工作日之内与您取得联系！".equals(Shop.toast()));
		assertFalse(second.isFinishing());
		assertEquals(1, loans(id).size());
	}

	@Test
	public void loanMarksAMissingNameAndAWrongPhoneAndHidesTheKeyboard() {
		int id = Shop.signedIn("aboutloan2", "13200000021").user_id;
		MemberLoanActivity form = loan();
		EditText name = form.findViewById(R.id.tender_loan_people);
		EditText phone = form.findViewById(R.id.tender_loan_phone);
		// Ten digits and no name: both fields get an error in the same click, so the check does
		// not stop at the first failure.
		Shop.type(form, R.id.tender_loan_phone, "1320000002");
		Shop.click(form, R.id.loan_btn);
		assertEquals("请输入借款人姓名", String.valueOf(name.getError()));
		assertEquals("请输入11位手机号", String.valueOf(phone.getError()));
		Shop.type(form, R.id.tender_loan_people, "李四");
		// Twelve digits are refused too, so the phone must be exactly 11 digits. The name's error
		// is cleared once a name is filled in.
		Shop.type(form, R.id.tender_loan_phone, "132000000222");
		Shop.click(form, R.id.loan_btn);
		assertNull(name.getError());
		assertEquals("请输入11位手机号", String.valueOf(phone.getError()));
		// pass(500) lets any delayed submit run; the screen still stays open and the server still
		// holds nothing.
		Shop.pass(500);
		assertFalse(form.isFinishing());
		assertTrue(loans(id).isEmpty());

		InputMethodManager imm = (InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput marks the keyboard as visible in the shadow, so the click on
		// hidden_keybord_ly has something to hide.
		imm.showSoftInput(phone, 0);
		Shop.click(form, R.id.hidden_keybord_ly);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void securityPageShowsAndCloses() {
		HomeActivity home = Shop.start(HomeActivity.class);
		// The security item is reached through the same popup as about.
		more(home, R.id.home_security);
		SecurityActivity page = Shop.next(home, SecurityActivity.class);
		assertEquals("安全保障", text(page, android.R.id.title));
		Shop.click(page, R.id.left);
		assertTrue(page.isFinishing());
	}
}
