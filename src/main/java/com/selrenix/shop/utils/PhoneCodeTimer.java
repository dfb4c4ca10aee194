/*
 * Countdown for a send-code button. Each tick disables the TextView, greys it and shows the resend
 * label with the remaining seconds. On finish it re-enables the view, restores the darker colour
 * and puts back the send label.
 */
package com.selrenix.shop.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class PhoneCodeTimer extends CountDownTimer {
	
	/**
	 * 
	 * @param millisInFuture 倒计时，以毫秒为单位
	 * @param countDownInterval 计时周期间隔时间
	 */
	public PhoneCodeTimer(long millisInFuture, long countDownInterval,TextView tv) {
		super(millisInFuture, countDownInterval);
		this.tv = tv;
		text = "重新发送";
	}
	private int enableFalseColor = Color.parseColor("#c3c3c3");
	private int enableTrueColor = Color.parseColor("#515151");
	private TextView tv;
	private String text;
	@Override
	public void onFinish() {
		tv.setText("发送验证码");
		tv.setEnabled(true);
		tv.setTextColor(enableTrueColor);
	}
	@Override
	public void onTick(long millisUntilFinished) {
		tv.setEnabled(false);
		tv.setTextColor(enableFalseColor);
		// Integer division drops the fraction, e.g. 45,300 ms left shows 45 inside the brackets.
		tv.setText(text+"("+millisUntilFinished / 1000 + "秒)");
	}

	
	  
}
