/*
 * Builds a dialog from the invest_success layout, filling its title, message and single button
 * from values collected by the nested Builder. Callers chain the setters in any order, then call
 * create. create inflates the layout, wires the button to the stored listener and returns the
 * dialog without showing it.
 */
package com.selrenix.shop.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;

/**
 * 带标题、内容和一个确定按钮的对话框（布局 invest_success），由 Builder 创建
 */
public class KinDialog extends Dialog {

	/**
	 * Private, so instances come only from Builder.create.
	 */
	private KinDialog(Context context) {
		super(context, R.style.dialog);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		/**
		 * Defaults to true and is applied to the dialog in create.
		 */
		private boolean cancelable = true;
		private String positiveButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public KinDialog create() {
			final KinDialog dialog = new KinDialog(context);
			// Inflated without a parent, then handed to setContentView.
			View layout = LayoutInflater.from(context).inflate(R.layout.invest_success, null);
			((TextView) layout.findViewById(R.id.invest_success_tittle)).setText(title);
			((TextView) layout.findViewById(R.id.invest_success_content)).setText(message);
			Button sureBtn = (Button) layout.findViewById(R.id.invest_success_sure);
			sureBtn.setText(positiveButtonText);
			// The listener is read when the click happens, and the dialog captured here is the one
			// passed back.
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (positiveButtonClickListener != null) {
						// Reports the click as the positive button of this dialog; with no
						// listener set, the click does nothing.
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			dialog.setCancelable(cancelable);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
