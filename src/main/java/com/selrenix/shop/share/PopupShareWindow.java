/*
 * Full-screen share sheet. The constructor inflates the popup_share_detail layout, sizes the
 * window to the screen minus the status bar, and routes clicks from seven text views to onClick.
 * Each share view first dismisses the sheet, then reports a share type code from 1 to 5 to the
 * registered listener; the mark and cancel views only dismiss. Showing plays an enter animation on
 * the inner container. dismiss() plays an exit animation and closes the window only when it ends,
 * with isDismiss blocking overlapping dismissals.
 */
package com.selrenix.shop.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.utils.DeviceHelp;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PopupShareWindow extends PopupWindow implements View.OnClickListener{
	/**
	 * Set from the start of the exit animation until it ends; while set, further dismiss() calls
	 * do nothing.
	 */
	private boolean isDismiss = false;
	private View mRootView;
	private Context mContext; 
	private TextView msgTv;
	private TextView QQTv;
	private TextView QZongTv;
	private TextView WXTv;
	private TextView WxFriendsTv;
	private TextView mMarkTv;
	private TextView mCancelTv;
	private LinearLayout mContainer;
	/**
	 * May stay null; every notify path checks it before calling.
	 */
	private onClickShareListener mOnClickShareListener;
	public void setOnClickShareListener(onClickShareListener onClickShareListener) {
		this.mOnClickShareListener = onClickShareListener;
	}
	public PopupShareWindow(Context context) {
		mContext = context;
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_share_detail, null);
		mContainer = (LinearLayout) mRootView.findViewById(R.id.popup_share_detail_container);
		msgTv = (TextView) mRootView.findViewById(R.id.popup_share_msg);
		QQTv = (TextView) mRootView.findViewById(R.id.popup_share_qq);
		QZongTv = (TextView) mRootView.findViewById(R.id.popup_share_qq_zong);
		WXTv = (TextView) mRootView.findViewById(R.id.popup_share_wx);
		WxFriendsTv = (TextView) mRootView.findViewById(R.id.popup_share_wx_friend);
		mMarkTv = (TextView) mRootView.findViewById(R.id.popup_share_detail_mark);
		mCancelTv = (TextView) mRootView.findViewById(R.id.popup_share_cancel);
		setContentView(mRootView);
		// Height leaves out the status bar, e.g. a 1920 px screen minus a 72 px bar gives 1848 px.
		// getStatusHeight returns -1 when it fails, which makes the window one pixel taller than
		// the screen.
		setHeight(DeviceHelp.getScreenHeight(context) - DeviceHelp.getStatusHeight(context));
        setWidth(DeviceHelp.getScreenWidth(context));
        setAnimationStyle(R.style.WindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Backdrop is black at alpha 153 of 255, about 60% opaque, shown behind the animated
        // container.
        setBackgroundDrawable(new ColorDrawable(Color.argb(153, 0, 0, 0)));
        // All seven views share this listener, so their clicks go through onClick below.
        msgTv.setOnClickListener(this);
        QQTv.setOnClickListener(this);
        QZongTv.setOnClickListener(this);
        WXTv.setOnClickListener(this);
        WxFriendsTv.setOnClickListener(this);
        mMarkTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
	}
	@Override
	public void showAsDropDown(View anchor) {
		// The window is shown before the container animation starts, so the animation runs on a
		// visible view.
		super.showAsDropDown(anchor);
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.home_down_in);
		mContainer.startAnimation(animation);
	}
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.home_down_in);
		mContainer.startAnimation(animation);
	}
	/**
	 * Defers the real close: super.dismiss() runs only in onAnimationEnd, which also clears
	 * isDismiss so the popup can be dismissed again after it is shown again.
	 */
	@Override
	public void dismiss() {
		if(!isDismiss) {
			isDismiss = true;
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.home_down_out);
			mContainer.startAnimation(animation);
			dismiss();
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					isDismiss = false;
					PopupShareWindow.super.dismiss();
				}
			});
		}
	}
	/**
	 * These annotated handlers act like onClick: they dismiss, then report the same type codes,
	 * and mark and cancel only dismiss.
	 */
	@OnClick(R.id.popup_share_detail_mark)
	public void onClickMarkTv(View view){
		dismiss();
	}
	@OnClick(R.id.popup_share_cancel)
	public void onClickCancel(View view) {
		dismiss();
	}
	@OnClick(R.id.popup_share_msg)
	public void onClickShareMsgTv(View view) {
		dismiss();
		if (mOnClickShareListener != null) {
			mOnClickShareListener.onClickShare(view,1);
		}
	}
	@OnClick(R.id.popup_share_qq)
	public void onClickShareQQTv(View view) {
		dismiss();
		if (mOnClickShareListener != null) {
			mOnClickShareListener.onClickShare(view,2);
		}
	}
	@OnClick(R.id.popup_share_qq_zong)
	public void onClickShareQZongTv(View view) {
		dismiss();
		if (mOnClickShareListener != null) {
			mOnClickShareListener.onClickShare(view,3);
		}
	}
	@OnClick(R.id.popup_share_wx)
	public void onClickShareWxTv(View view) {
		dismiss();
		if (mOnClickShareListener != null) {
			mOnClickShareListener.onClickShare(view,4);
		}
	}
	@OnClick(R.id.popup_share_wx_friend)
	public void onClickShareWxFriendTv(View view) {
		dismiss();
		if (mOnClickShareListener != null) {
			mOnClickShareListener.onClickShare(view,5);
		}
	}
	/**
	 * Callback for a chosen share target; shareType is 1 for the msg view, 2 for qq, 3 for
	 * qq_zong, 4 for wx and 5 for wx_friend, following the view ids.
	 */
	public interface onClickShareListener {
		void onClickShare(View view , int shareType);
	}
	@Override
	public void onClick(View v) {
		// Every click dismisses first; ids with no case, which are the mark and cancel views, do
		// nothing more.
		dismiss();
		switch (v.getId()) {
		case R.id.popup_share_msg:{
			if (mOnClickShareListener != null) {
				mOnClickShareListener.onClickShare(v,1);
			}
		}
			break;
		case R.id.popup_share_qq:{
			if (mOnClickShareListener != null) {
				mOnClickShareListener.onClickShare(v,2);
			}
		}
			break;
		case R.id.popup_share_qq_zong:{
			if (mOnClickShareListener != null) {
				mOnClickShareListener.onClickShare(v,3);
			}
		}
			break;
		case R.id.popup_share_wx:{
			if (mOnClickShareListener != null) {
				mOnClickShareListener.onClickShare(v,4);
			}
		}
			break;
		case R.id.popup_share_wx_friend:{
			if (mOnClickShareListener != null) {
				mOnClickShareListener.onClickShare(v,5);
			}
		}
			break;
		}
	}
}
