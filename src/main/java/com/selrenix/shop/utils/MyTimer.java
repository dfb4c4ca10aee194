/*
 * CountDownTimer that writes into the TextView it was given. It does nothing until the caller
 * calls start, then keeps writing to tv until it finishes or is cancelled.
 */
package com.selrenix.shop.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 投标截止倒计时：每次 tick 把剩余时间写入 tv，结束时显示招标已截止
 */
public class MyTimer extends CountDownTimer {

	private TextView tv;

	/**
	 * Both times are in milliseconds: the total countdown and the gap between onTick calls.
	 */
	public MyTimer(long millisInFuture, long countDownInterval, TextView tv) {
		super(millisInFuture, countDownInterval);
		this.tv = tv;
	}

	@Override
	public void onFinish() {
		tv.setText("项目招标已截止");
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 剩余毫秒取整到秒，如 65400 ms 显示 "1分5秒"
		tv.setText(TimerUtils.convertTime(millisUntilFinished / 1000));
	}
}
