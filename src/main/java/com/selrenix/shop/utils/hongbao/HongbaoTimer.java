/*
 * Counts down, writing the time left into a TextView on each tick and telling the listener when
 * time is up.
 */
package com.selrenix.shop.utils.hongbao;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.selrenix.shop.utils.TimerUtils;

/**
 * 鼓掌页面中的定时器
 *
 */
public class HongbaoTimer extends CountDownTimer {
    private TextView tv;
    private HongbaoTimerListener hongbaoTimerListener;

    public HongbaoTimer(long millisInFuture, long countDownInterval, TextView tv, HongbaoTimerListener hongbaoTimerListener) {
        super(millisInFuture, countDownInterval);
        this.tv = tv;
        this.hongbaoTimerListener = hongbaoTimerListener;
    }

    @Override
    public void onFinish() {
        hongbaoTimerListener.timerOnFinishCallback();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Milliseconds are cut to whole seconds, so 61999 left shows "1分1秒".
        tv.setText(TimerUtils.convertTime(millisUntilFinished / 1000));
    }
}
