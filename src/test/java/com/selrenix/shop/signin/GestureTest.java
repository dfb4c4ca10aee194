/*
 * Robolectric tests of the gesture lock: unlocking a kept member after a restart, being sent back
 * to login after five wrong patterns, changing the pattern after confirming the login password,
 * and setting a new one. restartAndVerify signs a member in, stores gesture 1235 in MemberDao,
 * calls Shop.fresh() again and taps home's user button. It then builds GestureVerifyActivity from
 * the exact intent home started. It also fills the fields m and home that the tests read
 * afterwards, so it must run first in each test that uses them.
 */
package com.selrenix.shop.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.gesture.GestureEditActivity;
import com.selrenix.shop.activity.member.gesture.GestureModifyActivity;
import com.selrenix.shop.activity.member.gesture.GestureVerifyActivity;
import com.selrenix.shop.activity.member.login.MemberLoginActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.model.Member;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the gesture lock of a member kept from an earlier run. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	private final MemberDao dao = new MemberDao();
	private ShopServer.Member m;
	private HomeActivity home;

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/** A member who logged in and set gesture 1235 earlier; the app has restarted since. */
	private ActivityController<GestureVerifyActivity> restartAndVerify(String username, String phone) {
		m = Shop.signedIn(username, phone);
		dao.updateMemberCheckCode(MApplication.applicationContext, m.user_id, "1235");
		Shop.fresh();
		home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.right);
		// Taking the intent home started, instead of launching the lock directly, keeps whatever
		// home passed along.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GestureVerifyActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(GestureVerifyActivity.class, intent).setup();
	}

	private static String tip(android.app.Activity a) {
		return ((TextView) a.findViewById(R.id.text_tip)).getText().toString();
	}

	@Test
	public void rightPatternSignsInAndRefreshesMember() {
		GestureVerifyActivity verify = restartAndVerify("signin_unlock", "13100000031").get();
		// These server values change after the lock opened, so finding them afterwards shows the
		// unlock fetched the member again.
		m.open_chinapnr = true;
		m.email = "signin_unlock@example.com";
		Shop.draw(verify, "1235");
		Shop.waitUntil(verify::isFinishing);
		assertEquals(m.user_id, MApplication.mMember.getUser_id());
		assertTrue(MApplication.mMember.isOpen_chinapnr());
		Member kept = dao.findMemberById(verify, m.user_id);
		assertEquals("signin_unlock@example.com", kept.getEmail());
		// The refreshed local record still keeps the gesture code.
		assertEquals("1235", kept.getCheckCode());
		// Once unlocked, home goes on to the member centre that the user button asked for.
		assertEquals(MemberActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fiveWrongPatternsSendBackToLogin() {
		GestureVerifyActivity verify = restartAndVerify("signin_locked", "13100000032").get();
		// Four wrong draws count the tries left down through 4, 3, 2 and 1; the fifth wrong draw
		// ends the lock.
		for (int i = 4; i > 0; i--) {
			Shop.draw(verify, "1236");
			assertTrue(tip(verify), tip(verify).contains("还可以输入" + i + "次"));
			Shop.pass(1300);
		}
		Shop.draw(verify, "1236");
		assertTrue(verify.isFinishing());
		Shop.next(verify, MemberLoginActivity.class);
		// Running out of tries signs the member out completely: from memory, from the preferences
		// and from the local record.
		assertNull(MApplication.mMember);
		assertNull(SPUtils.create(verify).get(MemberConstans.MEMBER_ID));
		assertNull(dao.findMemberById(verify, m.user_id));
	}

	@Test
	public void changeGestureAfterLoginPassword() {
		ActivityController<GestureVerifyActivity> c = restartAndVerify("signin_change", "13100000033");
		GestureVerifyActivity verify = c.get();
		// One wrong draw comes first, so the test can check later that the count is reset when the
		// lock comes back.
		Shop.draw(verify, "1236");
		Shop.pass(1300);
		Shop.click(verify, R.id.text_forget_gesture);
		// The lock is paused and stopped while the modify screen covers it.
		c.pause().stop();
		GestureModifyActivity modify = Shop.next(verify, GestureModifyActivity.class);
		// The modify screen first asks for the login password in a dialog.
		Dialog ask = ShadowDialog.getLatestDialog();
		EditText pass = (EditText) ask.findViewById(R.id.member_pass_ed);
		pass.setText("abc12399");
		ask.findViewById(R.id.positive_tv).performClick();
		// A wrong password shows result code 303's message and leaves the dialog open.
		Shop.waitUntil(() -> ResultCode.getInstance("303").equals(Shop.toast()));
		assertTrue(ask.isShowing());
		pass.setText("abc12345");
		ask.findViewById(R.id.positive_tv).performClick();
		Shop.waitUntil(() -> !ask.isShowing());

		Shop.draw(modify, "7895");
		// The new pattern is drawn twice. The matching second draw saves it, returns result 200
		// and closes the screen.
		Shop.draw(modify, "7895");
		assertTrue(modify.isFinishing());
		assertEquals(200, shadowOf(modify).getResultCode());
		assertEquals("7895", dao.findMemberById(modify, m.user_id).getCheckCode());

		// back on the lock: the tries start again, and the new pattern opens it
		shadowOf(verify).receiveResult(new Intent(verify, GestureModifyActivity.class), 200, null);
		c.restart().start().resume();
		Shop.draw(verify, "1235");
		assertTrue(tip(verify), tip(verify).contains("还可以输入4次"));
		Shop.pass(1300);
		Shop.draw(verify, "7895");
		Shop.waitUntil(verify::isFinishing);
		assertEquals(m.user_id, MApplication.mMember.getUser_id());
	}

	@Test
	public void settingNeedsFourPointsDrawnTwiceAlike() {
		m = Shop.signedIn("signin_setgesture", "13100000034");
		GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class).setup().get();
		// Three points are refused, and two different four-point draws are refused as unequal;
		// nothing is saved either way.
		Shop.draw(edit, "123");
		assertTrue(tip(edit).contains("最少连接4个点"));
		Shop.draw(edit, "1478");
		Shop.draw(edit, "1479");
		assertTrue(tip(edit).contains("与上一次绘制不一致"));
		assertNull(dao.findMemberById(edit, m.user_id).getCheckCode());
		Shop.pass(1300);
		// After the mismatch, the first draw 1478 still stands, so drawing it again saves it.
		Shop.draw(edit, "1478");
		assertEquals("1478", dao.findMemberById(edit, m.user_id).getCheckCode());
	}
}
