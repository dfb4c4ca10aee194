/*
 * Helpers that drive the app under Robolectric. They start one ShopServer, point the app at it
 * through the shop.server system property, and reset the app's static state before each test. They
 * also step the main looper so that background requests and delayed messages deliver their
 * callbacks. Screens are reached as on a device: start builds the splash and lets its delay run,
 * and next launches whatever intent the previous activity started. The remaining helpers click,
 * type, read texts and toasts, draw gesture patterns, act as the payment pages of a WebView, and
 * call its JavaScript interface.
 */
package com.selrenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrenix.shop.activity.StartActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.model.Member;
import com.selrenix.shop.utils.Md5Utils;
import com.selrenix.shop.utils.SPUtils;
import com.selrenix.shop.server.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the server stand-in on a free port, the app's start, and moving between screens
 * the way Android would.
 */
public final class Shop {

	/**
	 * One server for the whole JVM. server() creates it lazily and nothing stops it, so members
	 * and records added by earlier tests are still there for later ones.
	 */
	private static ShopServer server;

	private Shop() {
	}

	/** The server stand-in, started once; shop.server points the app's hosts at it. */
	public static synchronized ShopServer server() {
		// The property is set only after start succeeds. A failed start leaves both the field and
		// shop.server unset, and the next call tries again.
		if (server == null) {
			try {
				server = ShopServer.start(0);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("shop.server", server.url());
		}
		return server;
	}

	/**
	 * Call first in each test: Robolectric gives every test a new application and database, while
	 * the app's static state (the member, the cached database handle) would outlive it.
	 */
	public static void fresh() {
		// server() runs first, so shop.server is set before any request the test causes.
		server();
		// Clears the signed-in member and the mScreen flag that an earlier test in the same JVM
		// may have left behind.
		MApplication.mMember = null;
		MApplication.mScreen = false;
		try {
			// DbHelper keeps its handle in the private static field dbUtils. Nulling it by
			// reflection makes the next use open this test's database, not the previous test's. If
			// the field is missing, the test stops with IllegalStateException instead of keeping
			// the old handle.
			java.lang.reflect.Field db = com.selrenix.shop.utils.DbHelper.class.getDeclaredField("dbUtils");
			db.setAccessible(true);
			db.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (background requests call back there). */
	public static void waitUntil(BooleanSupplier condition) {
		// Polls up to 500 times with a 20 ms sleep in between, which gives a condition roughly ten
		// seconds of real time before the test fails. Each round drains the main looper first,
		// because callbacks posted there by background threads only run when it idles.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 500; i++) {
			looper.idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("condition not reached");
	}

	/** Lets the main looper's clock run on, so delayed messages fire. */
	public static void pass(long millis) {
		// idleFor moves Robolectric's looper clock forward, so postDelayed messages due within
		// millis run now. pass(0) only runs what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Launches the activity that {@code from} started last, as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each start can be taken only
		// once. Asking again for the same start gets null and fails the assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		// Checks the target class before building, so a screen that opened the wrong activity
		// fails here and not later on a cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The program's start: the splash, then the home screen it opens. */
	public static <T extends Activity> T start(Class<T> home) {
		server();
		// StartActivity opens the home screen after a delay. pass(2000) moves the clock far enough
		// for that delayed start to have fired before next looks for it.
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		pass(2000);
		return next(splash, home);
	}

	/**
	 * A member registered on the server and signed in as MemberLoginActivity leaves it (for jobs
	 * that start signed in; the sign-in tests go through the screens). Password "abc12345".
	 */
	public static ShopServer.Member signedIn(String username, String phone) {
		// The server is given the MD5 of the fixed password. Login then sends m.password, whatever
		// addMember stored, so the call matches the server's record.
		ShopServer.Member m = server().addMember(username, phone, Md5Utils.getMD5_32("abc12345"));
		Map<String, String> f = new HashMap<>();
		f.put("username", username);
		f.put("password", m.password);
		// The member is parsed from the data string inside the login answer, not from the answer
		// itself.
		JSONObject answer = JSON.parseObject(server().api("user_login", f));
		MApplication.mMember = JSON.parseObject(answer.getString("data"), Member.class);
		// Besides mMember, this writes the username, the member id and the MemberDao record.
		// Screens that read any of these then all see the same signed-in member.
		SPUtils.create(MApplication.applicationContext).put(MemberConstans.M_USERNAME, username);
		SPUtils.create(MApplication.applicationContext).put(MemberConstans.MEMBER_ID, String.valueOf(m.user_id));
		new MemberDao().saveAndDelAll(MApplication.mMember, MApplication.applicationContext);
		return m;
	}

	public static void click(Activity activity, int id) {
		// idle() after the click runs whatever the click posted to the main looper. Work on
		// background threads still needs waitUntil.
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Plain setText: no key events or focus change happen, only text watchers react.
	 */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * This is the newest toast of the whole test, or null if there has been none. An old toast
	 * stays the latest until another replaces it, which is why the waits compare against one exact
	 * text.
	 */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Draws a gesture pattern ("1".."9", row by row) with a finger on R.id.gesture_container, over
	 * the point centres of its newest gesture view.
	 */
	public static void draw(Activity activity, String pattern) {
		// Idles first so pending work, such as adding the gesture view, has run before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		android.view.ViewGroup box = (android.view.ViewGroup) activity.findViewById(R.id.gesture_container);
		// Takes the last child, the newest gesture view; older ones may still sit under it.
		android.view.ViewGroup content = (android.view.ViewGroup) box.getChildAt(box.getChildCount() - 1);
		// The loop runs one step past the pattern: step 0 is DOWN on the first point, the middle
		// steps MOVE to the next points, and the final step repeats the last point as UP. For
		// "123" that gives DOWN on 1, MOVE to 2, MOVE to 3, UP on 3.
		for (int i = 0; i <= pattern.length(); i++) {
			// Subtracting '1' from a character '1'..'9' gives the child index 0..8, counted row by
			// row.
			View p = content.getChildAt(pattern.charAt(Math.min(i, pattern.length() - 1)) - '1');
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
					: i < pattern.length() ? android.view.MotionEvent.ACTION_MOVE : android.view.MotionEvent.ACTION_UP;
			// The touch lands on the point's centre in box coordinates: content's offset plus the
			// midpoint of the point's own bounds.
			box.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, content.getLeft() + (p.getLeft() + p.getRight()) / 2f,
					content.getTop() + (p.getTop() + p.getBottom()) / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Acts as the payment page in the app's WebView (Robolectric loads none): the form the app loaded
	 * goes to the stand-in gateway, where the user confirms with these inputs ("&k=v..." or "") or
	 * cancels (link "confirm" or "cancel"), and each page reached goes to the app's WebViewClient as
	 * the WebView would. Returns the return URL.
	 */
	public static String gateway(android.webkit.WebView web, String link, String inputs) {
		// Robolectric keeps the HTML the app passed to loadDataWithBaseURL. The order number and
		// the form action are read from that HTML.
		String form = shadowOf(web).getLastLoadDataWithBaseURL().data;
		String order = find(form, "name=\"order\" value=\"([^\"]+)\"");
		// Posts the order as the form's submit would, which returns the gateway page.
		String page = http(find(form, "action=\"([^\"]+)\""), "order=" + order);
		// Cancel follows the cancel link as given. Confirm builds a GET to the confirm form's
		// action with the order and the caller's inputs added, so inputs "&k=v" give
		// action?order=N&k=v.
		String next = link.equals("cancel") ? find(page, "id=\"cancel\" href=\"([^\"]+)\"")
				: find(page, "id=\"confirm\" action=\"([^\"]+)\"") + "?order=" + order + inputs;
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		// The app's client sees the URL first. The page it last loaded is then fetched, and its
		// location.href redirect becomes the return URL, which is also passed to the client.
		client.shouldOverrideUrlLoading(web, next);
		String back = find(http(shadowOf(web).getLastLoadedUrl(), null), "location.href='([^']+)'");
		client.shouldOverrideUrlLoading(web, back);
		shadowOf(Looper.getMainLooper()).idle();
		return back;
	}

	/**
	 * Returns group 1 of the first match. When nothing matches, the test fails with both the regex
	 * and the whole text, so a changed page shows what actually arrived.
	 */
	private static String find(String text, String regex) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(regex).matcher(text);
		org.junit.Assert.assertTrue(regex + " not in " + text, m.find());
		return m.group(1);
	}

	/** GET url, or POST the form body when there is one; the page's text. */
	public static String http(String url, String body) {
		try {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
			// A body turns on output, which makes HttpURLConnection send a POST; with no body the
			// request stays a GET.
			if (body != null) {
				c.setDoOutput(true);
				c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			}
			// The whole response is read as UTF-8. An error status makes getInputStream throw
			// IOException, which is rethrown as IllegalStateException.
			return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The page calling window.js.name() on the WebView's JavaBridge thread, as a device does. */
	public static void js(android.webkit.WebView web, String name) throws Exception {
		// Takes the object the app registered under the name js, then looks up a public method
		// with no arguments by name.
		Object js = shadowOf(web).getJavascriptInterface("js");
		java.lang.reflect.Method m = js.getClass().getMethod(name);
		m.setAccessible(true);
		Exception[] failed = new Exception[1];
		// The method runs on its own thread named JavaBridge, off the main thread, so code in it
		// that posts to the UI thread is exercised as on a device.
		Thread bridge = new Thread(() -> {
			try {
				m.invoke(js);
			} catch (Exception e) {
				failed[0] = e;
			}
		}, "JavaBridge");
		bridge.start();
		bridge.join();
		// A lambda cannot throw checked exceptions, so any failure is passed back through the
		// array and rethrown after join. A throw inside the method arrives wrapped in
		// InvocationTargetException.
		if (failed[0] != null) {
			throw failed[0];
		}
		// Runs whatever the method posted to the main looper.
		Shop.pass(0);
	}
}
