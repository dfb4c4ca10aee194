/*
 * Base fragment that keeps its host activity from onAttach and uses it to show and clear one
 * lazily created progress dialog. progressShow and progressCancel read mActivity, so they may only
 * be called after the fragment has been attached.
 */
package com.selrenix.shop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.selrenix.shop.R;

public abstract class BaseFragment extends Fragment {

	private Activity	  mActivity;
	protected ProgressDialog  mProgressDialog;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
	}

	/**
	 * msg is used only when the dialog is first created. Later calls reuse the existing dialog and
	 * keep its first message.
	 */
	public void progressShow(CharSequence msg) {
		if (!mActivity.isFinishing()) {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage(msg);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// The reference is not cleared on cancel, so a later progressShow reuses
						// this dialog.
						dialog.cancel();
					}
				});
			}
			mProgressDialog.show();
		}
	}
	
	public void progressShow() {
		if (!mActivity.isFinishing()) {
			if (mProgressDialog == null) {
				mProgressDialog = new ProgressDialog(mActivity);
				mProgressDialog.setMessage(getString(R.string.progress_load_message));
				mProgressDialog.setCancelable(true);
				mProgressDialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						dialog.cancel();
					}
				});
			}
			mProgressDialog.show();
		}
	}

	public void progressCancel() {
		// While the activity is finishing, the dialog is neither dismissed nor released.
		if (!mActivity.isFinishing()) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}


	/**
	 * 关闭键盘事件
	 */
	public void hiddenKeyboardPanel(View view){
		// getActivity() returns null once the fragment is detached, unlike mActivity.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
