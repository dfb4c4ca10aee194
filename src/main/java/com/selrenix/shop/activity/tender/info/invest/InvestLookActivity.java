/*
 * Web page screen that reuses BaseWebViewActivity and only replaces the title after super.onCreate
 * has set up mTitleTv.
 */
package com.selrenix.shop.activity.tender.info.invest;

import android.os.Bundle;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.member.invitation.BaseWebViewActivity;

/**
 * <p>投资查看页面<p/>
 */
public class InvestLookActivity extends BaseWebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleTv.setText(getString(R.string.invest_success_look_tittle));
	}
}
