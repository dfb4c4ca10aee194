/*
 * Holds shared constants for the HongBao feature: an entrance display key, an activity end time
 * with its date pattern, decimal amounts and a ratio, a packet count of 100, and integer codes
 * with paired delays. The codes 1 to 11 differ from each other, but the activity states 1 to 4
 * reuse the same numbers as the first four codes. Keep the two groups out of one switch, or their
 * cases would collide.
 */
package com.selrenix.shop.constans.hongbao;

public class HongBaoConstant {

    public static final String ENTRANCE_DISPLAY = "entrance_display";

    public static final String ACTIVITY_END_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Written in the layout of ACTIVITY_END_TIME_FORMAT; change both together or parsing with that
     * pattern fails.
     */
    public static final String ACTIVITY_END_TIME = "2015-11-13 23:00:00";

    //红包抢空了之后返回异常红包页面
    public static final double paifa_hongbao = 0.3;//刷新派发不正常的红包数量
    public static final double paifa_hongbao_0 = 0;//刷新派发不正常的红包数量
    public static final double paifa_min_hongbao = 0.01;//刷新派发不正常的红包数量
    //拆分红包的比例
    public static final double create_hongbao_scale = 0.1;
    public static final int create_hongbao_count = 100;//创建的红包数量
    public static final int open_index_what = 1;//打开可点击的位置不动
    public static final int start_animation_what = 2;//开始动画
    public static final int add_index_delay = 200;//添加按钮
    public static final int add_index_what = 3;//添加可点击的位置
    public static final int remove_index_delay = 520;//消失掉顶部
    public static final int modify_index_what = 4;//修改第一个位置顶部

    public static final int remove_index_noclick_delay = 80;//点击可点击按钮消失
    public static final int remove_index_noclick_what = 5;//消失不可点击按钮
    public static final int remove_index_click_delay = 80;//点击可点击按钮消失
    public static final int remove_index_click_what = 6;//点击可点击按钮消失

    public static final int q_hongbao_end = 7;//红包结束
    public static final int q_hongbao_end_delay = 400;
    public static final int q_hongbao_end_success = 8;//成功
    public static final int q_hongbao_end_fail = 9;//失败

    //活动状态
    public static final int ACTIVITY_NO_START = 1;//没有开始
    public static final int ACTIVITY_END = 2;//活动结束
    public static final int ACTIVITY_YI_PART = 3;//已经参加 别的不用
    public static final int ACTIVITY_ING = 4;//活动进行中
    public static final int q_hongbao_no_start = 10;//没有开始
    public static final int q_hongbao_activity_end = 11;//活动结束

    public static final int errorRandomCount = 20;

}
