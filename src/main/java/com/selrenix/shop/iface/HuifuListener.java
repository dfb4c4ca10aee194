/*
 * Gates an action on the current member having opened Huifu. A stored one-shot HuifuIncepter runs
 * and is cleared when isOpen_chinapnr is true; otherwise a toast shows and the open screen starts,
 * leaving the callback stored.
 */
package com.selrenix.shop.iface;

import android.content.Context;
import android.content.Intent;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.member.huifu.MemberOpenHuifuActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.utils.ToastUtils;

/**
 * @ClassName: HuifuListener
 * 
 */
public class HuifuListener {
	/**
	 * Shared static slot; setting it again replaces any pending callback.
	 */
	private static HuifuIncepter huifu;

	public static void setHuifuInter(HuifuIncepter inter) {
		huifu = inter;
	}

	public static void setHuifuInterAndHuifu(Context ctx, HuifuIncepter inter) {
		huifu = inter;
		doActionWithHuifuIntercept(ctx);
	}

	/**
	 * 
	 * @param ctx
	 * @Description:执行开通汇付拦截
	 */
	public static void doActionWithHuifuIntercept(Context ctx) {
		// Requires MApplication.mMember to be non-null when called.
		if (MApplication.mMember.isOpen_chinapnr()) {
			if (huifu != null) {
				huifu.toOpenHuifuCallback();
			}
			// Cleared so the same callback never runs twice.
			huifu = null;
		} else {
			ToastUtils.showShort(ctx, R.string.no_open_huifu);
			Intent goHuifu = new Intent(ctx, MemberOpenHuifuActivity.class);
			ctx.startActivity(goHuifu);
		}
	}
}
