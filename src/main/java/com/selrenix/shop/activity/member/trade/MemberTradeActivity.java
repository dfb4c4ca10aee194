/*
 * Shows the member trade screen: a title bar with a back button over a three-tab pager, whose
 * pages come from MemberTradeAdapter and whose tabs are drawn by a TabPageIndicator bound to that
 * pager.
 */
package com.selrenix.shop.activity.member.trade;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.view.PageIndicator.TabPageIndicator;

public class MemberTradeActivity extends BaseActivity implements View.OnClickListener {

	private Button mLeftBtn;

	private TextView mTitleTv;
	
	private TabPageIndicator mIndicator; 
	
	private ViewPager mViewPager;

	/**
	 * Sets the tab order and titles. MemberTradeAdapter picks each tab's fragment by matching
	 * these exact strings.
	 */
	private String[] mTitleA = { "回款中", "未满标", "已完成" };

	private MemberTradeAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.member_trade);

		// Must run after setContentView, because it looks views up in that layout, and before
		// initContent, which uses mTitleTv.
		init();

		initContent();
	}

	/**
	 * 装载内容
	 */
	private void initContent() {

		mTitleTv.setText(R.string.member_trade_title);
	}

	/**
	 * 初始化视图
	 */
	private void init() {

		mLeftBtn = (Button) findViewById(R.id.left);
		
		mTitleTv = (TextView) findViewById(android.R.id.title);
		
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mAdapter = new MemberTradeAdapter(getSupportFragmentManager(), mTitleA);
		
		mViewPager.setAdapter(mAdapter);
		
		// Bound only after the adapter is set, so the indicator meets a pager that already has its
		// pages.
		mIndicator.setViewPager(mViewPager);

		mLeftBtn.setOnClickListener(this);
	}

	/**
	 * 监听单击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
			// 返回图标
			case R.id.left:
	
				finish();
	
				break;
	
			default:
				break;
		}
	}

}
