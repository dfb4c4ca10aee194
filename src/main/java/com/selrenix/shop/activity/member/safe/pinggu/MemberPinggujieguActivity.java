/*
 * Shows the member's latest assessment result from MApplication.mMember and lets the member retake
 * it while attempts remain. initContent fills in the time, the grade name and the remaining-count
 * text, and enables the retake button only when assess_num is non-zero. Retaking opens
 * MemberPingguActivity and finishes this screen. Leaving through the left button or the back key
 * runs the same "from"-based intercept logic as the assessment page.
 */
package com.selrenix.shop.activity.member.safe.pinggu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.iface.LoginListener;
import com.selrenix.shop.iface.PingguListener;

import java.util.Calendar;

public class MemberPinggujieguActivity extends BaseActivity implements View.OnClickListener{

	private Button mLeftBtn;
	private Button mPingguBtn;
	private TextView mPingguTimeTv;
	private TextView mPinggujgTv;
	private TextView mPingguinfoTv;
	private TextView mTitleTv;
	/**
	 * Caller tag forwarded from the assessment page; it decides which intercept runs on exit.
	 */
	private String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinggu_jiegu);
		from=getIntent().getStringExtra("from");
		init();
		initContent();
	}
	private void init(){
		mTitleTv=(TextView)findViewById(android.R.id.title);
		mLeftBtn=(Button)findViewById(R.id.left);
		mPingguTimeTv=(TextView)findViewById(R.id.pinggu_time_tv);
		mPinggujgTv=(TextView)findViewById(R.id.pinggu_jiegu_tv);
		mPingguBtn=(Button)findViewById(R.id.pinggu_btn);
		mPingguinfoTv=(TextView)findViewById(R.id.pinggu_info_tv);
		
		mLeftBtn.setOnClickListener(this);
		mPingguBtn.setOnClickListener(this);
	}
	private void initContent(){
		mTitleTv.setText(R.string.pinggu_title2);
		mPingguTimeTv.setText("评估时间："+MApplication.mMember.getAssess_time());
		mPinggujgTv.setText(MApplication.mMember.getAssess_grade_name());
		
		// assess_num is shown as the count left this year. At zero the button is disabled and
		// greyed, and the message names January 1 of the year after the current Calendar year.
		if(MApplication.mMember.getAssess_num() == 0){
			mPingguBtn.setEnabled(false);
			mPingguBtn.setBackgroundResource(R.drawable.gred_btn_bg);
			Calendar calendar=Calendar.getInstance();
			int year=calendar.get(Calendar.YEAR);
			String content="今年评估次数已到3次上限，"+(year+1)+"-1-1后可重新评估";
			mPingguinfoTv.setText(content);
			mPingguBtn.setText("暂时无法评估");
			mPingguBtn.setTextColor(Color.parseColor("#ff9ea6a6"));
		}else {
			mPingguBtn.setEnabled(true);
			mPingguBtn.setBackgroundResource(R.drawable.red_btn_bg);
			String content="今年还可以评估"+MApplication.mMember.getAssess_num()+"次";
			mPingguinfoTv.setText(content);
			mPingguBtn.setText("重新评估");
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left:
				if(from!=null){
					if(from.equals("login")) {
						LoginListener.doActionWithLoginIntercept(this);
					}else if(from.equals("invest")){
						if (MApplication.mMember.getAssess_grade()>0){
							PingguListener.doActionWithPingguIntercepter(this);
						}else {
							PingguListener.setPingguInter(null);
						}
					}
				}
				finish();
			break;
			case R.id.pinggu_btn:
				// The new intent carries no "from" extra. The reopened assessment page, and any
				// result screen it opens afterwards, therefore get a null from and simply finish
				// on back without running an intercept.
				Intent intent=new Intent(this,MemberPingguActivity.class);
				startActivity(intent);
				finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key mirrors the left button and consumes the event by returning true.
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			if(from!=null){
				if(from.equals("login")) {
					LoginListener.doActionWithLoginIntercept(this);
				}else if(from.equals("invest")){
					if (MApplication.mMember.getAssess_grade()>0){
						PingguListener.doActionWithPingguIntercepter(this);
					}else {
						PingguListener.setPingguInter(null);
					}
				}
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
