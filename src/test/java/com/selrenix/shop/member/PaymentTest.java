package com.selrenix.shop.member;

import static com.selrenix.shop.member.Centre.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.payment.MemberPaymentActivity;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.view.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	private static String month(Calendar c) {
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
	}

	private static void shows(MemberPaymentActivity p, Calendar month, String total) {
		Shop.waitUntil(() -> text(p, R.id.member_payment_profit_money_tv).equals("本月待收：" + total + "元"));
		assertEquals(month(month), text(p, R.id.current_date_tv));
	}

	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	/** Job 5: the month's repayments on the calendar with the month's total; arrows, swipes and "this month" move it. */
	@Test
	public void repaymentCalendar() throws ReflectiveOperationException {
		ShopServer.Member m = Centre.member("member_payment", "13500000006");
		Calendar due = Centre.at(1, 0);
		due.set(Calendar.DAY_OF_MONTH, 15);
		Calendar invested = (Calendar) due.clone();
		invested.add(Calendar.MONTH, -3);
		Centre.invest(m, "20241001", invested);
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_profit_ly);
		MemberPaymentActivity p = Shop.next(centre, MemberPaymentActivity.class);
		Calendar now = Calendar.getInstance();
		shows(p, now, "0.00");

		Shop.click(p, R.id.right_arr_iv);
		shows(p, due, "1024.00");
		ListView list = p.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("车贷周转 第1期 第1期 1024.00", Shop.text(row, R.id.member_payment_name_tv) + " "
				+ Shop.text(row, R.id.member_payment_order_name_tv) + " " + Shop.text(row, R.id.member_payment_money_tv));
		java.lang.reflect.Field marks = CalendarView.class.getDeclaredField("mMap");
		marks.setAccessible(true);
		String day = String.format("%tF", due);
		assertTrue(((Map<?, ?>) marks.get(p.findViewById(R.id.calendar))).containsKey(day));
		list.performItemClick(row, 0, 0);
		assertEquals("20241001", shadowOf(p).getNextStartedActivity().getStringExtra("borrow_nid"));

		swipe(p.findViewById(R.id.calendar), 50, 400);
		shows(p, now, "0.00");
		assertTrue(((Map<?, ?>) marks.get(p.findViewById(R.id.calendar))).isEmpty());
		Shop.click(p, R.id.left_arr_iv);
		Calendar before = Calendar.getInstance();
		before.add(Calendar.MONTH, -1);
		Shop.waitUntil(() -> text(p, R.id.current_date_tv).equals(month(before)));
		Shop.click(p, R.id.right_two);
		shows(p, now, "0.00");
		swipe(p.findViewById(R.id.calendar), 400, 50);
		shows(p, due, "1024.00");
	}
}
