/*
 * Supplies the tab pages, each a CardJiaxiFragment whose "status" argument says which coupon state
 * to list. Each fragment is cached by title, so repeated requests for a position return the same
 * instance.
 */
package com.selrenix.shop.activity.member.cardcoupons.jiaxi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrenix.shop.activity.member.cardcoupons.jiaxi.fragment.CardJiaxiFragment;

import java.util.HashMap;
import java.util.Map;

public class CardJiaxiAdapter extends FragmentPagerAdapter {

	private String[] mTitleA;
	/**
	 * Filled only by getItem and keyed by title, so duplicate titles would share one fragment.
	 */
	private Map<String, Fragment> mFragmentMap = new HashMap<String, Fragment>();

	public CardJiaxiAdapter(FragmentManager fm, String[] title) {
		super(fm);
		mTitleA = title;
	}

	/**
	 * 返回对应的Fragment
	 */
	@Override
	public Fragment getItem(int position) {
		String title = mTitleA[position];
		Fragment fragment = mFragmentMap.get(title);

		// Unused, used and expired map to status 2, 3 and 4. A title matching none of these
		// returns null, since nothing is ever cached for it.
		if (title.equals("未使用")) {
			if (fragment == null) {
				fragment = new CardJiaxiFragment();
				Bundle bundle = new Bundle();
				bundle.putString("status", "2");
				fragment.setArguments(bundle);
				mFragmentMap.put(title, fragment);
			}
		} else if (title.equals("已使用")) {
			if (fragment == null) {
				fragment = new CardJiaxiFragment();
				Bundle bundle = new Bundle();
				bundle.putString("status", "3");
				fragment.setArguments(bundle);
				mFragmentMap.put(title, fragment);
			}
		} else if (title.equals("已过期")) {
			if (fragment == null) {
				fragment = new CardJiaxiFragment();
				Bundle bundle = new Bundle();
				bundle.putString("status", "4");
				fragment.setArguments(bundle);
				mFragmentMap.put(title, fragment);
			}
		}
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
		// On notifyDataSetChanged the ViewPager treats every page as removed and asks for it
		// again.
		return POSITION_NONE;
	}

}
