/*
 * Shows a screen whose only behaviour is setting its title and closing itself. onCreate inflates
 * the layout and finds the back button and the title view, which is looked up by the platform
 * title id. onClick finishes the activity when that button is tapped.
 */
package com.selrenix.shop.activity.security;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;

public class SecurityActivity extends BaseActivity implements View.OnClickListener {

	private Button mLeftBtn;
	private TextView mTitleTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security);

		
		mLeftBtn = (Button)findViewById(R.id.left);
		mTitleTv = (TextView)findViewById(android.R.id.title);
		
		mTitleTv.setText(R.string.security_title);
		
		mLeftBtn.setOnClickListener(this);
		
		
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
