package com.selrenix.shop.member;

import static com.selrenix.shop.member.Centre.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.safe.MemberSafeActivity;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPingguActivity;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPinggujieguActivity;
import com.selrenix.shop.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AssessTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/** The assessment page answered as given: its app://submit: link, then the result screen it leads to. */
	private static MemberPinggujieguActivity answer(Activity from, String answers) {
		WebView web = Shop.next(from, MemberPingguActivity.class).findViewById(R.id.webview);
		String page = Centre.get(shadowOf(web).getLastLoadedUrl());
		assertTrue(page.contains("app://submit:") && page.contains("5. "));
		Centre.follow(web, "app://submit:" + answers);
		Activity assess = (Activity) web.getContext();
		Shop.waitUntil(assess::isFinishing);
		return Shop.next(assess, MemberPinggujieguActivity.class);
	}

	/** Job 10: the answers give the grade, date and tries left; the last try turns the retake button off. */
	@Test
	public void riskAssessment() {
		ShopServer.Member m = Centre.member("member_assess", "13500000012");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		m.assess_time = year + "-01-01";
		m.assess_num = 2;
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_safe_ly);
		MemberSafeActivity safe = Shop.next(centre, MemberSafeActivity.class);
		Shop.click(safe, R.id.member_safe_pinggu_ly);
		MemberPinggujieguActivity result = answer(safe, "1=D&2=D&3=C&4=D&5=D");
		String today = String.format("%tF", Calendar.getInstance());
		assertEquals("评估时间：" + today, text(result, R.id.pinggu_time_tv));
		assertEquals("进取型", text(result, R.id.pinggu_jiegu_tv));
		assertEquals("今年还可以评估1次", text(result, R.id.pinggu_info_tv));
		assertEquals(5, m.assess_grade);

		Shop.click(result, R.id.pinggu_btn);
		result = answer(result, "1=A&2=B&3=A&4=A&5=A");
		assertEquals("保守型", text(result, R.id.pinggu_jiegu_tv));
		assertFalse(result.findViewById(R.id.pinggu_btn).isEnabled());
		assertEquals("今年评估次数已到3次上限，" + (year + 1) + "-1-1后可重新评估", text(result, R.id.pinggu_info_tv));
		assertEquals(0, m.assess_num);
	}
}
