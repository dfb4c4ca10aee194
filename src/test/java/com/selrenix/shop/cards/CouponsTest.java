/*
 * Covers the coupon hub and its red-packet and interest-coupon lists. Coupons are given to a
 * signed-in member through CardApi, the hub is started with the counts as extras, and each list is
 * read from the fragment the ViewPager registers for its tab. Lists load ten rows per page, and
 * pulling up asks for the next page until the server has no more. A failed or refused page request
 * is asked for again by the next pull.
 */
package com.selrenix.shop.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.cardcoupons.CardCouponsActivity;
import com.selrenix.shop.activity.member.cardcoupons.hongbao.CardHongbaoActivity;
import com.selrenix.shop.activity.member.cardcoupons.hongbao.fragment.CardHongbaoFragment;
import com.selrenix.shop.activity.member.cardcoupons.jiaxi.CardJiaxiActivity;
import com.selrenix.shop.activity.tender.TenderListActivity;
import com.selrenix.shop.server.CardApi;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: the coupon hub, the red-packet and interest coupon lists (three tabs, paged by pulling up). */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/** The hub as MemberActivity.onClick (account_cardcoupons_ly) starts it: the account's two counts as extras. */
	static CardCouponsActivity hub(int hongbao, int jiaxi) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardCouponsActivity.class)
				.putExtra("member_hongbao_num", hongbao).putExtra("member_jiaxi_num", jiaxi);
		return Robolectric.buildActivity(CardCouponsActivity.class, intent).setup().get();
	}

	/**
	 * Red packet i is worth i with a threshold of i*100, all of type "1" and over one validity
	 * window. Row 0 therefore shows 1, and the pages are easy to count.
	 */
	static void redPackets(ShopServer.Member m, int n) {
		for (int i = 1; i <= n; i++)
			CardApi.give(m, "1", String.valueOf(i), null, "红包" + i, "单笔投资满" + i * 100 + "元可用",
					"2024-01-01 00:00:00", "2030-12-31 23:59:59");
	}

	/** The list of tab {@code tab} of a coupon list screen. */
	static ListView list(FragmentActivity a, int tab) {
		// FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>.
		// The fragment exists only once the pager has created that page.
		View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
		return (ListView) page.findViewById(R.id.list);
	}

	static void tab(FragmentActivity a, int tab) {
		((ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(tab).performClick();
		Shop.pass(10);
	}

	static void pullUp(FragmentActivity a, int tab) {
		CardHongbaoFragment f = (CardHongbaoFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
		// Calls the footer callback directly, as a pull-up on the PullToRefreshView would. The
		// cast holds for the red-packet screen's tabs.
		f.onFooterRefresh((PullToRefreshView) f.getView().findViewById(R.id.refresh));
	}

	@Test
	public void hubAndLists() {
		Shop.start(HomeActivity.class);
		ShopServer.Member m = Shop.signedIn("cards_hub", "13400000001");
		redPackets(m, 12);
		// An extra packet set to status 3 belongs only to the used tab, tab 1, so the unused tab
		// holds exactly the other 12.
		CardApi.give(m, "1", "88", null, "已用红包", "无门槛", "2024-01-01 00:00:00", "2030-12-31 23:59:59").put("status", "3");
		// Type "2" with rate 1.5 is the member's one interest coupon.
		CardApi.give(m, "2", null, "1.5", "加息券", "投资30天以上可用", "2024-01-01 00:00:00", "2030-12-31 23:59:59");

		CardCouponsActivity hub = hub(13, 1);
		assertEquals("13", ((android.widget.TextView) hub.findViewById(R.id.honbao_num_tv)).getText().toString());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.jiaxi_num_tv).getVisibility());

		Shop.click(hub, R.id.hongbao_list_ly);
		CardHongbaoActivity packets = Shop.next(hub, CardHongbaoActivity.class);
		ListView unused = list(packets, 0);
		// The first page holds 10 of the 12 unused packets.
		Shop.waitUntil(() -> unused.getCount() == 10);
		View row = unused.getAdapter().getView(0, null, unused);
		assertEquals("1", Shop.text(row, R.id.card_hongbao_money_tv));
		assertEquals("未使用", Shop.text(row, R.id.card_user_status_tv));
		assertEquals("有效期：2024-01-01至2030-12-31", Shop.text(row, R.id.card_user_time_tv));
		// The second pull adds the remaining 2, making 12; the third finds nothing more and only
		// shows a toast.
		pullUp(packets, 0);
		Shop.waitUntil(() -> unused.getCount() == 12);
		pullUp(packets, 0);
		assertEquals("没有更多数据了", Shop.toast());
		// Clicking an unused packet opens the tender list; clicking a used one, below, starts
		// nothing.
		unused.performItemClick(row, 0, 0);
		assertEquals(TenderListActivity.class.getName(), shadowOf(packets).getNextStartedActivity().getComponent().getClassName());

		tab(packets, 2);
		// The member has no coupons for tab 2, so its list shows the empty view.
		assertEquals(View.VISIBLE, list(packets, 2).getEmptyView().getVisibility());
		tab(packets, 1);
		ListView used = list(packets, 1);
		Shop.waitUntil(() -> used.getCount() == 1);
		View usedRow = used.getAdapter().getView(0, null, used);
		assertEquals("已使用", Shop.text(usedRow, R.id.card_user_status_tv));
		used.performItemClick(usedRow, 0, 0);
		assertNull(shadowOf(packets).getNextStartedActivity());

		Shop.click(hub, R.id.jiaxi_list_ly);
		CardJiaxiActivity rates = Shop.next(hub, CardJiaxiActivity.class);
		ListView jiaxi = list(rates, 0);
		Shop.waitUntil(() -> jiaxi.getCount() == 1);
		assertEquals("1.5", Shop.text(jiaxi.getAdapter().getView(0, null, jiaxi), R.id.card_jiaxi_tv));
	}

	/** A page whose request fails, or is refused with an error code, is asked for again by the next pull. */
	@Test
	public void failedPageIsLoadedByTheNextPull() {
		Shop.start(HomeActivity.class);
		redPackets(Shop.signedIn("cards_pages", "13400000002"), 12);
		CardHongbaoActivity packets = Robolectric.buildActivity(CardHongbaoActivity.class).setup().get();
		ListView unused = list(packets, 0);
		Shop.waitUntil(() -> unused.getCount() == 10);
		String server = System.getProperty("shop.server");
		// Pointing shop.server at a port nothing listens on makes the page request fail; the wait
		// is for the loading dialog to close. The finally block restores the real server.
		System.setProperty("shop.server", "http://127.0.0.1:1");
		try {
			pullUp(packets, 0);
			Shop.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			System.setProperty("shop.server", server);
		}
		// Answers mycard_list with code 205, which the app shows as its signature toast. put
		// returns the old handler so that finally can put it back.
		ShopServer.Handler list = Shop.server().handlers.put("mycard_list", f -> ShopServer.code("205"));
		try {
			pullUp(packets, 0);
			Shop.waitUntil(() -> "签名不正确".equals(Shop.toast()));
		} finally {
			Shop.server().handlers.put("mycard_list", list);
		}
		// Neither failure moved the page counter, so this pull still asks for the second page and
		// the list reaches 12.
		pullUp(packets, 0);
		Shop.waitUntil(() -> unused.getCount() == 12);
	}
}
