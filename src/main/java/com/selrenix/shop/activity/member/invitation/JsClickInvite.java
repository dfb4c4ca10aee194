/*
 * Bridges a page's JavaScript call to the native share popup. acllJs, exposed through
 * @JavascriptInterface, forwards to the PopShareListener on the main thread. InvitationActivity
 * implements the listener and registers this object under the name js.
 */
package com.selrenix.shop.activity.member.invitation;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class JsClickInvite {
    private PopShareListener mListener;

    public JsClickInvite(PopShareListener listener){
        mListener = listener;
    }

    @JavascriptInterface
    public void acllJs(){
        // With a null listener the call is ignored.
        if (mListener != null) {
            // called on the WebView's JavaBridge thread: the popup is shown on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mListener.show();
                }
            });
        }
    }

    public interface PopShareListener{
        public void show();
    }

}
