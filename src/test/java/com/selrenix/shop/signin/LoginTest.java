/*
 * Robolectric test of logging in from home's user button against a ShopServer member. A wrong
 * password shows the error toast and signs nobody in; the right one signs in and stores the member
 * id and username in SPUtils. Login then leads to gesture setting, where drawing 1235 twice saves
 * it. The assessment prompt that follows is dismissed, and home goes on to the member centre.
 */
package com.selrenix.shop.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.gesture.GestureEditActivity;
import com.selrenix.shop.activity.member.login.MemberLoginActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.utils.Md5Utils;
import com.selrenix.shop.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: log in from home's user button; the member is kept and the gesture is set next. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	@Test
	public void logInKeepsMemberThenSetsGesture() {
		ShopServer.Member m = Shop.server().addMember("signin_login", "13100000001", Md5Utils.getMD5_32("abc12345"));
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.right);
		MemberLoginActivity login = Shop.next(home, MemberLoginActivity.class);
		Shop.type(login, R.id.login_username, "signin_login");
		// abc12344 differs by one digit from the stored abc12345.
		Shop.type(login, R.id.login_password, "abc12344");
		Shop.click(login, R.id.login_btn);
		Shop.waitUntil(() -> login.getString(R.string.login_error_hint).equals(Shop.toast()));
		assertNull(MApplication.mMember);

		Shop.type(login, R.id.login_password, "abc12345");
		Shop.click(login, R.id.login_btn);
		Shop.waitUntil(login::isFinishing);
		assertEquals(m.user_id, MApplication.mMember.getUser_id());
		SPUtils sp = SPUtils.create(login);
		// The preference holds the id as a string.
		assertEquals(String.valueOf(m.user_id), sp.get(MemberConstans.MEMBER_ID));
		assertEquals("signin_login", sp.get(MemberConstans.M_USERNAME));

		GestureEditActivity edit = Shop.next(login, GestureEditActivity.class);
		Shop.draw(edit, "1235");
		// Drawing the same pattern twice is what saves it.
		Shop.draw(edit, "1235");
		assertEquals("1235", new MemberDao().findMemberById(edit, m.user_id).getCheckCode());
		// not assessed yet: asked once; "取消" goes on to what the user button asked for
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Shop.waitUntil(edit::isFinishing);
		// The member centre is started from home, the activity whose button began the flow.
		assertEquals(MemberActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
