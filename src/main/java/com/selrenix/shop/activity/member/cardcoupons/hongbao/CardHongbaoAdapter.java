/*
 * Supplies the three red-packet list pages, one CardHongbaoFragment per tab title. Each fragment
 * gets a status argument that it sends to the server. Fragments are cached by title, so repeated
 * getItem calls for a tab return the same instance.
 */
package com.selrenix.shop.activity.member.cardcoupons.hongbao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrenix.shop.activity.member.cardcoupons.hongbao.fragment.CardHongbaoFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description:我的卡券->红包页->适配器 </p>
 */
public class CardHongbaoAdapter extends FragmentPagerAdapter {
	/**
	 * Cache of created fragments, keyed by tab title, kept for the lifetime of this adapter.
	 */
	private Map<String, Fragment> mFragmentMap = new HashMap<String, Fragment>();
	private String[] mTitleA;

	public CardHongbaoAdapter(FragmentManager fm, String[] titleA) {
		super(fm);
		mTitleA = titleA;
	}

	@Override
	public Fragment getItem(int position) {
		// The title decides the status: 未使用 gives "2", 已使用 gives "3" and 已过期 gives "4", matching
		// the status checks in the fragment and its list adapter. A title outside these three
		// returns whatever the map holds, which is null if nothing was stored.
		String title = mTitleA[position];
		Fragment fragment = mFragmentMap.get(title);
		if (title.equals("未使用")) {
			if (fragment == null) {
				fragment = new CardHongbaoFragment();
				Bundle bundle = new Bundle();
				bundle.putString("status", "2");
				fragment.setArguments(bundle);
				mFragmentMap.put(title, fragment);
			}
		} else if (title.equals("已使用")) {
			if (fragment == null) {
				fragment = new CardHongbaoFragment();
				Bundle bundle = new Bundle();
				bundle.putString("status", "3");
				fragment.setArguments(bundle);
				mFragmentMap.put(title, fragment);
			}
		} else if (title.equals("已过期")) {
			if (fragment == null) {
				fragment = new CardHongbaoFragment();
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
		// 此句话为实现修改其中一页后必须更新全部页面
		return FragmentPagerAdapter.POSITION_NONE;
	}
}
