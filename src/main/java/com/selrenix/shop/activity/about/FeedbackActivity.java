/*
 * Collects a feedback message and a contact detail and posts them to the feedback endpoint.
 * onCreate binds the views and sets the title; a tap on the commit button runs feedback, which
 * checks both fields, shows a progress dialog and sends the request. A 200 reply toasts success
 * and closes the screen, code 2104 gets its own message, and other codes are shown through
 * ResultCode. Failures go through ExceptionUtil, and the dialog is dismissed in both callbacks.
 */
package com.selrenix.shop.activity.about;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONObject;

//意见反馈
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Kept for the anonymous request callbacks, where this refers to the callback rather than the
	 * activity.
	 */
	private Context mContext;
	private EditText mFeedBackContentEd; //反馈内容
	private EditText mFeedbackLxEd;		 //联系方式
	private Button mFeedbackCommitBtn;	 //提交按钮
	private Button mLeftBtn;
	private TextView mTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		this.mContext = this;
		
		init();
		initContent();
		
	}

	private void init() {
		mLeftBtn = (Button) findViewById(R.id.left);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		mFeedBackContentEd = (EditText) findViewById(R.id.feedback_content_ed);
		mFeedbackLxEd = (EditText) findViewById(R.id.feedback_lx_ed);
		mFeedbackCommitBtn = (Button) findViewById(R.id.feedback_commit_btn);
		
		
		mLeftBtn.setOnClickListener(this);
		mFeedbackCommitBtn.setOnClickListener(this);
	}

	private void initContent() {
		mTitleTv.setText(R.string.feedback);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click before dispatch, including the back button.
		hiddenKeyboardPanel(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.feedback_commit_btn:
			feedback();
			break;
		}
	}
	
	/**
	 * 提交
	 */
	private void feedback(){
		String content = StringUtils.clearStringSpace(mFeedBackContentEd.getText().toString());
		String contact = StringUtils.clearStringSpace(mFeedbackLxEd.getText().toString());
		// Both fields must survive clearStringSpace as non-null; if either fails, only the
		// feedback_msg toast appears and no request is sent.
		if(content != null && contact != null){
			progressShow(R.string.progress_commit_message);
			Map<String, String> paramsMap = StringUtils
					.getParamMap("feedback", false);
			// The user's text is added to the shared parameter map before getParams builds the
			// request, so it travels with the common fields.
			paramsMap.put("feedback", content);
			paramsMap.put("contact", contact);
			RequestParams params = ParamsUtils.getParams(paramsMap,
					new String[]{paramsMap.get("time"),
					paramsMap.get("q")});

			HttpUtils http = HttpUtil.getHttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"https://www.store.example/mobile/feedback/", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception, String msg) {
							ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {
								
								@Override
								public void exceptionCallBack(Throwable ex, String msg) {
									PrintLog.e("feedback", msg);
									ToastUtils.showShort(mContext, msg);
									
								}
							});
							progressDismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							String resultValue = StringUtils
									.clearStringSpace(result.result);
							if (resultValue != null) {
								try {
									JSONObject jsonObject = new JSONObject(resultValue);
									String code = jsonObject.optString("error_code");
									if (code.equals("200")) {
										ToastUtils.showShort(mContext, "反馈数据提交成功！");
										// finish closes the screen after the success toast;
										// progressDismiss below still runs inside the same
										// callback.
										finish();
									} else if(code.equals("2104"))
									{
										ToastUtils.showShort(mContext, "亲请先休息下，客服人员正在补脑哦~");
									}else{
										ToastUtils.showShort(mContext, ResultCode.getInstance(code));
									}

								} catch (Exception e) {
									// A parse failure is only logged, with no toast.
									// progressDismiss below still runs.
									e.printStackTrace();
									PrintLog.e("FeedbackActivity-feedback", "数据解析出错： "+resultValue);
								}
							} else {
								ToastUtils.showShort(mContext, R.string.request_load_error);
							}
							progressDismiss();
						}
					});
		}else {
			// Reached when either field is empty after clearStringSpace.
			ToastUtils.showShort(this, R.string.feedback_msg);
		}

	}
}
