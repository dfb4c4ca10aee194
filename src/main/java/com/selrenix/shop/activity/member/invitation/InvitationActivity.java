/*
 * Hosts the invite page in a web view and shares an invitation link. The page calls js.acllJs,
 * JsClickInvite posts to show on the main thread, and show toggles the PopupShareWindow. A tap on
 * a share item arrives in onClickShare, which builds the link and hands it to InvitationPresenter,
 * or sends it directly by SMS through a ShareAction. The right title button opens
 * InvitationRecordActivity with a signed record URL. Every path reads the logged-in member from
 * MApplication.mMember, so it must be set before this screen opens.
 */
package com.selrenix.shop.activity.member.invitation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import com.selrenix.shop.R;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.StrConstans;
import com.selrenix.shop.share.PopupShareWindow;
import com.selrenix.shop.utils.DateUtil;
import com.selrenix.shop.utils.Md5Utils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.utils.hongbao.ShareSdkUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class InvitationActivity extends BaseWebViewActivity implements PopupShareWindow.onClickShareListener
        ,JsClickInvite.PopShareListener{

    private PopupShareWindow mPopupShareWindow;
    private InvitationPresenter mPresenter;
    private ShareSdkUtils mSdkUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because initView uses the inherited mRightTv and mWebView.
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Forwards activity results to the Umeng share SDK, so that share callbacks for platforms
        // that return through this activity reach it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        String record = getIntent().getStringExtra(StrConstans.WEBVIEW_RECORD);
        // Without a label in the extras the button keeps its inherited visibility, yet the click
        // listener below is attached either way.
        if (!TextUtils.isEmpty(record)){
            mRightTv.setVisibility(View.VISIBLE);
            mRightTv.setText(record);
        }

        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.mall.example/?user&q=inviteUserList&user_id=";
                url = url + MApplication.mMember.getUser_id()+"&sign=";

                // Prefixing with an empty string turns the id into text, whatever its numeric
                // type.
                String userId = "" + MApplication.mMember.getUser_id();

                // The sign input is the user id plus the current date as eight yyyyMMdd digits, so
                // the input changes each day. It goes through mCommonValue.getValue with
                // StrConstans.SHA, then a 32-character MD5, and the result is appended after
                // sign=.
                String[] sign = {userId,DateUtil.format("yyyyMMdd",System.currentTimeMillis())};
                String signValues = Md5Utils.getMD5_32(MApplication.mCommonValue.getValue(sign,StrConstans.SHA));
                url = url + signValues;

                Intent intent = new Intent(InvitationActivity.this,InvitationRecordActivity.class);
                intent.putExtra(StrConstans.WEBVIEW_URL,url);
                intent.putExtra(StrConstans.WEBVIEW_TITLE,getString(R.string.account_invitation_record));
                startActivity(intent);
            }
        });

        // The null checks keep a second initView call from replacing the presenter or the popup
        // and its listener.
        if (mPresenter == null) mPresenter = new InvitationPresenter();
        if (mPopupShareWindow == null){
            mPopupShareWindow = new PopupShareWindow(this);
            mPopupShareWindow.setOnClickShareListener(this);
        }

        // Exposes JsClickInvite to page scripts as the object named js; its acllJs call is what
        // opens the share popup.
        mWebView.addJavascriptInterface(new JsClickInvite(this), "js");

        mSdkUtil = new ShareSdkUtils(this);

    }

    @Override
    public void onClickShare(View view, int position) {

        String url = "https://www.mall.example/?user&q=reginvite&u=";
        String enCode = "reg_invite" + MApplication.mMember.getUser_id();
        // The u parameter is the text reg_invite followed by the user id, Base64-encoded on one
        // line (NO_WRAP adds no newline). Uri.encode then escapes the plus, slash and equals signs
        // that Base64 can produce.
        byte[] encoded = Base64.encode(enCode.getBytes(), Base64.NO_WRAP);
        url = url + Uri.encode(new String(encoded));

        UMWeb web = new UMWeb(url);
        UMImage umImage = new UMImage(this,R.drawable.logo);
        web.setThumb(umImage);
        web.setTitle(getString(R.string.account_invitation_tittle));
        String content =  getString(R.string.account_invitation_content);
        web.setDescription(content);
        // Positions 1 to 5 pick SMS, QQ, QZone, WeChat and WeChat Moments; any other position
        // shares nothing. QZone is gated by the QQ check, and Moments by the WeChat check.
        switch (position){
            case 1:
                // SMS carries plain text only, so the link is appended to the message through the
                // account_look format string, and the UMWeb built above is not used.
                content = content + getString(R.string.account_look,url);
                new ShareAction(this).setPlatform(SHARE_MEDIA.SMS).withText(content).share();
                break;
            case 2:
                if (!mPresenter.isQQInstall(this)){
                    ToastUtils.showShort(this,getString(R.string.qq_not_install));
                }else mPresenter.sharePlatform(this,SHARE_MEDIA.QQ,web);
                break;
            case 3:
                if (!mPresenter.isQQInstall(this)){
                    ToastUtils.showShort(this,getString(R.string.qq_not_install));
                }else mPresenter.sharePlatform(this,SHARE_MEDIA.QZONE,web);
                break;
            case 4:
                if (!mPresenter.isWxInstall(this)){
                    ToastUtils.showShort(this,getString(R.string.wx_not_install));
                }else mPresenter.sharePlatform(this,SHARE_MEDIA.WEIXIN,web);
                break;
            case 5:
                if (!mPresenter.isWxInstall(this)){
                    ToastUtils.showShort(this,getString(R.string.wx_not_install));
                }else mPresenter.sharePlatform(this,SHARE_MEDIA.WEIXIN_CIRCLE,web);
                break;
        }
    }

    @Override
    public void show() {
        // Toggles the popup, so a second js call while it is open closes it.
        if (mPopupShareWindow.isShowing()) mPopupShareWindow.dismiss();
        else mPopupShareWindow.showAtLocation(mWebView, Gravity.CENTER, 0, 0);
    }
}
