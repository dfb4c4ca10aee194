package com.selrenix.shop.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.selrenix.shop.R;
import com.selrenix.shop.Shop;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.trade.MemberTradeActivity;
import com.selrenix.shop.activity.member.trade.fragment.MemberTradeBackFragment;
import com.selrenix.shop.activity.member.trade.fragment.MemberTradeComplementFragment;
import com.selrenix.shop.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeTest {

	@Before
	public void setUp() {
		Shop.fresh();
	}

	private static Fragment tab(MemberTradeActivity trade, int position) {
		return trade.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** Group 0 of a tab's list, with its repayments shown by the arrow, checked against name, sum and repayment. */
	private static void tender(MemberTradeActivity trade, Fragment tab, String repayment) {
		ExpandableListView list = tab.getView().findViewById(R.id.list);
		View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("车贷周转 第1期", Shop.text(group, R.id.member_trade_tender_name_tv));
		assertEquals("1000.00", Shop.text(group, R.id.member_trade_tender_money_tv));
		assertEquals("24.00", Shop.text(group, R.id.member_trade_tender_profit_money_tv));
		group.findViewById(R.id.member_trade_sub_mark_iv).performClick();
		assertTrue(list.isGroupExpanded(0));
		View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("第1期 " + repayment, Shop.text(child, R.id.member_trade_child_tender_name_order_tv) + " "
				+ Shop.text(child, R.id.member_trade_child_tender_profit_money_tv));
		list.performItemClick(group, 0, 0);
		Intent detail = shadowOf(trade).getNextStartedActivity();
		assertEquals("20241001", detail.getStringExtra("borrow_nid"));
	}

	/** Job 4: the three tabs (repaying, raising, done), repayments under each tender, each tender opens its detail. */
	@Test
	public void myTrades() {
		ShopServer.Member m = Centre.member("member_trade", "13500000005");
		Centre.invest(m, "20241001", Centre.at(0, -10));
		Centre.invest(m, "20241003", Centre.at(0, -1));
		Centre.invest(m, "20241001", Centre.at(-3, -5));
		MemberActivity centre = Centre.open().get();
		Shop.click(centre, R.id.account_loan_ly);
		MemberTradeActivity trade = Shop.next(centre, MemberTradeActivity.class);
		MemberTradeBackFragment back = (MemberTradeBackFragment) tab(trade, 0);
		Shop.waitUntil(() -> back.mTenderList.size() == 1);
		tender(trade, back, "+1024.00");

		ViewGroup tabs = (ViewGroup) ((ViewGroup) trade.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		Shop.waitUntil(() -> tab(trade, 2) != null && ((MemberTradeComplementFragment) tab(trade, 2)).mTenderList.size() == 1);
		tender(trade, tab(trade, 2), "+1024.00");

		tabs.getChildAt(1).performClick();
		Shop.waitUntil(() -> tab(trade, 1) != null && tab(trade, 1).getView() != null
				&& ((ViewGroup) tab(trade, 1).getView().findViewById(R.id.tender_list)).getChildCount() == 1);
		View raising = ((ViewGroup) tab(trade, 1).getView().findViewById(R.id.tender_list)).getChildAt(0);
		assertEquals("房产抵押 第3期", Shop.text(raising, R.id.member_trade_tender_name_tv));
		raising.performClick();
		assertEquals("20241003", shadowOf(trade).getNextStartedActivity().getStringExtra("borrow_nid"));
	}
}
