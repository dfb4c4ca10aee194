package com.selrenix.shop.activity.member.invitation;

import android.webkit.JavascriptInterface;

public class JsClickInvite {
    private PopShareListener mListener;

    public JsClickInvite(PopShareListener listener){
        mListener = listener;
    }

    @JavascriptInterface
    public void acllJs(){
        if (mListener != null) {
            mListener.show();
        }
    }

    public interface PopShareListener{
        public void show();
    }

}
