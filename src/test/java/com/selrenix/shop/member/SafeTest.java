package com.selrenix.shop.member;

import static com.selrenix.shop.member.Centre.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.huifu.MemberHuifuActivity;
import com.selrenix.shop.activity.member.password.MemberModifyPassActivity;
import com.selrenix.shop.activity.member.safe.MemberSafeActivity;
import com.selrenix.shop.activity.member.safe.bank.MemberBankListActivity;
import com.selrenix.shop.activity.member.safe.bank.MemberWebViewBankActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.utils.SPUtils;
import com.selrenix.shop.server.ShopServer;
import com.selrenix.shop.utils.Md5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SafeTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	private static String login(String username, String password) {
		Map<String, String> f = new HashMap<>();
		f.put("username", username);
		f.put("password", Md5Utils.getMD5_32(password));
		return JSON.parseObject(Shop.server().api("user_login", f)).getString("error_code");
	}

	/** Job 6: a wrong old password is refused with 804's text; then the new password logs in and the old one not. */
	@Test
	public void changeLoginPassword() {
		Centre.member("member_pass", "13500000007");
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_login_pass_ly);
		MemberModifyPassActivity modify = Shop.next(centre, MemberModifyPassActivity.class);
		Shop.type(modify, R.id.login_old_pass_ed, "wrong123");
		Shop.type(modify, R.id.login_news_pass_ed, "newpass99");
		Shop.type(modify, R.id.login_news_repass_ed, "newpass99");
		Shop.click(modify, R.id.modify_btn2);
		Shop.waitUntil(() -> "旧密码不正确".equals(Shop.toast()));
		assertFalse(modify.isFinishing());
		Shop.type(modify, R.id.login_old_pass_ed, "abc12345");
		Shop.click(modify, R.id.modify_btn2);
		Shop.waitUntil(modify::isFinishing);
		assertEquals("200", login("member_pass", "newpass99"));
		assertEquals("303", login("member_pass", "abc12345"));
	}

	/** Job 7: phone, real name, bank cards and assessment as the server has them; signing out clears the member and gesture and closes the centre. */
	@Test
	public void safetyCentre() {
		ShopServer.Member m = Centre.member("member_safe", "13500000008");
		m.bankCards.add(ShopServer.map("BankId", "CCB", "CardId", "6227000000005678", "UsrName", "李四", "IsDefault", "Y"));
		new MemberDao().updateMemberCheckCode(MApplication.applicationContext, m.user_id, "1235");
		ActivityController<MemberActivity> c = Centre.open();
		MemberActivity centre = c.get();
		Shop.waitUntil(() -> text(centre, R.id.account_safe_leve_tv).equals("中"));
		Shop.click(centre, R.id.account_safe_ly);
		MemberSafeActivity safe = Shop.next(centre, MemberSafeActivity.class);
		assertEquals("75", text(safe, R.id.member_safe_leve_fen_tv));
		Shop.waitUntil(() -> text(safe, R.id.member_safe_bangcar_tv).equals("1张"));
		assertEquals("已认证", text(safe, R.id.member_safe_realname_tv));
		assertEquals("135****0008", text(safe, R.id.member_safe_bangphone_tv));
		assertEquals("未评估", text(safe, R.id.member_safe_pinggu_tv));
		assertEquals("MemberPingguActivity", Centre.opens(safe, safe.findViewById(R.id.member_safe_pinggu_ly)));
		assertEquals("MemberBankListActivity", Centre.opens(safe, safe.findViewById(R.id.member_safe_bangcar_ly)));

		Shop.click(safe, R.id.logout_btn);
		assertTrue(safe.isFinishing());
		assertNull(MApplication.mMember);
		assertNull(SPUtils.create(safe).get(MemberConstans.MEMBER_ID));
		assertNull(new MemberDao().findMemberById(safe, m.user_id));
		c.pause().stop().restart().start().resume();
		assertTrue(centre.isFinishing());
	}

	private static void card(ListView list, int row, int icon, String bank, String last4, boolean normal) {
		View v = list.getAdapter().getView(row, null, list);
		assertEquals(icon, shadowOf(((ImageView) v.findViewById(R.id.bank_car_icon_iv)).getDrawable()).getCreatedFromResId());
		assertEquals(bank + " 尾号" + last4 + " 张三", Shop.text(v, R.id.bank_name_tv) + " 尾号"
				+ Shop.text(v, R.id.bang_car_end_num_tv) + " " + Shop.text(v, R.id.bang_car_real_name_tv));
		assertEquals(normal, v.findViewById(R.id.member_safe_bank_list_item_normal_car_tv).getVisibility() == View.VISIBLE);
	}

	/** Job 8: the bound cards with their bank's icon and name; adding one goes through the gateway's bind page. */
	@Test
	public void bankCards() {
		ShopServer.Member m = Centre.member("member_bank", "13500000009");
		m.bankCards.add(ShopServer.map("BankId", "ICBC", "CardId", "6222020000001234", "UsrName", "张三", "IsDefault", "Y"));
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_safe_ly);
		MemberSafeActivity safe = Shop.next(centre, MemberSafeActivity.class);
		Shop.waitUntil(() -> text(safe, R.id.member_safe_bangcar_tv).equals("1张"));
		Shop.click(safe, R.id.member_safe_bangcar_ly);
		ActivityController<MemberBankListActivity> banks = Centre.next(safe, MemberBankListActivity.class);
		ListView list = banks.get().findViewById(R.id.list);
		Shop.waitUntil(() -> list.getAdapter().getCount() == 1);
		card(list, 0, R.drawable.icbc, "中国工商银行", "1234", true);

		Shop.click(banks.get(), R.id.right_two);
		MemberWebViewBankActivity bind = Shop.next(banks.get(), MemberWebViewBankActivity.class);
		banks.pause().stop();
		WebView web = bind.findViewById(R.id.webview);
		Shop.waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		Centre.pay(web, "&BankId=CMB&CardId=6225880000009876&UsrName=%E5%BC%A0%E4%B8%89");
		assertNull(shadowOf(bind).getNextStartedActivity());
		assertTrue(m.bind_bank);
		Shop.click(bind, R.id.left);
		banks.restart().start().resume();
		Shop.waitUntil(() -> list.getAdapter().getCount() == 2);
		card(list, 1, R.drawable.cmb, "招商银行", "9876", false);
		assertTrue(MApplication.m_safe_redown_data);
	}

	/** Job 9: the payment (chinapnr) account's id and money; without one the row asks to open it first. */
	@Test
	public void paymentAccount() {
		ShopServer.Member m = Centre.member("member_huifu", "13500000010");
		m.balance = 88.5;
		m.frost = 11.5;
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_apay_ly);
		MemberHuifuActivity huifu = Shop.next(centre, MemberHuifuActivity.class);
		Shop.waitUntil(() -> text(huifu, R.id.huifu_tv).equals(String.format("6000%08d", m.user_id)));
		assertEquals("100.00 88.50 11.50", text(huifu, R.id.huifu_money_tv) + " " + text(huifu, R.id.huifu_enable_money_tv)
				+ " " + text(huifu, R.id.huifu_no_enable_money_tv));

		MApplication.mMember.setOpen_chinapnr(false);
		assertEquals("MemberOpenHuifuActivity", Centre.opens(centre, centre.findViewById(R.id.account_apay_ly)));
		assertEquals("请先开通汇付账户", Shop.toast());
	}
}
