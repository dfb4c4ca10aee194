/*
 * Checks a tender's detail screen over the three pages of its ViewPager: base information, the
 * loan description with pictures, and the investment records. It also provides open(index), which
 * the other tender tests use to reach a detail through the home screen, the tender list and a row
 * click. Each step waits for content that arrives from the server before reading it.
 */
package com.selrenix.shop.tender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.tender.TenderListActivity;
import com.selrenix.shop.activity.tender.info.TenderInfoActivity;
import com.selrenix.shop.view.viewpager.CustomDialog;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: a tender's detail: base information, loan details with pictures, investment records. */
@RunWith(RobolectricTestRunner.class)
public class TenderInfoTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	@Test
	public void detailShowsBaseLoanAndRecords() {
		TenderInfoActivity info = open(1);
		// The root view of tender_num_tv serves as the search root for the base page's texts.
		View base = info.findViewById(R.id.tender_num_tv).getRootView();
		assertEquals("经营贷 第2期", Shop.text(base, R.id.tender_name_tv));
		assertEquals("项目编号：20241002", Shop.text(base, R.id.tender_num_tv));
		assertEquals("6个月", Shop.text(base, R.id.tender_loan_tv));
		Map<String, Object> tender = Shop.server().tenders.get(1);
		int count = ((List<?>) tender.get("records")).size();
		// The remaining amount is the 200000 total minus borrow_account_yes, cut to whole yuan;
		// for example yes = 20000.0 gives 180000元.
		assertEquals((int) (200000 - (Double) tender.get("borrow_account_yes")) + "元", Shop.text(base, R.id.tender_smoney_tv));
		// One person is counted per investment record.
		assertEquals(count + "人", Shop.text(base, R.id.tender_peopel_tv));
		assertTrue(info.findViewById(R.id.loan_btn).isEnabled());

		ViewPager pager = (ViewPager) info.findViewById(R.id.pager);
		pager.setCurrentItem(1);
		// The loan page is built only when the pager reaches it, so pic_ly may be null until then.
		Shop.waitUntil(() -> info.findViewById(R.id.pic_ly) != null && info.findViewById(R.id.pic_ly).isShown());
		assertEquals("经营贷 第2期：借款用于企业短期资金周转。", Shop.text(info.findViewById(R.id.pic_ly).getRootView(),
				R.id.tender_loan_info_tv).trim());
		// pic_ly holds its own picture pager; a child whose left edge equals the scroll offset is
		// the page currently in view.
		ViewGroup pics = (ViewGroup) info.findViewById(R.id.pic_ly).findViewById(R.id.pager);
		for (int i = 0; i < pics.getChildCount(); i++) {
			if (pics.getChildAt(i).getLeft() == pics.getScrollX()) {
				pics.getChildAt(i).findViewById(R.id.tender_info_loan_pic2).performClick();
			}
		}
		// Several dialogs may be showing, so the picture viewer is picked out as the CustomDialog.
		Dialog photos = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialog).findFirst().get();
		// Opening from tender_info_loan_pic2 puts the viewer on the second of three pictures.
		assertEquals("2/3", Shop.text(photos.getWindow().getDecorView(), R.id.positon_tv));
		photos.findViewById(R.id.close_btn).performClick();
		assertTrue(!photos.isShowing());

		pager.setCurrentItem(2);
		// The records page loads its list late, so the test waits until the count matches the
		// server's records.
		Shop.waitUntil(() -> info.findViewById(R.id.list) != null && ((ListView) info.findViewById(R.id.list)).getCount() == count);
		ListView records = (ListView) info.findViewById(R.id.list);
		View first = records.getAdapter().getView(0, null, records);
		assertEquals("1", Shop.text(first, R.id.tender_invest_order));
		// The first record's phone shows only its first three and last four digits.
		assertEquals("139****0200", Shop.text(first, R.id.tender_invest_peo));
		assertEquals("20000.00元", Shop.text(first, R.id.tender_invest_money));
	}

	/** The detail of the list's row at index, opened from the home screen. */
	static TenderInfoActivity open(int index) {
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.all_tender_ly);
		TenderListActivity list = Shop.next(home, TenderListActivity.class);
		LinearLayout rows = (LinearLayout) list.findViewById(R.id.tender_list);
		// The list fills its rows after a request, and row index exists only once there are more
		// than index rows.
		Shop.waitUntil(() -> rows.getChildCount() > index);
		rows.getChildAt(index).performClick();
		TenderInfoActivity info = Shop.next(list, TenderInfoActivity.class);
		// The project number is filled from the server's reply, so a non-empty text means the
		// detail has loaded.
		Shop.waitUntil(() -> info.findViewById(R.id.tender_num_tv) != null
				&& Shop.text(info.findViewById(R.id.tender_num_tv).getRootView(), R.id.tender_num_tv).length() > 0);
		return info;
	}
}
