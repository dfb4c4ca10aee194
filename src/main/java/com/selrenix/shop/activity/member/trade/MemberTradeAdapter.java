/*
 * Supplies the member trade pager's pages. At each position it picks one of three fragment classes
 * by the tab title there, and keeps each created fragment in a map keyed by that title, so later
 * getItem calls for the same title return the same instance. Page count and tab labels come
 * straight from the title array.
 */
package com.selrenix.shop.activity.member.trade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrenix.shop.activity.member.trade.fragment.MemberTradeBackFragment;
import com.selrenix.shop.activity.member.trade.fragment.MemberTradeComplementFragment;
import com.selrenix.shop.activity.member.trade.fragment.MemberTradeStandardFragment;

import java.util.HashMap;
import java.util.Map;

public class MemberTradeAdapter extends FragmentPagerAdapter {

	/**
	 * Title-to-fragment cache, holding at most one fragment per distinct title.
	 */
	private Map<String, Fragment> mFragmentMap = new HashMap<String, Fragment>();

	private String[] mTitleA;

	public MemberTradeAdapter(FragmentManager fm, String[] titleA) {

		super(fm);

		mTitleA = titleA;
	}

	@Override
	public Fragment getItem(int position) {

		String title = mTitleA[position];
		
		Fragment fragment = mFragmentMap.get(title);
		
		if (title.equals("回款中")) {

			if (fragment == null) {
				
				fragment = new MemberTradeBackFragment();
				
				mFragmentMap.put(title, fragment);
			}
		} else if (title.equals("未满标")) {

			if (fragment == null) {

				fragment = new MemberTradeStandardFragment();
				
				mFragmentMap.put(title, fragment);
			}
		} else if (title.equals("已完成")) {

			if (fragment == null) {

				fragment = new MemberTradeComplementFragment();
				
				mFragmentMap.put(title, fragment);
			}
		}

		// Every call gives the fragment a new, empty argument bundle.
		Bundle bundle = new Bundle();
		
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		return mTitleA[position];
	}

	@Override
	public int getCount() {

		return mTitleA.length;
	}

	@Override
	public int getItemPosition(Object object) {

		// Reporting every page as changed makes the pager drop and re-instantiate its pages on
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

}
