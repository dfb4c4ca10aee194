/*
 * Base activity for the shop's screens that locks the app behind a gesture check after it has been
 * in the background. onStop sets the shared MApplication.mScreen flag when the app process is no
 * longer in the foreground. onRestart reads that flag and, if a member is logged in, opens
 * GestureVerifyActivity. The class also holds one reusable progress dialog, reports resume and
 * pause to the Umeng analytics agent, hides the soft keyboard, and builds clickable coloured text.
 */
package com.selrenix.shop.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.member.gesture.GestureVerifyActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.utils.PrintLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/** 
 * Activity基类:继承FragmentActivity
 */
public class BaseActivity extends FragmentActivity {
	
	/**
	 * All three progressShow overloads share this dialog. Only the call that creates it applies
	 * its message and cancelable setting, and progressDismiss sets it back to null.
	 */
	protected ProgressDialog		    mPd;		    //进度条对话框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The lock applies only to a logged-in member. With no member, the flag is cleared so that
		// a value left by onStop has no effect.
		if(MApplication.mMember != null){
			if(MApplication.mScreen){
				ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
				// The first entry is the front task. Its top activity is checked so the verify
				// screen is not started again over itself or over the gesture modify screen.
				ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
				final String shortClassName = info.topActivity.getShortClassName(); //类名
				
				// getShortClassName is relative to the app package, so these strings must match
				// the gesture activities' package paths.
				if(!shortClassName.equals(".activity.member.gesture.GestureVerifyActivity")
						&& !shortClassName.equals(".activity.member.gesture.GestureModifyActivity")){
					Intent intent = new Intent(BaseActivity.this, GestureVerifyActivity.class);
					startActivity(intent);
				}
			}
		}else{
			MApplication.mScreen = false;
		}
	}

	/**
	 * 检测当前APP是否处于前台运行状态
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// The flag is only ever moved from false to true here. When the user moves to another of
		// the app's own activities, the process is still foreground when the old activity stops,
		// so the flag stays false. Pressing home leaves no foreground process, so the flag becomes
		// true.
		if(!MApplication.mScreen){
			if(!isAppOnForeground()){
				MApplication.mScreen = true;
				PrintLog.d("mScreen", MApplication.mScreen + "");
			}
		}
	}

	/**
	 * Returns true only if a running process whose name equals the package name has
	 * IMPORTANCE_FOREGROUND. A null process list counts as background.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the device
	    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = getApplicationContext().getPackageName();
	    List<RunningAppProcessInfo> appProcesses = activityManager
	            .getRunningAppProcesses();
	    if (appProcesses == null)
	        return false;
	    for (RunningAppProcessInfo appProcess : appProcesses) {
	        // The name of the process that this object is associated with.
	        if (appProcess.processName.equals(packageName)
	                && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * 显示进度条1:点击可以取消
	 * */
	public void progressShow(){
		// Showing a dialog for a window that is being finished is skipped.
		if(!isFinishing()){
			if(mPd == null){
				mPd = new ProgressDialog(this);
				mPd.setMessage(getString(R.string.progress_load_message));
				mPd.setCancelable(true);
				mPd.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Dismissing on cancel leaves mPd non-null, so the next progressShow shows
						// the same instance with its earlier message.
						dialog.dismiss();
					}
				});
			}
			mPd.show();
		}
	}
	/**
	 * 显示进度条:点击可以取消
	 * */
	public void progressShow(int resId){
		if(!isFinishing()){
			// If a dialog already exists, resId is ignored and the old message is shown.
			if(mPd == null){
				mPd = new ProgressDialog(this);
				mPd.setMessage(getString(resId));
				mPd.setCancelable(true);
				mPd.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
			}
			mPd.show();
		}
	}
	/**
	 * 显示进度条
	 * */
	public void progressShow(int resId, boolean isCancel){
		if(!isFinishing()){
			if(mPd == null){
				mPd = new ProgressDialog(this);
				mPd.setMessage(getString(resId));
				// With isCancel false, back does not close the dialog. Only progressDismiss does.
				mPd.setCancelable(isCancel);
				mPd.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.dismiss();
					}
				});
			}
			mPd.show();
		}
	}
	/**
	 * 隐藏进度条
	 * */
	public void progressDismiss(){
		if(mPd != null){
			mPd.dismiss();
			// Cleared so the next progressShow builds a fresh dialog with its own message.
			mPd = null;
		}
	}
	
	/**
	 * 关闭键盘事件
	 */
	public void hiddenKeyboardPanel(View view){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides whatever keyboard is attached to the window that view belongs to.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);   
	}
	
	/**
	 * 友盟API
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		// This call is paired with the one in onPause, so the analytics agent records each period
		// the activity is visible.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 返回SpannableString
	 */
	protected SpannableString getSpannableString(String str, int start, int end, int color, ClickableSpan clickableSpan){
		// Null or empty text gives an empty SpannableString with no spans. Otherwise start and end
		// must lie within str, or setSpan throws. For example, opaque red 0xFFFF0000 is negative
		// as an int and gets a colour span, while 0x00FF0000 is positive and is skipped.
		SpannableString spString = null;
		if(TextUtils.isEmpty(str)){
			spString = new SpannableString("");
		}else{
			spString = new SpannableString(str);
			spString.setSpan(clickableSpan, start, end,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// 只有负值(带不透明通道的颜色)才设置前景色
			if(color < 0){
				spString.setSpan(new ForegroundColorSpan(color), start, end, 
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		return spString;
	}
	
}
