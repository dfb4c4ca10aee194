/*
 * Drives the red-envelope game end to end under Robolectric. Each test signs a member in, sets
 * HongbaoApi's clock and reaches the game through the home screen's game button. Depending on the
 * server time, the game page shows either the envelope field or a countdown. The tests cover a
 * full round, with the win recorded on the server and taken from the pool; the waiting page, with
 * its gift list and its fresh server query when the countdown reaches zero; and sharing the
 * result. HongBaoRulesTest reuses at, so both files convert times the same way.
 */
package com.selrenix.shop.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.hongbao.HongBaoActivity;
import com.selrenix.shop.server.HongbaoApi;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.utils.TimerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The red-envelope game from the home screen, against the server's round schedule. */
@RunWith(RobolectricTestRunner.class)
public class HongBaoGameTest {

	@Before
	public void setUp() {
		Shop.fresh();
		// the JVM plays no sound: the hit sound is a 150 ms clip to the player
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
	}

	/** Epoch seconds of a local "yyyy-MM-dd HH:mm:ss", as the app reads times. */
	static long at(String time) {
		// HongBaoRulesTest converts its times through this too, so both files agree with
		// HongbaoApi on when each round starts.
		return TimerUtils.convert2long(time, "yyyy-MM-dd HH:mm:ss");
	}

	/** Signs in, sets the server's clock and opens the game from the home screen. */
	static HongBaoActivity open(String username, String phone, String serverTime) {
		Shop.signedIn(username, phone);
		// A null time passes 0, which HongBaoRulesTest uses to leave the server on its own clock.
		// The clock is set before home starts, so the game's first query already sees it.
		HongbaoApi.setNow(serverTime == null ? 0 : at(serverTime));
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.home_iv_game);
		HongBaoActivity game = Shop.next(home, HongBaoActivity.class);
		// During a round the page shows the envelope field, and otherwise the countdown text, so
		// waiting for either one covers both cases; callers then check which one they got.
		Shop.waitUntil(() -> game.findViewById(R.id.hongbao_ly) != null || game.findViewById(R.id.downTime_tv) != null);
		return game;
	}

	/** Taps every envelope as it appears (each where CreateXYUtils put it) until the end page shows. */
	static void play(HongBaoActivity game) throws InterruptedException {
		AbsoluteLayout field = game.findViewById(R.id.hongbao_ly);
		// The screen size from the default display is the area the envelopes must stay within.
		int w = game.getWindowManager().getDefaultDisplay().getWidth(), h = game.getWindowManager().getDefaultDisplay().getHeight();
		// The margin is 25 dp in pixels: at density 1.5, 25 × 1.5 = 37.5 rounds to 38 px.
		int margin = Math.round(25 * game.getResources().getDisplayMetrics().density), taps = 0;
		// The loop stops once the result text appears, or after 1000 passes, so a round that never
		// ends fails here instead of hanging.
		for (int i = 0; i < 1000 && game.findViewById(R.id.q_hongbao_money_tv) == null; i++) {
			// The short real sleep gives work on other threads a chance to run between passes.
			Thread.sleep(20);
			Shop.pass(100);
			for (int c = 0; c < field.getChildCount(); c++) {
				AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) field.getChildAt(c).getLayoutParams();
				// Every envelope must sit fully inside the screen less the margin on all four
				// sides: on a 480 px wide screen with a 25 px margin, x must lie between 25 and
				// 455 minus the envelope's width.
				assertTrue(p.x >= margin && p.x + p.width <= w - margin && p.y >= margin && p.y + p.height <= h - margin);
				for (int d = 0; d < c; d++) {
					AbsoluteLayout.LayoutParams o = (AbsoluteLayout.LayoutParams) field.getChildAt(d).getLayoutParams();
					// Two envelopes count as overlapping when both their x and y distances are
					// below envelope c's size; c's width and height are used as the size of both.
					assertTrue(Math.abs(o.x - p.x) >= p.width || Math.abs(o.y - p.y) >= p.height);
				}
				// Disabled envelopes are skipped and not counted.
				if (field.getChildAt(c).isEnabled()) {
					field.getChildAt(c).performClick();
					taps++;
				}
			}
		}
		// More than 50 taps shows that the field kept producing envelopes through the round, not
		// just a handful.
		assertTrue(taps > 50);
	}

	@Test
	public void play() throws InterruptedException {
		// Server time 11:00:05 is five seconds into the 11:00 round, so the field shows at once;
		// round is that round's start, the key HongbaoApi keeps its pool under.
		HongBaoActivity game = open("game_play", "13600000001", "2015-11-10 11:00:05");
		long round = at("2015-11-10 11:00:00");
		// The round starts with a full pool of 88.88 that no one has drawn from yet.
		assertEquals(88.88, HongbaoApi.pool(round), 0);
		play(game);
		Shop.waitUntil(() -> game.findViewById(R.id.q_hongbao_money_tv) != null);
		View page = game.getWindow().getDecorView();
		String money = Shop.text(page, R.id.q_hongbao_money_tv);
		assertTrue(money, money.matches("获得\\d+\\.\\d+元奖励"));
		// Everything but digits and dots is stripped, so "获得12.34元奖励" gives 12.34.
		double sum = Double.parseDouble(money.replaceAll("[^0-9.]", ""));
		assertTrue(sum > 0 && sum <= 88.88);
		// The count must be exactly two digits, so the test passes only when at least ten
		// envelopes were won.
		assertTrue(Shop.text(page, R.id.q_hongbao_count_tv).matches("恭喜您抢到了\\d\\d个红包"));
		assertTrue(Integer.parseInt(Shop.text(page, R.id.q_hongbao_count_tv).replaceAll("\\D", "")) > 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.q_hong_bao_success_ly).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.q_hong_bao_fail_ly).getVisibility());
		// The server holds exactly one gift for the member, with the amount stored as a string.
		// The same amount leaves the round's pool: 88.88 − 12.34 leaves 76.54.
		ShopServer.Member m = Shop.server().findMember("game_play");
		assertEquals(1, m.gifts.size());
		assertEquals(sum, Double.parseDouble((String) m.gifts.get(0).get("money")), 0.001);
		assertEquals(88.88 - sum, HongbaoApi.pool(round), 0.001);
		// The back button on the result page finishes the activity.
		Shop.click(game, R.id.hong_bao_back_btn);
		assertTrue(game.isFinishing());
	}

	@Test
	public void outsideRound() {
		// Ten seconds before the 17:00 round, the waiting page lights t2 and dims t1. The
		// countdown reads 10 or 9 seconds, because its first tick may already have run.
		HongBaoActivity game = open("game_wait", "13600000002", "2015-11-09 16:59:50");
		ShopServer.Member m = Shop.server().findMember("game_wait");
		View page = game.getWindow().getDecorView();
		assertTrue(Shop.text(page, R.id.downTime_tv).matches("(10|9)秒"));
		assertEquals(1f, page.findViewById(R.id.t2_iv).getAlpha(), 0);
		assertTrue(page.findViewById(R.id.t1_iv).getAlpha() < 1);
		// Three seconds on, 10 becomes 7, or 9 becomes 6.
		Shop.pass(3000);
		assertTrue(Shop.text(page, R.id.downTime_tv).matches("(7|6)秒"));

		// my gifts: none yet, then one
		Shop.click(game, R.id.hong_bao_result_btn);
		// The popup is found through the application's shadow, which records the latest
		// PopupWindow shown.
		Shop.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView list = pop.getContentView().findViewById(R.id.pop_list);
		// With no gifts, the list is empty and the empty layout shows instead.
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.pop_empty_ly).getVisibility());
		pop.getContentView().findViewById(R.id.hong_bao_pop_close_btn).performClick();
		assertFalse(pop.isShowing());
		// The gift is added straight to the server member, so the second open shows that the list
		// is fetched again each time it opens.
		m.gifts.add(ShopServer.map("time", at("2015-11-09 11:00:30"), "money", "12.30"));
		Shop.click(game, R.id.hong_bao_result_btn);
		Shop.waitUntil(() -> pop.isShowing());
		assertEquals(1, list.getCount());
		// The gift's row shows its time to the minute, with the 30 seconds dropped, and the amount
		// followed by 元.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2015-11-09 11:00", Shop.text(row, R.id.time_tv));
		assertEquals("12.30元", Shop.text(row, R.id.money_tv));
		pop.getContentView().findViewById(R.id.hong_bao_pop_close_btn).performClick();

		// at 0 the page asks again; the 17:00 round opened, but another member took its whole pool
		HongbaoApi.setNow(at("2015-11-09 17:00:00"));
		// Another member starts and ends the 17:00 round with money 88.88, the whole pool, before
		// this page's countdown runs out.
		ShopServer.Member rich = Shop.server().addMember("game_rich", "13600000005", "x");
		Shop.server().api("red_envelope_start", ShopServer.parseForm("source=2&user_id=" + rich.user_id));
		Shop.server().api("red_envelope_end", ShopServer.parseForm("source=2&money=88.88&user_id=" + rich.user_id));
		// 7.5 s covers the remaining 6 or 7 seconds, so the countdown hits 0 and the page asks the
		// server again. With the pool gone it lights t3 and counts six hours to 23:00, allowing
		// for one tick.
		Shop.pass(7500);
		Shop.waitUntil(() -> game.findViewById(R.id.t3_iv) != null && game.findViewById(R.id.t3_iv).getAlpha() == 1f);
		assertTrue(Shop.text(game.getWindow().getDecorView(), R.id.downTime_tv).matches("6小时0分0秒|5小时59分59秒"));
	}

	@Test
	public void share() throws InterruptedException {
		// The game opens one second into the 17:00 round.
		HongBaoActivity game = open("game_share", "13600000004", "2015-11-11 17:00:01");
		play(game);
		Shop.waitUntil(() -> game.findViewById(R.id.hong_bao_share_btn) != null);
		// The amount is read before sharing, so it can be compared with the shared text.
		String money = Shop.text(game.getWindow().getDecorView(), R.id.q_hongbao_money_tv).replaceAll("[^0-9.]", "");
		Shop.click(game, R.id.hong_bao_share_btn);
		// With no package of that name installed, sharing only shows a toast and starts nothing.
		assertEquals("您还没有安装微信", Shop.toast());
		assertNull(shadowOf(game).getNextStartedActivity());

		// Registering a PackageInfo under the messaging app's package name in the shadow package
		// manager is enough for the app to treat it as installed.
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(wx);
		Shop.click(game, R.id.hong_bao_share_btn);
		Intent sent = shadowOf(game).getNextStartedActivity();
		// The share goes out as an ACTION_SEND intent aimed at that package, carrying the won
		// amount inside the fixed message text.
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mm", sent.getPackage());
		assertEquals("我在乐购网准点抢现金中抢到了" + money + "元,想抢你也来！\nhttps://www.shop-site.example/download/index.html",
				sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("分享成功", Shop.toast());
	}
}
