/*
 * Backend stand-in (test-only): the red-envelope game (red_envelope_start, red_envelope_end,
 * red_envelope_mygift). Its rounds are the ones the app counts down to: 11:00, 17:00 and 23:00 on
 * 2015-11-09..13 (this JVM's time zone, as the app reads them in the device's), each open
 * ROUND_SECS with a pool of POOL yuan from which every player's sum is taken; a member plays a
 * round once. Prizes go to ShopServer.Member.gifts {time (secs), money}.
 * Statuses as the app's HongBaoConstant: 1 not started, 2 ended, 3 already played, 4 open.
 */
package com.selrenix.shop.server;

import static com.selrenix.shop.server.ShopServer.code;
import static com.selrenix.shop.server.ShopServer.empty;
import static com.selrenix.shop.server.ShopServer.map;
import static com.selrenix.shop.server.ShopServer.ok;

import com.selrenix.shop.server.ShopServer.Member;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class HongbaoApi {
	static final int ROUND_SECS = 600;
	static final double POOL = 88.88;

	/** The server's clock when a test has stopped it there (every round lies in 2015), else 0. */
	private static long stopped;
	/** What each round's pool still holds, by round start (secs). */
	private static final Map<Long, Double> pools = new HashMap<>();
	/** The round each member has opened and not yet ended, by user_id. */
	private static final Map<Integer, Long> opened = new HashMap<>();
	/** "user_id@round start" of each round a member has played. */
	private static final Set<String> played = new HashSet<>();

	private HongbaoApi() {
	}

	/** Test hook: stops the server's clock at secs (epoch), which opens the round it falls in; 0 = the real clock. */
	public static synchronized void setNow(long secs) {
		stopped = secs;
	}

	/** What the pool of the round starting at secs still holds. */
	public static synchronized double pool(long round) {
		return pools.getOrDefault(round, POOL);
	}

	static synchronized long now() {
		return stopped != 0 ? stopped : System.currentTimeMillis() / 1000;
	}

	private static long start(int day, int hour) {
		return LocalDateTime.of(2015, 11, day, hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/** The start of the round open at t, or -1. */
	private static long round(long t) {
		for (int day = 9; day <= 13; day++)
			for (int hour : new int[] { 11, 17, 23 })
				if (t >= start(day, hour) && t < start(day, hour) + ROUND_SECS)
					return start(day, hour);
		return -1;
	}

	static void register(ShopServer s) {
		s.handlers.put("red_envelope_start", f -> {
			Member m = s.member(f.get("user_id"));
			if (m == null)
				return code("701");
			if (empty(f.get("source")))
				return code("4005");
			long t = now(), r = round(t);
			int status = r < 0 ? (t >= start(13, 23) ? 2 : 1)
					: played.contains(m.user_id + "@" + r) ? 3 : pool(r) < 0.01 ? 1 : 4;
			if (status == 4)
				opened.put(m.user_id, r);
			return ok(map("status", status, "money", status == 4 ? pool(r) : 0, "time", t,
					"desc", status == 4 ? "开抢" : status == 3 ? "本场已参与" : status == 2 ? "活动已结束" : "未开始"));
		});
		s.handlers.put("red_envelope_end", f -> {
			Member m = s.member(f.get("user_id"));
			if (m == null)
				return code("701");
			Long r = opened.get(m.user_id);
			double money;
			try {
				money = Double.parseDouble(f.get("money"));
			} catch (RuntimeException e) {
				return code("4003");
			}
			if (r == null || money < 0 || money > pool(r) + 0.001)
				return code("4003");
			opened.remove(m.user_id);
			played.add(m.user_id + "@" + r);
			pools.put(r, Math.round((pool(r) - money) * 100) / 100.0);
			if (money > 0)
				m.gifts.add(map("time", now(), "money", String.format(Locale.ROOT, "%.2f", money)));
			return ok(map("status", 4, "desc", "ok"));
		});
		s.handlers.put("red_envelope_mygift", f -> {
			Member m = s.member(f.get("user_id"));
			return m == null ? code("701") : ok(map("list", m.gifts));
		});
	}
}
