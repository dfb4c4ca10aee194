/*
 * Gates an action on a logged-in member with a one-shot LoginIncepter. When MApplication.mMember
 * is set, the stored callback runs and is cleared. Otherwise the code looks for a saved member id
 * in SPUtils; if the stored Member for that id has a checkCode, gesture verification opens, else
 * the login screen does. In those redirect branches the callback stays stored, so a later call can
 * run it once a member is set.
 */
package com.selrenix.shop.iface;

import android.content.Context;
import android.content.Intent;

import com.selrenix.shop.activity.member.gesture.GestureVerifyActivity;
import com.selrenix.shop.activity.member.login.MemberLoginActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.model.Member;
import com.selrenix.shop.utils.SPUtils;
import com.selrenix.shop.utils.StringUtils;

/**
 * @ClassName: LoginListener
 * 
 */
public class LoginListener {
    /**
     * @Fields login : 登陆
     */
    private static LoginIncepter login;

    public static void setLoginInter(LoginIncepter inter) {
        login = inter;
    }

    public static void setLoginInterAndLogin(Context ctx, LoginIncepter inter) {
        login = inter;
        doActionWithLoginIntercept(ctx);
    }

    /**
     * @param ctx
     * @Description:执行登陆拦截
     */
    public static void doActionWithLoginIntercept(Context ctx) {
        if (MApplication.mMember == null) {
            // A null id means no member id was saved, so the plain login screen is used.
            String mid = SPUtils.create(ctx).get(MemberConstans.MEMBER_ID);
            if (mid != null) {
                MemberDao nMemberDao = new MemberDao();
                // The saved id string is turned into an int with StringUtils.strToInt for the
                // lookup by user id.
                Member findMemberById = nMemberDao.findMemberById(ctx, StringUtils.strToInt(mid));
                // A stored non-null checkCode selects gesture verification; a missing row or null
                // code falls back to full login.
                if (findMemberById != null && findMemberById.getCheckCode() != null) {
                    Intent goVerifyGesture = new Intent(ctx, GestureVerifyActivity.class);
                    ctx.startActivity(goVerifyGesture);
                } else {
                    Intent goLogin = new Intent(ctx, MemberLoginActivity.class);
                    ctx.startActivity(goLogin);
                }
            } else {
                Intent goLogin = new Intent(ctx, MemberLoginActivity.class);
                ctx.startActivity(goLogin);
            }

        } else {
            if (login != null) {
                login.toLoginCallback();
            }
            // Cleared so the same callback is not run on a later check.
            login = null;
        }
    }
}
