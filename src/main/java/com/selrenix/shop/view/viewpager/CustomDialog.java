/*
 * Shows a full-screen dialog that wraps a caller-supplied view inside the custom_dialog layout.
 * The Builder holds the context and content view. Each call to show builds, displays and remembers
 * a new dialog, and dismiss closes the last one shown, doing nothing if show was never called.
 */
package com.selrenix.shop.view.viewpager;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrenix.shop.R;

/**
 * 全屏对话框，用来放大查看图片；由 Builder 设置内容 view、显示和关闭
 */
public class CustomDialog extends Dialog {

	private CustomDialog(Context context) {
		super(context, R.style.custom_dialog);
	}

	public static class Builder {

		private Context context;
		private View contentView;
		private CustomDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setView(View view) {
			this.contentView = view;
			return this;
		}

		public void show() {
			dialog = new CustomDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			((ViewGroup) layout.findViewById(R.id.content)).addView(contentView);
			dialog.setContentView(layout);
			// Sized after setContentView, filling the screen in both directions.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.show();
		}

		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
