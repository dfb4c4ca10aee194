/*
 * Hosts a web page whose script can reveal a login button in the title bar. The page calls
 * js.showlogin, and JsClickLogin makes mRightTv visible on the view's own thread. A tap on the
 * button runs LoginListener.setLoginInterAndLogin, whose callback opens MemberActivity.
 */
package com.selrenix.shop.activity.member.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.iface.LoginIncepter;
import com.selrenix.shop.iface.LoginListener;

public class InvitationContentActivity extends BaseWebViewActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleTv.setBackgroundResource(R.drawable.head_left_logo);
        // Hidden until the page asks for it; the text and listener are set now, so the button
        // works as soon as it appears.
        mRightTv.setVisibility(View.GONE);
        mRightTv.setText(getString(R.string.account_login_now));
        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginListener.setLoginInterAndLogin(InvitationContentActivity.this, new LoginIncepter() {
                    @Override
                    public void toLoginCallback() {
                        Intent intent = new Intent(
                                InvitationContentActivity.this, MemberActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        // Registered under js, the name page scripts use to call showlogin.
        mWebView.addJavascriptInterface(new JsClickLogin(mRightTv),"js");

    }

    private class JsClickLogin {
        private TextView rightTv;

        public JsClickLogin(TextView rightTv) {
            this.rightTv = rightTv;
        }

        @JavascriptInterface
        public void showlogin() {
            // called on the WebView's JavaBridge thread: the view changes on its own thread
            rightTv.post(new Runnable() {
                @Override
                public void run() {
                    rightTv.setVisibility(View.VISIBLE);
                }
            });
        }

    }

}
