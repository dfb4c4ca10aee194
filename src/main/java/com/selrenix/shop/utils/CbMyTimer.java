/*
 * Countdown that writes the remaining time into a TextView on each tick, then hides the view and
 * calls the callback when time runs out; both the view and the callback must be non-null.
 */
package com.selrenix.shop.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.selrenix.shop.iface.CbMyTimerCallBack;

public class CbMyTimer extends CountDownTimer {
	
	private CbMyTimerCallBack cbMyTimerCallBack;
	

	public CbMyTimer(long millisInFuture, long countDownInterval, TextView tv,CbMyTimerCallBack cbBorrowInterface) {
		super(millisInFuture, countDownInterval);
		this.tv = tv;
		this.cbMyTimerCallBack = cbBorrowInterface;
	}
	private TextView tv;
	@Override
	public void onFinish() {
		tv.setVisibility(View.GONE);
		cbMyTimerCallBack.cbBorrowCallBack();
	}
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division drops the fraction, e.g. 59,999 ms is passed to TimerUtils.convertTime
		// as 59 seconds.
		tv.setText(TimerUtils.convertTime(millisUntilFinished/1000));
	}

	
	  
}
