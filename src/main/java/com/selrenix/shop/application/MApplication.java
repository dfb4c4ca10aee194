/*
 * Runs once per process, before any activity, and fills the static fields other classes read: the
 * application context, one shared CommonValue, the signing digest in StrConstans.SHA and the SD
 * card cache paths. Nothing here sets mMember or the flags, so they start as null and false.
 */
package com.selrenix.shop.application;

import android.app.Application;
import android.content.Context;

import com.selrenix.shop.constans.StrConstans;
import com.selrenix.shop.model.Member;
import com.selrenix.shop.utils.DeviceHelp;
import com.selrenix.shop.utils.SdCardUtils;

/**
 * 全局应用:登录用户、界面状态标志与签名工具
 */
public class MApplication extends Application {

	public static Context applicationContext;
	public static CommonValue mCommonValue;
	public static Member mMember;				//当前登录用户,null 为未登录
	public static boolean mScreen;				//应用曾退到后台,需验证手势
	public static boolean m_safe_redown_data;	//安全信息需重新加载
	public static boolean m_account_redown_data;//账户信息需重新加载

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
		mCommonValue = new CommonValue();
		StrConstans.SHA = DeviceHelp.getSignSHA(this);
		SdCardUtils.SD_CARD_PATH = SdCardUtils.getSDPath();
		SdCardUtils.DISK_CACHE_PATH = SdCardUtils.SD_CARD_PATH + "/selrenix/cache";
	}
}
