/*
 * Gates an action on the current member having a bound bank card. A caller stores a one-shot
 * BankIncepter, then doActionWithBankIntercept either runs and clears it, or shows a toast and
 * opens the bank binding screen while keeping it stored.
 */
package com.selrenix.shop.iface;

import android.content.Context;
import android.content.Intent;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.member.safe.bank.MemberWebViewBankActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.utils.ToastUtils;

/**
 * 绑卡处理UI更新数据的监听
 *
 */
public class BankListener {

	/**
	 * Shared by all callers; the last one set replaces any earlier one.
	 */
	private static BankIncepter bank;

	public static void setBankInter(BankIncepter inter) {
		bank = inter;
	}

	public static void setBankInterAndBank(Context ctx, BankIncepter inter) {
		bank = inter;
		doActionWithBankIntercept(ctx);

	}

	/**
	 * 
	 * @param ctx
	 * @Description:执行绑卡拦截
	 */
	public static void doActionWithBankIntercept(Context ctx) {
		// Requires MApplication.mMember to be non-null when called.
		if (MApplication.mMember.isBind_bank()) {
			if (bank != null) {
				bank.toBankCallback();
			}
			// Cleared after use so a later check won't rerun it; the unbound branch keeps it for a
			// later call.
			bank = null;
		} else {
			ToastUtils.showShort(ctx, R.string.member_safe_no_bang_car);
			Intent goBindBank = new Intent(ctx, MemberWebViewBankActivity.class);
			ctx.startActivity(goBindBank);
		}
	}
}
