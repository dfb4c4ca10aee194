/*
 * Robolectric test of starting the app into home. It waits until both the advert pager and the
 * statistics pager inside tongji_rl have children, then compares them with what ShopServer
 * returns. The first statistic from get_statistics must appear as its name followed by its value,
 * no two shown items may be equal, and GuanGaoDao must hold as many adverts as the server has.
 * Tapping the first advert opens a WebViewActivity whose title names the advert and whose URL
 * extends that advert's url.
 */
package com.selrenix.shop.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.webview.WebViewActivity;
import com.selrenix.shop.dao.GuanGaoDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Job 1: the splash, then home with the server's adverts and statistics; an advert opens its page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	@Test
	public void homeShowsAdvertsAndStatisticsAndAnAdvertOpensItsPage() {
		HomeActivity home = Shop.start(HomeActivity.class);
		ViewPager ads = (ViewPager) home.findViewById(R.id.view_pager);
		ViewPager stats = (ViewPager) ((ViewGroup) home.findViewById(R.id.tongji_rl)).getChildAt(0);
		Shop.waitUntil(() -> ads.getChildCount() > 0 && stats.getChildCount() > 0);

		JSONObject first = JSON.parseObject(Shop.server().api("get_statistics", new HashMap<>()))
				.getJSONArray("data").getJSONObject(0);
		Set<String> shown = new HashSet<>();
		for (int i = 0; i < stats.getChildCount(); i++)
			shown.add(Shop.text(stats.getChildAt(i), R.id.tong_ji_item_tv_value));
		assertTrue(shown.toString(), shown.contains(first.getString("name") + first.getString("value")));
		// Equal sizes mean that no statistic is shown twice.
		assertEquals(shown.toString(), stats.getChildCount(), shown.size());
		assertEquals(Shop.server().adverts.size(), new GuanGaoDao().findGuanGao(home).size());

		ads.getChildAt(0).performClick();
		WebViewActivity page = Shop.next(home, WebViewActivity.class);
		String title = Shop.text(page.getWindow().getDecorView(), android.R.id.title);
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		Map<String, Object> ad = Shop.server().adverts.stream().filter(a -> title.equals(a.get("name"))).findFirst().get();
		// user_id is 0 because nobody is signed in, and the time parameter varies, so only the
		// prefix is compared.
		assertTrue(url, url.startsWith(ad.get("url") + "&q=sync_login_wap&user_id=0&time="));
	}
}
