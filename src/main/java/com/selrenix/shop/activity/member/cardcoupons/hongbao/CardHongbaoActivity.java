/*
 * Hosts the red-packet section of My Cards: a ViewPager with three tabs (unused, used, expired),
 * and a TabPageIndicator bound to the pager. The pages come from CardHongbaoAdapter. onCreate
 * inflates the layout, wires the views and then sets the title, and the left button closes the
 * screen.
 */
package com.selrenix.shop.activity.member.cardcoupons.hongbao;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.view.PageIndicator.TabPageIndicator;

/**
 * <p>
 * Description:我的卡券->红包页</p>
 */
public class CardHongbaoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab titles in page order. CardHongbaoAdapter picks each page's status by matching these
	 * exact strings, so changing the text here breaks that mapping.
	 */
	private String[] mTitleA = new String[] { "未使用", "已使用", "已过期" };
	private Button mLeftBtn;
	private TextView mTitleTv;
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private CardHongbaoAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_coupons_indicator);

		init();
		initContent();
	}

	private void init() {
		mLeftBtn = (Button) findViewById(R.id.left);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mAdapter = new CardHongbaoAdapter(getSupportFragmentManager(), mTitleA);

		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);

		mViewPager.setOffscreenPageLimit(1);

		mLeftBtn.setOnClickListener(this);
	}

	private void initContent() {
		mTitleTv.setText(R.string.card_hongbao);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		default:
			break;
		}
	}
}
