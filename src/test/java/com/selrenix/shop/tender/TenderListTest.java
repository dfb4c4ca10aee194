/*
 * Covers the tender list reached from the home screen. It checks the first page of five rows,
 * their fields, icons and running countdown, then pulls up to load a second page of three rows and
 * an end-of-data toast, and checks that a row click passes its borrow_nid. It then makes a later
 * tender open now and passes an hour, so its countdown ends and page 1 reloads, and checks it
 * shows as raising; the tender's fields are restored in finally. Last, it destroys the activity
 * while a header refresh is in flight and waits for the late reply. An ActivityController is used
 * so the test can drive the lifecycle itself.
 */
package com.selrenix.shop.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.tender.TenderListActivity;
import com.selrenix.shop.activity.tender.info.TenderInfoActivity;
import com.selrenix.shop.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Job 1: the tender list from the home screen, its pages, and a row opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class TenderListTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	@Test
	public void listShowsTendersPagesAndOpensDetail() {
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.all_tender_ly);
		// The list is built from the intent the home screen started, so it gets the same extras as
		// in the app.
		ActivityController<TenderListActivity> screen = Robolectric.buildActivity(TenderListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		TenderListActivity list = screen.get();
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.tender_list);
		// The first page holds five tenders.
		Shop.waitUntil(() -> rows.getChildCount() == 5);

		View loan = rows.getChildAt(1);
		assertEquals("经营贷 第2期", Shop.text(loan, R.id.tender_name_tv));
		assertEquals("10+1", Shop.text(loan, R.id.money_rate_tv));
		assertEquals("6个月", Shop.text(loan, R.id.life_loan_tv) + Shop.text(loan, R.id.life_loan_unit_tv));
		// The 200000 amount is shown in units of 万 (ten thousand), as 20 and 万元.
		assertEquals("20万元", Shop.text(loan, R.id.tender_money_tv) + Shop.text(loan, R.id.tender_money_unit_tv));
		assertEquals(R.drawable.home_credit_icon, icon(loan, R.id.type_mark_iv));
		assertEquals(View.VISIBLE, loan.findViewById(R.id.loan_pro_rb).getVisibility());
		String left = Shop.text(loan, R.id.tender_time_tv);
		// Passing two seconds must change the countdown text, which shows that the timer runs.
		Shop.pass(2000);
		assertNotEquals(left, Shop.text(loan, R.id.tender_time_tv));
		assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.newbie_mark_iv).getVisibility());

		pullUp(list);
		// The second page adds three rows, making eight.
		Shop.waitUntil(() -> rows.getChildCount() == 8);
		assertEquals(R.drawable.tender_repayment, icon(rows.getChildAt(5), R.id.loan_yw_iv));
		assertEquals(R.drawable.cb_tender, icon(rows.getChildAt(7), R.id.loan_yw_iv));
		pullUp(list);
		assertEquals("没有更多数据了", Shop.toast());
		// The third pull only shows the end-of-data toast and adds no row.
		assertEquals(8, rows.getChildCount());

		loan.performClick();
		assertEquals("20241002", shadowOf(list).getNextStartedActivity().getStringExtra("borrow_nid"));

		// the tender that opens later: its countdown ends, page 1 reloads, and it is served as raising
		Map<String, Object> later = Shop.server().tenders.get(7);
		// put returns the old start time, which finally puts back; the new value is now, in
		// seconds.
		Object start = later.put("borrow_start_datetime", System.currentTimeMillis() / 1000);
		try {
			// After an hour the countdown of the tender that now opens has run out, which reloads
			// page 1 back to five rows.
			Shop.pass(3600_000);
			Shop.waitUntil(() -> rows.getChildCount() == 5);
			// The tender is row 7, which lies on page 2, so the test loads page 2 again to reach
			// it.
			pullUp(list);
			Shop.waitUntil(() -> rows.getChildCount() == 8);
			assertEquals(View.VISIBLE, rows.getChildAt(7).findViewById(R.id.loan_pro_rb).getVisibility());
		} finally {
			// Map.of rejects null values, so this restore needs the tender to have had a start
			// time.
			later.putAll(Map.of("borrow_start_datetime", start, "borrow_status_nid", "pre_loan"));
		}

		// left while page 1 reloads: the late reply finds the countdowns released (it crashed)
		View first = rows.getChildAt(0);
		list.onHeaderRefresh((PullToRefreshView) list.findViewById(R.id.refresh));
		// The refresh reply is still pending when the activity is destroyed.
		screen.pause().stop().destroy();
		// The row count returns to five with a new first row only if the late reply was applied
		// without an exception.
		Shop.waitUntil(() -> rows.getChildCount() == 5 && rows.getChildAt(0) != first);
	}

	private static int icon(View row, int id) {
		// The shadow gives the resource id the drawable was made from, which is compared with the
		// expected icon.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Scrolls to the end of the list and drags it up past the footer, as a finger would. */
	private static void pullUp(TenderListActivity list) {
		PullToRefreshView refresh = (PullToRefreshView) list.findViewById(R.id.refresh);
		// Child 1 of PullToRefreshView is the scrolling content.
		ScrollView scroll = (ScrollView) refresh.getChildAt(1);
		// The view must already be scrolled to its end, or the upward drag would only scroll the
		// content.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y: a press at 200, then moves to 150 and -600, an 800-pixel
		// drag upward, released at -600.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 200 }, { MotionEvent.ACTION_MOVE, 150 },
				{ MotionEvent.ACTION_MOVE, -600 }, { MotionEvent.ACTION_UP, -600 } };
		for (int[] m : moves) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
		}
		// Passing zero time lets the work that the drag posted run before the caller checks the
		// rows.
		Shop.pass(0);
	}
}
