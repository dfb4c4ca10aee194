/*
 * Robolectric tests of registration reached from the login screen's right button. The notice must
 * be accepted first, the phone is checked when its field loses focus, the SMS code comes from
 * ShopServer, and the agreement opens as a page. The registered member is looked up on the server
 * by phone, and its password is compared as MD5. leavePhone acts as a user leaving the phone
 * field, which is what triggers the phone check.
 */
package com.selrenix.shop.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.login.MemberLoginActivity;
import com.selrenix.shop.activity.member.register.MemberRegisterActivity;
import com.selrenix.shop.activity.member.register.MemberRegisterHttpActivity;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.utils.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: register from the login screen, with the phone check, the SMS code and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	private MemberRegisterActivity reg;

	@Before
	public void setUp() {
		Shop.fresh();
		HomeActivity home = Shop.start(HomeActivity.class);
		Shop.click(home, R.id.right);
		MemberLoginActivity login = Shop.next(home, MemberLoginActivity.class);
		Shop.click(login, R.id.right_two);
		reg = Shop.next(login, MemberRegisterActivity.class);
	}

	@Test
	public void registerWithSmsCode() {
		View notice = reg.findViewById(R.id.pop_register_layout);
		// The notice's next button stays disabled until its checkbox is ticked; after next, the
		// notice is hidden.
		assertFalse(reg.findViewById(R.id.pop_register_tv_next).isEnabled());
		Shop.click(reg, R.id.pop_register_cb);
		Shop.click(reg, R.id.pop_register_tv_next);
		assertEquals(View.GONE, notice.getVisibility());

		leavePhone("13100000011");
		Shop.click(reg, R.id.register_send_check_code_btn);
		// The code is read back from the server once the send request has reached it.
		Shop.waitUntil(() -> Shop.server().lastCode("13100000011") != null);
		Shop.type(reg, R.id.register_pass, "abc12345");
		Shop.type(reg, R.id.register_check_code, Shop.server().lastCode("13100000011"));
		Shop.click(reg, R.id.register_agree_cb);
		Shop.click(reg, R.id.register_btn);
		Shop.waitUntil(reg::isFinishing);
		ShopServer.Member m = Shop.server().findMember("13100000011");
		assertEquals(Md5Utils.getMD5_32("abc12345"), m.password);
	}

	@Test
	public void takenPhoneAndShortPasswordAreRefused() {
		Shop.server().addMember("signin_taken", "13100000012", Md5Utils.getMD5_32("abc12345"));
		leavePhone("13100000012");
		// A registered phone brings this toast when the field is left, and the field is emptied.
		Shop.waitUntil(() -> "您的手机号已注册过了，请登录".equals(Shop.toast()));
		assertEquals("", Shop.text(reg.getWindow().getDecorView(), R.id.register_phone));

		Shop.type(reg, R.id.register_phone, "13100000013");
		// abc12 is too short, so the password field shows the hint as its error and no member is
		// created for 13100000013.
		Shop.type(reg, R.id.register_pass, "abc12");
		Shop.type(reg, R.id.register_check_code, "123456");
		Shop.click(reg, R.id.register_agree_cb);
		Shop.click(reg, R.id.register_btn);
		assertEquals(reg.getString(R.string.register_pass_hint), ((EditText) reg.findViewById(R.id.register_pass)).getError());
		assertFalse(reg.isFinishing());
		assertNull(Shop.server().findMember("13100000013"));
	}

	@Test
	public void agreementPage() {
		TextView agree = (TextView) reg.findViewById(R.id.register_agree_tv);
		((Spanned) agree.getText()).getSpans(0, agree.length(), ClickableSpan.class)[0].onClick(agree);
		MemberRegisterHttpActivity page = Shop.next(reg, MemberRegisterHttpActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webview);
		Shop.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("用户注册协议"));
		// The HTML must hold the agreement title but neither the 14px font style nor the agreement
		// element id.
		assertFalse(html.contains("font-size:14px") || html.contains("id=\"agreement\""));
	}

	/** Types the phone and moves on, as the user does; leaving the field checks it. */
	private void leavePhone(String phone) {
		View phoneEd = reg.findViewById(R.id.register_phone);
		// Focus goes to the phone field before typing, so that moving it to the password field
		// afterwards makes the phone field lose focus and run its check.
		phoneEd.requestFocus();
		Shop.type(reg, R.id.register_phone, phone);
		reg.findViewById(R.id.register_pass).requestFocus();
	}
}
