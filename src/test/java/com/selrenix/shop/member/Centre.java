/*
 * Helpers for the member-centre tests. They put a member, and any investments, on the local
 * server, open the member centre from home, report which activity a click started, read view
 * texts, and replay WebView navigations against the local server. Each next screen is built from
 * the intent the previous activity started, as recorded by its shadow, so tests move through
 * screens in the order a user would tap. The WebView helpers fetch pages through Shop.http and
 * follow their location.replace redirects, since Robolectric loads no real pages.
 */
package com.selrenix.shop.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.server.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Member-centre test helpers: the member, the centre from home, and the WebView pages acted out. */
final class Centre {

	private Centre() {
	}

	/** Signed in, with the payment (chinapnr) account open, as MemberOpenHuifuActivity leaves it. */
	static ShopServer.Member member(String username, String phone) {
		ShopServer.Member m = Shop.signedIn(username, phone);
		// Both the server member and the app's cached member get the flag, so screens that read
		// either one see an open account.
		m.open_chinapnr = true;
		MApplication.mMember.setOpen_chinapnr(true);
		return m;
	}

	/** 1000 yuan in tender nid at addtime (seeded tender 1: 3 months at 9.6%, paid at the end). */
	static void invest(ShopServer.Member m, String nid, Calendar addtime) {
		// addtime is in seconds, so Calendar's milliseconds are divided by 1000.
		m.investments.add(ShopServer.map("borrow_nid", nid, "account", 1000.0, "addtime", addtime.getTimeInMillis() / 1000));
	}

	/** Now moved by the given months and days. */
	static Calendar at(int months, int days) {
		Calendar c = Calendar.getInstance();
		// Days are added before months, and Calendar clamps the day to the target month's length,
		// so the 31st moved one month into a 30-day month becomes the 30th.
		c.add(Calendar.DAY_OF_MONTH, days);
		c.add(Calendar.MONTH, months);
		return c;
	}

	/** Home, then the user button: the member centre. */
	static ActivityController<MemberActivity> open() {
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.right);
		return next(home, MemberActivity.class);
	}

	/** What {@code from} started last, as a controller to move it through its life. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the last started activity is of another type. setup() runs the new one
		// through create, start and resume with the intent it was started with.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Clicks v; the simple name of the activity that started. */
	static String opens(Activity from, View v) {
		v.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Returns null when the click started nothing. Otherwise the regex drops everything up to
		// the last dot, so ".activity.member.MemberActivity" becomes MemberActivity.
		return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	static String text(Activity a, int id) {
		return Shop.text(a.getWindow().getDecorView(), id);
	}

	/** The texts of the views, joined by spaces. */
	static String texts(View root, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// A space goes only between texts, never before the first one.
			b.append(b.length() > 0 ? " " : "").append(Shop.text(root, id));
		}
		return b.toString();
	}

	static String texts(Activity a, int... ids) {
		return texts(a.getWindow().getDecorView(), ids);
	}

	static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// Returns group 1 of the first match, so regex must have one capturing group; returns null
		// when nothing matches.
		return m.find() ? m.group(1) : null;
	}

	/** The page at url as the server stand-in gives it to the WebView. */
	static String get(String url) {
		try {
			// Only the path and query of url are kept (getFile) and appended to the local server's
			// base, so links naming any host reach the same server.
			return Shop.http(Shop.server().url() + new URL(url).getFile(), null);
		} catch (java.net.MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A navigation: to the app's WebViewClient; if the app loads it, on to where that page leads. */
	static void follow(WebView web, String url) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		// The last loaded url equals url only when the client let the WebView load it. The fetched
		// page's location.replace target, if any, is then followed in turn, until a page has none.
		if (url.equals(shadowOf(web).getLastLoadedUrl())) {
			String next = find(get(url), "location.replace\\('([^']+)'\\)");
			if (next != null) {
				follow(web, next);
			}
		}
	}
}
