/*
 * Wraps the Umeng share calls used by InvitationActivity: the install checks gate a share, and
 * sharePlatform sends a UMWeb to one platform. A successful share shows a short toast, errors are
 * only logged, and start and cancel do nothing.
 */
package com.selrenix.shop.activity.member.invitation;

import android.app.Activity;

import com.selrenix.shop.utils.ToastUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class InvitationPresenter {

    /**
     * activity is final because the anonymous listener uses it for the success toast.
     */
    public void sharePlatform(final Activity activity, SHARE_MEDIA platform, UMWeb object) {
        new ShareAction(activity).setPlatform(platform)
                .withMedia(object)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.showShort(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        LogUtils.e("分享错误：" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    public boolean isQQInstall(Activity activity){
        // Both must hold: the app must be installed and the SDK must report the platform as
        // supported. QZone sharing reuses this check.
        return UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.QQ)
                && UMShareAPI.get(activity).isSupport(activity,SHARE_MEDIA.QQ);
    }

    public boolean isWxInstall(Activity activity){
        // The same pair of checks for WeChat, also used before sharing to WeChat Moments.
        return UMShareAPI.get(activity).isInstall(activity,SHARE_MEDIA.WEIXIN)
                && UMShareAPI.get(activity).isSupport(activity,SHARE_MEDIA.WEIXIN);
    }
}
