/*
 * Supplies the duihuan pager's pages. The title array passed in sets both the page count and the
 * tab labels, and getItem maps each title to either the code-entry fragment or the QR-scan
 * fragment. getItemPosition makes the ViewPager treat every page as changed whenever the data set
 * is reported changed.
 */
package com.selrenix.shop.activity.member.cardcoupons.duihuan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.selrenix.shop.activity.member.cardcoupons.duihuan.fragment.CardDuiHuanQRCodeFragment;
import com.selrenix.shop.activity.member.cardcoupons.duihuan.fragment.CardDuihuanCodeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: CardDuihuanAdapter 
 * @Description: 兑换券 Adapter
 */
public class CardDuihuanAdapter extends FragmentPagerAdapter {
    private String[] mTitleA;
    /**
     * Keyed by page title; getItem reads it before deciding whether to create a fragment.
     */
    private Map<String, Fragment> mFragmentMap = new HashMap<String, Fragment>();
   
    public CardDuihuanAdapter(FragmentManager fm, String[] titleA) {
        super(fm);
        this.mTitleA = titleA;
    }

    @Override
    public Fragment getItem(int position) {
        // The position indexes the title array. For example, position 1 with the activity's array
        // gives the second title, which selects the QR fragment. A title matching neither branch
        // returns whatever the map holds for it.
        String title = mTitleA[position];
        Fragment fragment = mFragmentMap.get(title);
        
        if(title.equals("兑换码")){
            if(fragment == null)
                fragment = new CardDuihuanCodeFragment();
        }else if(title.equals("二维码")){
            if(fragment == null)
                fragment = new CardDuiHuanQRCodeFragment();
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
        // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged
        // instead of keeping the existing ones.
        return PagerAdapter.POSITION_NONE;
    }

}
