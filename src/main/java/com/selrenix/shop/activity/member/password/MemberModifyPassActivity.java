/*
 * Runs the change-password screen for a signed-in member: old password, new password and a repeat,
 * each with a clear icon. Text watchers show each clear icon only while clearStringSpace returns
 * non-null for that field, and clicking an icon empties its field. The modify button collects the
 * three values and passes them to modifyPass, which validates them locally and then posts MD5
 * hashes of the old and new passwords. A 200 response closes the activity; other results leave the
 * form open with a toast.
 */
package com.selrenix.shop.activity.member.password;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.Md5Utils;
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

public class MemberModifyPassActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private Button mLeftBtn;
	private TextView mTitleTv;
	private Button mModifyBtn;
	private EditText mOldPassEd;
	private EditText mNewPassEd;
	private EditText mNewRepassEd;
	private ImageView mOldPassDelIv;
	private ImageView mNewPassDelIv;
	private ImageView mNewRePassDelIv;
	private LinearLayout mHeadLy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.modify_pass);
		this.mContext = this;
		
		this.init();
		this.initContent();
	}
	
	private void init() {
		this.mLeftBtn = (Button) this.findViewById(R.id.left);
		this.mTitleTv = (TextView) this.findViewById(android.R.id.title);
		this.mModifyBtn = (Button) this.findViewById(R.id.modify_btn2);
		this.mOldPassEd = (EditText) this.findViewById(R.id.login_old_pass_ed);
		this.mNewPassEd = (EditText) this.findViewById(R.id.login_news_pass_ed);
		this.mNewRepassEd = (EditText) this.findViewById(R.id.login_news_repass_ed);
		this.mOldPassDelIv = (ImageView) this.findViewById(R.id.old_pass_del_ico_iv);
		this.mNewPassDelIv = (ImageView) this.findViewById(R.id.news_pass_del_ico_iv);
		this.mNewRePassDelIv = (ImageView) this.findViewById(R.id.news_repass_del_ico_iv);
		
		this.mHeadLy = (LinearLayout) this.findViewById(R.id.head_ly);
		
		this.mLeftBtn.setOnClickListener(this);
		this.mModifyBtn.setOnClickListener(this);
		this.mHeadLy.setOnClickListener(this);
		this.mOldPassDelIv.setOnClickListener(this);
		this.mNewPassDelIv.setOnClickListener(this);
		this.mNewRePassDelIv.setOnClickListener(this);
	}
	
	private void initContent() {
		this.mTitleTv.setText(R.string.modify_title2);
		
		// The three watchers differ only in which field and icon they use; changes to one usually
		// need the same change in the others.
		this.mOldPassEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = StringUtils.clearStringSpace(mOldPassEd.getText().toString());
				// Any text that survives clearStringSpace shows the icon; a null result hides it.
				if (content != null) {
					mOldPassDelIv.setVisibility(View.VISIBLE);
				} else {
					mOldPassDelIv.setVisibility(View.GONE);
				}
			}
		});
		this.mNewPassEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = StringUtils.clearStringSpace(mNewPassEd.getText().toString());
				if (content != null) {
					mNewPassDelIv.setVisibility(View.VISIBLE);
				} else {
					mNewPassDelIv.setVisibility(View.GONE);
				}
			}
		});
		this.mNewRepassEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String content = StringUtils.clearStringSpace(mNewRepassEd.getText().toString());
				if (content != null) {
					mNewRePassDelIv.setVisibility(View.VISIBLE);
				} else {
					mNewRePassDelIv.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			this.finish();
			break;
		case R.id.head_ly:
			// Here the keyboard is hidden only for taps on the header, unlike the forgot-password
			// screen, which hides it on every click.
			this.hiddenKeyboardPanel(v);
			break;
		case R.id.old_pass_del_ico_iv:// 老密码输入框清除图标
			// Setting the text fires the field's watcher, which then updates the clear icon's
			// visibility.
			this.mOldPassEd.setText("");
			break;
		case R.id.news_pass_del_ico_iv:// 新密码输入框清除图标
			this.mNewPassEd.setText("");
			break;
		case R.id.news_repass_del_ico_iv:// 重复输入新密码输入框清除图标
			this.mNewRepassEd.setText("");
			break;
		case R.id.modify_btn2:// 修改密码按钮
			// Values are cleaned with clearStringSpace before validation, so modifyPass always
			// sees the same form of the text as the watchers do.
			String oldPass = StringUtils.clearStringSpace(this.mOldPassEd.getText().toString());
			String newPass = StringUtils.clearStringSpace(this.mNewPassEd.getText().toString());
			String newrePass = StringUtils.clearStringSpace(this.mNewRepassEd.getText().toString());
			modifyPass(oldPass, newPass, newrePass);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改密码
	 * 
	 * @param oldPass
	 * @param newPass
	 * @param newrePass
	 */
	private void modifyPass(String oldPass, String newPass, String newrePass) {
		// All three checks run in full so each field shows or clears its own error in one pass.
		boolean isModifyPass = true;
		// 检查旧密码合法性
		if (oldPass == null || oldPass.length() < 6 || oldPass.length() > 20) {
			this.mOldPassEd.setError(getResources().getString(R.string.modify_pass2_hint));
			isModifyPass = false;
		} else {
			this.mOldPassEd.setError(null);
		}
		// 检查新密码合法性
		if (newPass == null || newPass.length() < 6 || newPass.length() > 20) {
			this.mNewPassEd.setError(getResources().getString(R.string.modify_new_pass2_hint));
			isModifyPass = false;
		} else {
			// A new password equal to the old one is refused even when its length is valid, e.g.
			// old "abc123" and new "abc123".
			if (newPass.equals(oldPass)) {
				this.mNewPassEd.setError(getResources().getString(R.string.modify_pass_msg2));
				isModifyPass = false;
			} else {
				this.mNewPassEd.setError(null);
			}
		}
		// 检查重复输入密码合法性
		if (newrePass == null || !newrePass.equals(newPass)) {
			this.mNewRepassEd.setError(getResources().getString(R.string.modify_pass_msg3));
			isModifyPass = false;
		} else {
			this.mNewRepassEd.setError(null);
		}
		
		if (isModifyPass) {// 修改密码
			this.progressShow(R.string.modify_pass_ing);
			// The map from getParamMap must already contain "time" and "q", which are read back
			// for the parameter list.
			Map<String, String> paramsMap = StringUtils.getParamMap("update_login_pwd", true);
			paramsMap.put("old_password", Md5Utils.getMD5_32(oldPass));
			paramsMap.put("new_password", Md5Utils.getMD5_32(newPass));
			// Positional values: the MD5 of the old password, then time, then q; keep this order
			// in step with ParamsUtils.getParams.
			RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				Md5Utils.getMD5_32(oldPass), paramsMap.get("time"), paramsMap.get("q")
			});
			
			HttpUtils http = HttpUtil.getHttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/update_login_pwd/", params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException e, String msg) {
					ExceptionUtil.handleException(MemberModifyPassActivity.this, e, new IExceptionCallBack() {
						
						@Override
						public void exceptionCallBack(Throwable ex, String errInfo) {
							PrintLog.e("modifyPass", errInfo);
							ToastUtils.showShort(mContext, errInfo);
						}
					});
					// Called after the error is passed to ExceptionUtil, so the progress dialog
					// closes on every failure.
					progressDismiss();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> resultInfo) {
					String result = StringUtils.clearStringSpace(resultInfo.result);
					if (result != null) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.optString("error_code");
							// Only success closes the screen; any other code is turned into a
							// message by ResultCode and the entered values stay in place.
							if (code.equals("200")) {// 修改成功
								finish();
							} else {
								ToastUtils.showShort(mContext, ResultCode.getInstance(code));
							}
						} catch (Exception e) {
							e.printStackTrace();
							PrintLog.e("MemberModifyPassActivity-modifyPass", "数据解析出错： " + result);
							ToastUtils.showShort(mContext, R.string.request_load_error);
						}
					} else {
						ToastUtils.showShort(mContext, R.string.request_load_error);
					}
					progressDismiss();
				}
			});
		}
	}
}
