/*
 * Robolectric tests of the forgotten-password screen, reached from home's user button through the
 * login screen, with the reset done against ShopServer and the SMS code read back from it. setUp
 * keeps both the login and the reset screen, because after a reset the test logs in on the same
 * login screen. One test completes a reset and logs in with the new password. The other checks
 * that a phone not matching the user, and unequal new passwords, are refused without changing the
 * stored password.
 */
package com.selrenix.shop.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.gesture.GestureEditActivity;
import com.selrenix.shop.activity.member.login.MemberLoginActivity;
import com.selrenix.shop.activity.member.password.MemberForgetPassActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.utils.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: a forgotten password is reset with an SMS code, and the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassTest {

	/**
	 * Kept so that newPasswordLogsIn can log in here once the reset screen finishes.
	 */
	private MemberLoginActivity login;
	private MemberForgetPassActivity forget;

	@Before
	public void setUp() {
		Shop.fresh();
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.right);
		login = Shop.next(home, MemberLoginActivity.class);
		Shop.click(login, R.id.login_forget_pass_tv);
		forget = Shop.next(login, MemberForgetPassActivity.class);
	}

	@Test
	public void newPasswordLogsIn() {
		// The server stores the MD5 of the password, so every password assertion compares MD5
		// values.
		ShopServer.Member m = Shop.server().addMember("signin_forget", "13100000021", Md5Utils.getMD5_32("abc12345"));
		Shop.type(forget, R.id.modify_user, "signin_forget");
		Shop.type(forget, R.id.modify_phone, "13100000021");
		Shop.click(forget, R.id.modify_send_check_code);
		// The code exists only after the send request reaches the server, so it is read back once
		// present.
		Shop.waitUntil(() -> Shop.server().lastCode("13100000021") != null);
		Shop.type(forget, R.id.modify_check_code, Shop.server().lastCode("13100000021"));
		Shop.type(forget, R.id.modify_pass, "new12345");
		Shop.type(forget, R.id.modify_repass, "new12345");
		Shop.click(forget, R.id.forget_btn);
		// The reset screen finishes on success, which leaves the login screen in front again.
		Shop.waitUntil(forget::isFinishing);
		assertEquals(Md5Utils.getMD5_32("new12345"), m.password);

		Shop.type(login, R.id.login_username, "signin_forget");
		Shop.type(login, R.id.login_password, "new12345");
		Shop.click(login, R.id.login_btn);
		Shop.waitUntil(login::isFinishing);
		assertEquals(m.user_id, MApplication.mMember.getUser_id());
		// A successful login moves on to setting a gesture.
		Shop.next(login, GestureEditActivity.class);
	}

	@Test
	public void wrongOwnerAndMismatchedPasswordsAreRefused() {
		ShopServer.Member m = Shop.server().addMember("signin_owner", "13100000022", Md5Utils.getMD5_32("abc12345"));
		forget.findViewById(R.id.modify_user).requestFocus();
		Shop.type(forget, R.id.modify_user, "signin_owner");
		Shop.type(forget, R.id.modify_phone, "13100000023");
		// Moving focus to the phone field makes the user field lose focus, which runs the
		// user-and-phone ownership check and shows its toast.
		forget.findViewById(R.id.modify_phone).requestFocus();
		Shop.waitUntil(() -> forget.getString(R.string.forget_user_phone_false).equals(Shop.toast()));
		Shop.click(forget, R.id.modify_send_check_code);
		// Asking for a code for the wrong phone is refused with result code 610's message, and no
		// code is issued.
		Shop.waitUntil(() -> ResultCode.getInstance("610").equals(Shop.toast()));
		assertNull(Shop.server().lastCode("13100000023"));

		Shop.type(forget, R.id.modify_phone, "13100000022");
		Shop.type(forget, R.id.modify_check_code, "123456");
		Shop.type(forget, R.id.modify_pass, "new12345");
		// new12346 differs from new12345, so the repeat field gets the error and the screen stays
		// open.
		Shop.type(forget, R.id.modify_repass, "new12346");
		Shop.click(forget, R.id.forget_btn);
		assertEquals(forget.getString(R.string.modify_pass_true), ((EditText) forget.findViewById(R.id.modify_repass)).getError());
		assertFalse(forget.isFinishing());
		// The stored MD5 still belongs to abc12345.
		assertEquals(Md5Utils.getMD5_32("abc12345"), m.password);
	}
}
