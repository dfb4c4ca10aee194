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

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Member-centre test helpers: a signed-in member with a payment account, the centre opened from
 * home, and the WebView pages acted out against the server stand-in.
 */
final class Centre {

	private Centre() {
	}

	/** Signed in, with the payment (chinapnr) account open, as MemberOpenHuifuActivity leaves it. */
	static ShopServer.Member member(String username, String phone) {
		ShopServer.Member m = Shop.signedIn(username, phone);
		m.open_chinapnr = true;
		MApplication.mMember.setOpen_chinapnr(true);
		return m;
	}

	/** An investment of 1000 yuan in seeded tender 1 (3 months at 9.6%, paid at the end) made at addtime. */
	static Map<String, Object> invest(ShopServer.Member m, String nid, Calendar addtime) {
		Map<String, Object> i = ShopServer.map("borrow_nid", nid, "account", 1000.0, "addtime", addtime.getTimeInMillis() / 1000);
		m.investments.add(i);
		return i;
	}

	/** Now moved by the given months and days. */
	static Calendar at(int months, int days) {
		Calendar c = Calendar.getInstance();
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

	/** Launches what {@code from} started last, kept as a controller to move it through its life. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Clicks v and gives the simple name of the activity its click started. */
	static String opens(Activity from, View v) {
		v.performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
	}

	/** What the server stand-in answers for a page URL, as the WebView would fetch it. */
	static String get(String url) {
		try {
			return new String(new URL(Shop.server().url() + new URL(url).getFile()).openStream().readAllBytes(),
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static String text(Activity a, int id) {
		return Shop.text(a.getWindow().getDecorView(), id);
	}

	/** The page calling window.js.name(): on the WebView's own (JavaBridge) thread, as a device would. */
	static void js(WebView web, String name) {
		Object js = shadowOf(web).getJavascriptInterface("js");
		Throwable[] failed = new Throwable[1];
		Thread bridge = new Thread(() -> {
			try {
				java.lang.reflect.Method m = js.getClass().getMethod(name);
				m.setAccessible(true);
				m.invoke(js);
			} catch (ReflectiveOperationException e) {
				failed[0] = e.getCause() != null ? e.getCause() : e;
			}
		}, "JavaBridge");
		bridge.start();
		try {
			bridge.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (failed[0] != null) {
			throw new AssertionError(failed[0]);
		}
		Shop.waitUntil(() -> true);
	}

	static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group(1) : null;
	}

	/**
	 * Acts out the chinapnr form the app loaded in web: the gateway page it posts to, then its
	 * confirm (with the extra fields given, "&name=value...") as the user's click.
	 */
	static void pay(WebView web, String fields) {
		String form = shadowOf(web).getLastLoadDataWithBaseURL().data;
		String order = find(form, "name=\"order\" value=\"([^\"]+)\"");
		String gateway = get(find(form, "action=\"([^\"]+)\"") + "?order=" + order);
		follow(web, find(gateway, "action=\"([^\"]+)\"") + "?order=" + order + fields);
	}

	/** A navigation of the page: to the app's WebViewClient, and when the app loads it, on to where that page leads. */
	static void follow(WebView web, String url) {
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		if (url.equals(shadowOf(web).getLastLoadedUrl())) {
			String next = find(get(url), "location.replace\\('([^']+)'\\)");
			if (next != null) {
				follow(web, next);
			}
		}
	}
}
