/*
 * Shows the card coupon screen as swipeable tabs, one per title in mTitleA, with a tab strip bound
 * to a ViewPager whose pages come from CardJiaxiAdapter. onCreate inflates the layout before init
 * looks up views. init sets the pager's adapter before handing the pager to the indicator. The
 * left button closes the screen.
 */
package com.selrenix.shop.activity.member.cardcoupons.jiaxi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.view.PageIndicator.TabPageIndicator;

public class CardJiaxiActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tab titles; the adapter picks each page's status by matching these exact strings, so they
	 * must stay in step with its checks.
	 */
	private String[] mTitleA = new String[] { "未使用", "已使用", "已过期" };

	private Button mLeftBtn;
	private TextView mTitleTv;

	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private CardJiaxiAdapter mAdapter;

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
		mAdapter = new CardJiaxiAdapter(getSupportFragmentManager(), mTitleA);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		// With three titles this is 1, so one page on each side of the current one stays alive.
		mViewPager.setOffscreenPageLimit(mTitleA.length - 2);
		mLeftBtn.setOnClickListener(this);
	}

	private void initContent() {
		mTitleTv.setText(R.string.card_jiaxi);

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
