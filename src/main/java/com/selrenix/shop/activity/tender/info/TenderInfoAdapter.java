/*
 * Supplies the project detail pager's fragments, one per title, creating each lazily and caching
 * it in mFragmentMap keyed by title. Each new fragment receives the project nid as its
 * "borrow_nid" argument.
 */
package com.selrenix.shop.activity.tender.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selrenix.shop.activity.tender.info.fragment.TenderInfoBaseFragment;
import com.selrenix.shop.activity.tender.info.fragment.TenderInfoInvestFragment;
import com.selrenix.shop.activity.tender.info.fragment.TenderInfoLoanFragment;

import java.util.HashMap;
import java.util.Map;

public class TenderInfoAdapter extends FragmentPagerAdapter{
	private String[] mTitleA;
	private Map<String, Fragment> mFragmentMap = new HashMap<String, Fragment>();
	private String mBorrowNid;
	
	public TenderInfoAdapter(FragmentManager fm, String[] titleA, String borrowNid) {
		super(fm);
		this.mTitleA = titleA;
		this.mBorrowNid = borrowNid;
	}

	@Override
	public Fragment getItem(int position) {
		// For example position 1 with the activity's titles gives "借款详情" and a
		// TenderInfoLoanFragment; a title matching none of the three branches returns null.
		String key = mTitleA[position];
		Fragment fragment = mFragmentMap.get(key);
		if(key.equals("基本信息")){
			if(fragment == null){
				fragment = new TenderInfoBaseFragment();
				// The map keeps the first instance per title, so later calls return the same
				// fragment with its arguments already set.
				mFragmentMap.put(key, fragment);
				//投资页面-基本信息fragment
				Bundle args = new Bundle();
				args.putString("borrow_nid", mBorrowNid);
				fragment.setArguments(args);
			}
		}else if(key.equals("借款详情")){
			if(fragment == null){
				//投资页面-借款详情fragment
				fragment = new TenderInfoLoanFragment();
				mFragmentMap.put(key, fragment);
				Bundle args = new Bundle();
				args.putString("borrow_nid", mBorrowNid);
				fragment.setArguments(args);
			}
		}else if(key.equals("投资记录")){
			if(fragment == null){
				fragment = new TenderInfoInvestFragment();
				//投资页面-投资记录fragment
				mFragmentMap.put(key, fragment);
				Bundle args = new Bundle();
				args.putString("borrow_nid", mBorrowNid);
				fragment.setArguments(args);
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
		// On notifyDataSetChanged this tells the ViewPager that no existing page keeps its
		// position, so it drops and re-requests each page.
		return POSITION_NONE;
	}
}
