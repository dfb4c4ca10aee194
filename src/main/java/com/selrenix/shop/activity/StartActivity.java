/*
 * Splash screen that shows its layout and, two seconds after each resume, opens HomeActivity with
 * a fade and finishes itself. The delay is carried by message 1 on MyHandler, which onPause
 * removes. The back key is ignored while the splash is shown.
 */
package com.selrenix.shop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.home.HomeActivity;

import java.lang.ref.WeakReference;

/**
 * 启动图
 */
@SuppressLint("HandlerLeak") 
public class StartActivity extends BaseActivity {
	
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.start);
		
		mHandler = new MyHandler(StartActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume starts a full 2000 ms wait. Leaving at 1.5 s and coming back restarts the
		// count from zero.
		mHandler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume sends it again
		mHandler.removeMessages(1);
	}

	private void goToHomeActivity() {
		Intent intent = new Intent(StartActivity.this, HomeActivity.class);
		startActivity(intent);
		
		// 效果 渐变效果
		overridePendingTransition(R.anim.splash_screen_alpha_in, R.anim.splash_screen_hold);
		
		// Finishing here means back from HomeActivity does not return to the splash.
		StartActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Returning without calling super leaves the back press unhandled, so the splash
			// cannot be closed early.
			return false;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	
	class MyHandler extends Handler{
		
		private WeakReference<StartActivity> myActivity;
		
		public MyHandler(StartActivity activity) {
			myActivity = new WeakReference<StartActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The activity is read through a weak reference. If it has been cleared, the
				// message is dropped.
				StartActivity activity = myActivity.get();
				if (activity != null) {
					if (msg.what == 1) {
						activity.goToHomeActivity();
					} 
				}
				break;

			default:
				break;
			}
		}
	}
	
}
