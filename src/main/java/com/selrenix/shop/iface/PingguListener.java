/*
 * Gates an action on the member having an assessment grade. A stored one-shot PingguIncepter runs
 * and is cleared unless the current member's grade is 0. In that case a toast is shown and the
 * assessment screen opens with a "from" extra of "invest", keeping the callback stored.
 */
package com.selrenix.shop.iface;

import android.content.Context;
import android.content.Intent;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPingguActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.utils.ToastUtils;

/**
 * @ClassName: PingguListener
 * @Description: 评估拦截类
 * 
 */
public class PingguListener {
	private static PingguIncepter pinggu;

	public static void setPingguInter(PingguIncepter inter) {
		pinggu = inter;
	}

	public static void setPingguInterAndPinggu(Context ctx, PingguIncepter inter) {
		pinggu = inter;
		doActionWithPingguIntercepter(ctx);
	}

	/**
	 * @Title: PingguListener.java
	 * @Package com.selrenix.shop.iface
	 * @Description: 处理评定判断
	 * @param ctx
	 *            上下文
	 */
	public static void doActionWithPingguIntercepter(Context ctx) {
		// Unlike the bank and Huifu gates, a null mMember does not block here: it falls through to
		// the callback. Only a non-null member with grade 0 is redirected.
		if (MApplication.mMember != null && MApplication.mMember.getAssess_grade()==0) {
			ToastUtils.showShort(ctx, R.string.no_pinggu_msg);
			Intent goPinggu = new Intent(ctx, MemberPingguActivity.class);
			goPinggu.putExtra("from", "invest");
			ctx.startActivity(goPinggu);
		} else {
			if (pinggu != null) {
				pinggu.toPingguCallback();
			}
			// Cleared after running so a later check won't repeat it.
			pinggu = null;
		}
	}
}
