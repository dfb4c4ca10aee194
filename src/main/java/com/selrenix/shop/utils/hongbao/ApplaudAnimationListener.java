package com.selrenix.shop.utils.hongbao;

/**
 * 鼓掌动画中监听是事件
 */
public interface ApplaudAnimationListener {
    /**
     * 结束回调
     */
    void onAnimationEndCallback();
}
