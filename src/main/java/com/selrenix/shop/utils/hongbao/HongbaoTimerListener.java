package com.selrenix.shop.utils.hongbao;

/**
 * 鼓掌页面定时器监听事件
 */
public interface HongbaoTimerListener {
    /**
     * 结束回调
     */
    void timerOnFinishCallback();

}
