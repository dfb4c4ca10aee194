/*
 * Key strings for locally stored member data, kept in one place so that writers and readers use
 * identical keys.
 */
package com.selrenix.shop.constans;

/**
 * 用户相关的本地存储键与值
 */
public class MemberConstans {

	public static final String MEMBER_ID = "m_member_id";//登录用户ID
	public static final String M_USERNAME = "m_username";//上次登录的用户名
	public static final String IS_SET_GESTURE = "m_is_set_gesture";//是否设置手势
	public static final String SET_GESTURE_NO = "set_gesture_no";
	public static final String SET_PINGGU_NO = "set_pinggu_no";//已提示过风险评估
}
