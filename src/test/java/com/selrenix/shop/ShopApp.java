/*
 * Smoke run of the whole start. It launches the app through Shop.start and waits until the home
 * screen's advert pager and statistics pager both have adapters. It then prints the server URL,
 * the advert count, the statistic values and the entry labels, and only asserts that the advert
 * pager has pages.
 */
package com.selrenix.shop;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.dao.GuanGaoDao;
import com.selrenix.shop.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the host launches StartActivity against the server stand-in, the splash passes and
 * the home screen shows what the server gave it. Run with: mvn -q test -Dtest=ShopApp
 */
@RunWith(RobolectricTestRunner.class)
public class ShopApp {

	@Test
	public void start() {
		ShopServer server = Shop.server();
		System.out.println("server stand-in at " + server.url());
		HomeActivity home = Shop.start(HomeActivity.class);
		ViewPager ads = (ViewPager) home.findViewById(R.id.view_pager);
		RelativeLayout tongji = (RelativeLayout) home.findViewById(R.id.tongji_rl);
		// Both adapters are set from server answers delivered on the main looper. The statistics
		// pager is the first child of tongji_rl and has no id of its own.
		Shop.waitUntil(() -> ads.getAdapter() != null && ((ViewPager) tongji.getChildAt(0)).getAdapter() != null);
		System.out.println("home screen: " + home.getClass().getSimpleName());
		// The count is read from the GuanGaoDao database, not from the pager.
		System.out.println("adverts: " + new GuanGaoDao().findGuanGao(home).size());
		ViewPager stats = (ViewPager) tongji.getChildAt(0);
		// getChildCount counts only the pages the pager has created so far, not every item of its
		// adapter.
		for (int i = 0; i < stats.getChildCount(); i++) {
			View page = stats.getChildAt(i);
			System.out.println("statistics: " + ((TextView) page.findViewById(R.id.tong_ji_item_tv_value)).getText());
		}
		// Each entry's label is the first child of its layout.
		for (int id : new int[]{R.id.all_tender_ly, R.id.my_loan_ly, R.id.home_disclosure_layout}) {
			System.out.println("entry: " + ((TextView) ((android.view.ViewGroup) home.findViewById(id)).getChildAt(0)).getText());
		}
		assertTrue(ads.getChildCount() > 0);
	}
}
