package com.selrenix.shop.utils.hongbao;

/**
 * 鼓掌失败后继续提交任务
 *
 */
public interface HongBaoDiaologListener {

    /**
     * 重试
     */
    void onRetry();
    /**
     * 取消
     */
    void onGiveUp();
}
