/*
 * Hosts the duihuan screen as two swipeable tabs: a ViewPager fed by CardDuihuanAdapter, with a
 * TabPageIndicator bound to it. A left button finishes the activity. init builds the pager and
 * indicator, then initContent sets the title.
 */
package com.selrenix.shop.activity.member.cardcoupons.duihuan;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.view.PageIndicator.TabPageIndicator;

/**
 * @ClassName: CardDuihuanActivity
 * @Description: 兑换券activity
 */
public class CardDuihuanActivity extends BaseActivity implements View.OnClickListener {

    private Button mLeftBtn;
    private TextView mTitleTv;
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    private CardDuihuanAdapter mAdapter;
    /**
     * These titles double as keys. CardDuihuanAdapter chooses each page's fragment by comparing
     * against exactly these two strings, so renaming one here without changing the adapter stops
     * it from creating that page's fragment.
     */
    private String[] mTitleA = {"兑换码", "二维码"};
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.card_coupons_indicator);
     init();
     initContent();
    }
    
    private void init(){
        mLeftBtn = (Button) findViewById(R.id.left);
        mTitleTv = (TextView) findViewById(android.R.id.title);
        
        //Tab
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // The support fragment manager is passed in, so the tab pages are support-library
        // fragments.
        mAdapter = new CardDuihuanAdapter(getSupportFragmentManager(), mTitleA);
        mViewPager.setAdapter(mAdapter);
        // The indicator is bound only after the pager already has its adapter.
        mIndicator.setViewPager(mViewPager);
        
        mLeftBtn.setOnClickListener(this);
    }
    
    private void initContent(){
            mTitleTv.setText(R.string.card_duihuan);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                this.finish();
                break;
        }
    }
}
