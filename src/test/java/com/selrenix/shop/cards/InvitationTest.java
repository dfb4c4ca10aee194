/*
 * Drives the invitation page. The page is started with the URL, title and record label that the
 * account screen passes. Its WebView's js interface is called to open the share popup, and each
 * share target is tried: SMS, two apps that are missing, then one whose package is installed. The
 * record button opens the record page with a list URL built from the member's id.
 */
package com.selrenix.shop.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.home.HomeActivity;
import com.selrenix.shop.activity.member.invitation.InvitationActivity;
import com.selrenix.shop.activity.member.invitation.InvitationRecordActivity;
import com.selrenix.shop.constans.StrConstans;
import com.selrenix.shop.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: inviting friends from the invitation page, and its record page. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	/** The page's "invite" button: it calls js.acllJs(), which shows the share popup (or hides it). */
	static View share(InvitationActivity a) throws Exception {
		// acllJs runs on the bridge thread as the page would call it; afterwards the newest popup
		// must be showing.
		Shop.js((WebView) a.findViewById(R.id.webview), "acllJs");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	@Test
	public void inviteFriends() throws Exception {
		Shop.start(HomeActivity.class);
		ShopServer.Member m = Shop.signedIn("cards_invite", "13400000006");
		// started with the extras MemberActivity.onClick (account_inviation_layout) gives it
		Application app = RuntimeEnvironment.getApplication();
		// The u parameter is the Base64 of "reg_invite" followed by the user id, without line
		// breaks, then URI-encoded.
		String url = "https://www.portal.example/?user&q=invite_qr&u="
				+ Uri.encode(new String(Base64.encode(("reg_invite" + m.user_id).getBytes(), Base64.NO_WRAP)));
		Intent intent = new Intent(app, InvitationActivity.class).putExtra(StrConstans.WEBVIEW_URL, url)
				.putExtra(StrConstans.WEBVIEW_TITLE, app.getString(R.string.account_invitation))
				.putExtra(StrConstans.WEBVIEW_RECORD, app.getString(R.string.account_invitation_record));
		InvitationActivity a = Robolectric.buildActivity(InvitationActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		// Asks the server's "/" page for this query and checks that it calls window.js.acllJs(),
		// so the name that share uses matches the page.
		assertTrue(Shop.server().pages.get("/").handle(ShopServer.parseForm(url.substring(url.indexOf('?') + 1)))
				.contains("window.js.acllJs()"));

		View popup = share(a);
		popup.findViewById(R.id.popup_share_msg).performClick();
		// Choosing SMS closes the popup; pass(500) runs any posted dismissal before the check.
		Shop.pass(500);
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith(app.getString(R.string.account_invitation_content)));
		// The SMS body carries a register link on a host other than the page's.
		assertTrue(sms.getStringExtra("sms_body").contains("https://www.mall.example/?user&q=reginvite&u="));

		share(a).findViewById(R.id.popup_share_qq).performClick();
		assertEquals("您还没有安装QQ", Shop.toast());
		// Each share opens a fresh popup, so the pass lets the previous one finish closing first.
		Shop.pass(500);
		share(a).findViewById(R.id.popup_share_wx).performClick();
		assertEquals("您还没有安装微信", Shop.toast());
		Shop.pass(500);
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		// Installing the package that the friend-share button targets lets the share go through.
		// The started intent names that package, and the app toasts success.
		shadowOf(app.getPackageManager()).installPackage(wx);
		share(a).findViewById(R.id.popup_share_wx_friend).performClick();
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals("com.tencent.mm", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.account_invitation_tittle)));
		assertEquals("分享成功", Shop.toast());

		// right is the title bar's record button. The record page loads a list URL carrying the
		// member id followed by a sign parameter.
		Shop.click(a, R.id.right);
		InvitationRecordActivity record = Shop.next(a, InvitationRecordActivity.class);
		assertEquals("邀请记录", Shop.text(record.findViewById(android.R.id.content), android.R.id.title));
		assertTrue(shadowOf((WebView) record.findViewById(R.id.webview)).getLastLoadedUrl()
				.startsWith("https://www.mall.example/?user&q=inviteUserList&user_id=" + m.user_id + "&sign="));
	}
}
