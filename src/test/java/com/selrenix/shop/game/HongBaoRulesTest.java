/*
 * Checks the rules behind the red-envelope game without playing it: how CreateHongBao splits a
 * pool into envelopes, and which round the waiting page counts down to at a range of server times.
 * The split checks call CreateHongBao directly. The countdown checks set HongbaoApi's clock and
 * build HongBaoActivity straight away, without the home screen. They then read which of t1_iv,
 * t2_iv and t3_iv is fully opaque and parse the countdown text back into seconds.
 */
package com.selrenix.shop.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.hongbao.HongBaoActivity;
import com.selrenix.shop.model.hongbao.HongBaoVO;
import com.selrenix.shop.server.HongbaoApi;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.hongbao.CreateHongBao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How the pool is split into envelopes, and which round the waiting page counts down to. */
@RunWith(RobolectricTestRunner.class)
public class HongBaoRulesTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/** A pool of 488.67 or more is split too (it looped for ever), into at most 101 envelopes that add up to it. */
	@Test
	public void bigPoolSplits() throws InterruptedException {
		List<List<HongBaoVO>> out = new ArrayList<>();
		// The split runs on its own daemon thread, and join waits at most 10 seconds. A split that
		// never returns therefore fails the test instead of hanging the run, and the leftover
		// thread does not keep the JVM alive.
		Thread t = new Thread(() -> out.add(CreateHongBao.createHongbao(500)));
		t.setDaemon(true);
		t.start();
		t.join(10000);
		assertFalse("the split never ends", t.isAlive());
		// out is read only after join, once the thread has added its list.
		double sum = 0;
		for (HongBaoVO v : out.get(0))
			sum += v.getMoney();
		assertTrue(out.get(0).size() <= 101);
		assertEquals(500, sum, 0.001);
		// the first envelope is a tenth of the pool cut to cents: 5.80 gives 0.58 (0.57 before)
		assertEquals(0.58, CreateHongBao.createHongbao(5.8).stream().mapToDouble(HongBaoVO::getMoney).max().getAsDouble(), 1e-9);
	}

	/** The shuffle by random ids keeps the sort contract (it broke it about 3 times in 1000) and the pool to the cent. */
	@Test
	public void shuffleSorts() {
		// Logging is off for the 3000 splits and turned back on in finally, even when an assertion
		// fails.
		PrintLog.DEBUG = false;
		try {
			for (int i = 0; i < 3000; i++) {
				List<HongBaoVO> list = CreateHongBao.createHongbao(10);
				double sum = 0;
				for (int k = 0; k < list.size(); k++) {
					// Ids must never decrease from one envelope to the next; the first envelope
					// has nothing before it to compare with.
					assertTrue(k == 0 || list.get(k - 1).getId() <= list.get(k).getId());
					sum += list.get(k).getMoney();
				}
				// A pool of 10 always becomes 100 envelopes whose amounts add back up to 10.
				assertEquals(100, list.size());
				assertEquals(10, sum, 0.001);
			}
		} finally {
			PrintLog.DEBUG = true;
		}
	}

	/** Which round the waiting page counts down to (lit image, seconds left), by the server's time. */
	@Test
	public void countdown() {
		// At 12:00 on the first day, t1 lights with 23 hours to the next day's 11:00 round. Later
		// cases: 12:00 lights t2 with five hours to 17:00, 18:00 lights t3 with five hours to
		// 23:00, and 23:30 lights t1 with eleven and a half hours to 11:00.
		wait("game_early", "13600000011", "2015-11-08 12:00:00", R.id.t1_iv, 23 * 3600);
		wait("game_noon", "13600000012", "2015-11-10 12:00:00", R.id.t2_iv, 5 * 3600);
		wait("game_eve", "13600000013", "2015-11-10 18:00:00", R.id.t3_iv, 5 * 3600);
		wait("game_night", "13600000014", "2015-11-10 23:30:00", R.id.t1_iv, 11 * 3600 + 1800);
		// a member plays a round once: then it counts to the next
		ShopServer.Member m = Shop.signedIn("game_once", "13600000015");
		// The member plays the 11:00 round at 11:00:30 through the server's start and end calls;
		// money 1.5 is stored as "1.50".
		HongbaoApi.setNow(HongBaoGameTest.at("2015-11-12 11:00:30"));
		ShopServer s = Shop.server();
		s.api("red_envelope_start", ShopServer.parseForm("source=2&user_id=" + m.user_id));
		s.api("red_envelope_end", ShopServer.parseForm("source=2&money=1.5&user_id=" + m.user_id));
		assertEquals("1.50", m.gifts.get(0).get("money"));
		// A null username keeps game_once signed in. Having played at 11:00, the member gets a
		// countdown to 17:00: six hours less the 30 seconds already gone.
		wait(null, null, "2015-11-12 11:00:30", R.id.t2_iv, 6 * 3600 - 30);
		// after the last round (the server's real clock): over, and back leaves
		HongBaoActivity last = open("game_last", "13600000016", null);
		assertEquals("活动已结束", text(last, R.id.downTime_tv));
		Shop.click(last, R.id.hong_bao_back2_btn);
		assertTrue(last.isFinishing());
	}

	private static void wait(String username, String phone, String time, int lit, long secs) {
		HongBaoActivity game = open(username, phone, time);
		for (int id : new int[] { R.id.t1_iv, R.id.t2_iv, R.id.t3_iv })
			assertEquals(time, id == lit, game.findViewById(id).getAlpha() == 1f);
		// "X天X小时X分X秒"; the timer's first tick may have taken a second off
		long left = 0;
		// Splitting after each unit character keeps the unit on its part, and days are multiplied
		// by 24 into hours. For example, "11小时30分0秒" gives 11, then 11 × 60 + 30 = 690, then 690 ×
		// 60 + 0 = 41400, which is 11 × 3600 + 1800.
		for (String part : text(game, R.id.downTime_tv).split("(?<=[天时分秒])"))
			left = left * (part.endsWith("天") ? 1 : part.endsWith("小时") ? 24 : 60) + Long.parseLong(part.replaceAll("\\D", ""));
		assertTrue(time + " " + left, left == secs || left == secs - 1);
	}

	private static HongBaoActivity open(String username, String phone, String time) {
		if (username != null)
			Shop.signedIn(username, phone);
		HongbaoApi.setNow(time == null ? 0 : HongBaoGameTest.at(time));
		// The activity is built directly, not from home, and setup() takes it through create,
		// start and resume. Only the countdown text is awaited, so every time used here must fall
		// outside a round.
		HongBaoActivity game = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
		Shop.waitUntil(() -> game.findViewById(R.id.downTime_tv) != null);
		return game;
	}

	private static String text(HongBaoActivity game, int id) {
		return Shop.text(game.getWindow().getDecorView(), id);
	}
}
