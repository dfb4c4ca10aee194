/*
 * Runs the forgot-password screen: the user enters a username, phone, SMS code and a new password
 * twice, and the new password is reset through three POST calls. When either the username or phone
 * field loses focus and both look well formed, checkPhoneAndUser asks the server whether they
 * belong together and shows a toast if not. The send-code button starts the shared mPhoneTimer and
 * then calls sendPhoneCode; any failure of that call ends and cancels the timer so the button can
 * be used again. forgetPass validates every field locally, then posts an MD5 of the new password
 * and closes the activity on a 200 response.
 */
package com.selrenix.shop.activity.member.password;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.selrenix.shop.utils.PhoneCodeTimer;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MemberForgetPassActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private Button mLeftBtn;
	private TextView mTitleTv;
	private Button mSendCheckBtn;
	private Button mForgetBtn;
	private EditText mModifyUserEd; // 用户
	private EditText mModifyPhoneEd; // 手机号
	private EditText mModifyCheckEd; // 验证码
	private EditText mModifyPassEd; // 密码
	private EditText mModifyRePassEd; // 重复密码
	private LinearLayout mhidden_keybord_ly;
	
	/**
	 * Created in onCreate only after init has looked up mSendCheckBtn; it is shared by the
	 * send-code click, the failure paths of sendPhoneCode and onDestroy.
	 */
	private PhoneCodeTimer mPhoneTimer;// 获取手机验证码的计时
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_pass);
		this.mContext = this;
		
		this.init();
		// A 60 000 ms countdown ticking every 1 000 ms, bound to the send-code button; init must
		// run first or the button passed in would be null.
		this.mPhoneTimer = new PhoneCodeTimer(60 * 1000, 1 * 1000, this.mSendCheckBtn);
		
		this.initContent();
	}
	
	private void init(){
		this.mLeftBtn = (Button) this.findViewById(R.id.left);
		this.mTitleTv = (TextView) this.findViewById(android.R.id.title);
		this.mSendCheckBtn = (Button) this.findViewById(R.id.modify_send_check_code);
		this.mForgetBtn = (Button) this.findViewById(R.id.forget_btn);
		
		
		
		this.mModifyUserEd = (EditText) this.findViewById(R.id.modify_user);
		this.mModifyPhoneEd = (EditText) this.findViewById(R.id.modify_phone);
		this.mModifyCheckEd = (EditText) this.findViewById(R.id.modify_check_code);
		this.mModifyPassEd = (EditText) this.findViewById(R.id.modify_pass);
		this.mModifyRePassEd = (EditText) this.findViewById(R.id.modify_repass);
		
		this.mhidden_keybord_ly = (LinearLayout) this.findViewById(R.id.hidden_keybord_ly);
		this.mLeftBtn.setOnClickListener(this);
		this.mSendCheckBtn.setOnClickListener(this);
		this.mForgetBtn.setOnClickListener(this);
		this.mhidden_keybord_ly.setOnClickListener(this);
	}
	
	private void initContent() {
		this.mTitleTv.setText(R.string.modify_title);
		// 失去焦点时候
		this.mModifyUserEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only on focus loss; the server check fires only when the username is 6–20
				// long and the phone is exactly 11, e.g. a 5-character username skips it.
				if (!hasFocus) {// 失去焦点的时候
					String username = StringUtils.clearStringSpace(mModifyUserEd.getText().toString());
					if (username != null) {
						int length = StringUtils.length(username);
						if (length >= 6 && length <= 20) {
							String phone = StringUtils.clearStringSpace(mModifyPhoneEd.getText().toString());
							if (phone != null && StringUtils.length(phone) == 11) {
								checkPhoneAndUser(username, phone);
							}
						}
					}
					
				}
			}
		});
		
		// Mirrors the username listener with the tests in the other order, so the pair is checked
		// whichever field the user leaves last.
		this.mModifyPhoneEd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 失去焦点的时候
					String phone = StringUtils.clearStringSpace(mModifyPhoneEd.getText().toString());
					if (phone != null && StringUtils.length(phone) == 11) {
						
						String username = StringUtils.clearStringSpace(mModifyUserEd.getText().toString());
						if (username != null) {
							int length = StringUtils.length(username);
							if (length >= 6 && length <= 20) {
								checkPhoneAndUser(username, phone);
							}
						}
					}
					
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Runs for every click, including the back button, before the id is dispatched.
		this.hiddenKeyboardPanel(v);// 隐藏键盘
		switch (v.getId()) {
		case R.id.modify_send_check_code:// 发送验证码
			
			String phone = StringUtils.clearStringSpace(this.mModifyPhoneEd.getText().toString());
			String username = StringUtils.clearStringSpace(this.mModifyUserEd.getText().toString());
			// Only null results from clearStringSpace are rejected here; lengths are not checked
			// before the code is requested.
			if (phone != null && username != null) {
				// The countdown starts before the request is sent, so repeated taps during the
				// wait are covered by the timer rather than by the network result.
				this.mPhoneTimer.start();// 开始计时
				sendPhoneCode(phone, username);// 发送手机验证码
			} else {
				ToastUtils.showShort(this, R.string.modify_check_code_hint_msg);
			}
			break;
		case R.id.forget_btn:// 确认
			forgetPass();
			break;
		case R.id.left:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 手机找回密码模块发送短信验证码
	 * 
	 * @param phone
	 * @param username
	 */
	private void sendPhoneCode(String phone, String username) {
		String user_id = "0";
		String type = "getpwd";
		// The map from getParamMap must already hold the "time" and "q" entries, because they are
		// read back below for the parameter list.
		Map<String, String> paramsMap = StringUtils.getParamMap("send_phone_code", false);
		paramsMap.put("phone", phone);
		paramsMap.put("username", username);
		paramsMap.put("type", type);
		paramsMap.put("user_id", user_id);
		// The values after the map are positional: phone, then time, then q; keep this order in
		// step with what ParamsUtils.getParams expects.
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
			phone, paramsMap.get("time"), paramsMap.get("q")
		});
		
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/send_phone_code/", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException e, String msg) {
				ExceptionUtil.handleException(MemberForgetPassActivity.this, e, new IExceptionCallBack() {
					
					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("sendPhoneCode", errInfo);
						ToastUtils.showShort(mContext, errInfo);
						// Runs the timer's finish step at once and then cancels the countdown, so
						// the user can request a new code without waiting the full 60 seconds.
						mPhoneTimer.onFinish();
						mPhoneTimer.cancel();
					}
				});
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String result = StringUtils.clearStringSpace(resultInfo.result);
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.optString("error_code");
						// A 200 code needs no action since the countdown is already running; any
						// other code ends the timer and shows the text ResultCode maps it to.
						if (!code.equals("200")) {
							mPhoneTimer.onFinish();
							mPhoneTimer.cancel();
							ToastUtils.showShort(mContext, ResultCode.getInstance(code));
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("MemberForgetPassActivity-sendPhoneCode", "数据解析出错： " + result);
						mPhoneTimer.onFinish();
						mPhoneTimer.cancel();
						ToastUtils.showShort(mContext, R.string.request_load_error);
					}
				} else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
			}
		});
	}
	
	/**
	 * 找回密码
	 */
	private void forgetPass() {
		String username = StringUtils.clearStringSpace(this.mModifyUserEd.getText().toString());
		String phone = StringUtils.clearStringSpace(this.mModifyPhoneEd.getText().toString());
		String checkCode = StringUtils.clearStringSpace(this.mModifyCheckEd.getText().toString());
		String pass = StringUtils.clearStringSpace(this.mModifyPassEd.getText().toString());
		String repass = StringUtils.clearStringSpace(this.mModifyRePassEd.getText().toString());
		
		// Every check below runs even after one fails, so all invalid fields show their error
		// together and valid fields clear errors left from an earlier attempt.
		boolean isforgetPass = true;
		if (username == null || StringUtils.length(username) < 6 || StringUtils.length(username) > 20) {// 用户名
			this.mModifyUserEd.setError(getResources().getString(R.string.modify_user_hint2));
			isforgetPass = false;
		} else {
			this.mModifyUserEd.setError(null);
		}
		
		if (phone == null || phone.length() != 11) {// 手机号
			this.mModifyPhoneEd.setError(getResources().getString(R.string.modify_phone_hint2));
			isforgetPass = false;
		} else {
			this.mModifyPhoneEd.setError(null);
		}
		
		if (checkCode == null || checkCode.length() != 6) {// 验证码长度不对
			this.mModifyCheckEd.setError(getResources().getString(R.string.modify_check_code_hint2));
			isforgetPass = false;
		} else {
			this.mModifyCheckEd.setError(null);
		}
		
		if (pass == null || pass.length() < 6 || pass.length() > 20) {// 密码长度不对
			this.mModifyPassEd.setError(getResources().getString(R.string.modify_pass_hint2));
			isforgetPass = false;
		} else {
			this.mModifyPassEd.setError(null);
		}
		
		// A null repeat, or one that differs from pass in any character, fails; pass must itself
		// be valid for the form to be sent.
		if (repass == null || !repass.equals(pass)) {// 重复密码不对
			this.mModifyRePassEd.setError(getResources().getString(R.string.modify_pass_true));
			isforgetPass = false;
		} else {
			this.mModifyRePassEd.setError(null);
		}
		
		if (isforgetPass) {
			// Shown before the request and dismissed in both callbacks, so every outcome leaves
			// the dialog closed.
			this.progressShow(R.string.modify_pass_ing);
			String q = "getpwd";
			// Current time in whole seconds: e.g. 12 345 678 ms becomes "12345".
			String time = String.valueOf((int) (new Date().getTime() / 1000));
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("q", q);
			paramsMap.put("time", time);
			paramsMap.put("username", username);
			paramsMap.put("phone", phone);
			paramsMap.put("phone_code", checkCode);
			// Only the 32-character MD5 of the new password goes into the request; the plain text
			// is never put in the map.
			paramsMap.put("password", Md5Utils.getMD5_32(pass));
			// The order is phone, username, time, q, which differs from sendPhoneCode; each
			// request keeps its own order for ParamsUtils.getParams.
			RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				phone, username, time, q
			});
			
			HttpUtils http = HttpUtil.getHttpUtils();
			http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/getpwd/", params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException e, String msg) {
					ExceptionUtil.handleException(MemberForgetPassActivity.this, e, new IExceptionCallBack() {
						
						@Override
						public void exceptionCallBack(Throwable ex, String errInfo) {
							PrintLog.e("forgetPass", errInfo);
							ToastUtils.showShort(mContext, errInfo);
						}
					});
					// Called after handing the error to ExceptionUtil, so the dialog closes even
					// if that handler shows nothing.
					progressDismiss();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> resultInfo) {
					String result = StringUtils.clearStringSpace(resultInfo.result);
					if (result != null) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.optString("error_code");
							// Success closes the screen; any other code keeps the form open with a
							// toast so the user can correct and resend.
							if (code.equals("200")) {// 提交成功
								finish();
							} else {
								ToastUtils.showShort(mContext, ResultCode.getInstance(code));
							}
						} catch (Exception e) {
							e.printStackTrace();
							PrintLog.e("MemberForgetPassActivity-forgetPass", "数据解析出错： " + result);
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
	
	/**
	 * 检查用户名和手机是否匹配
	 * 
	 * @param username
	 * @param phone
	 */
	private void checkPhoneAndUser(String username, String phone) {
		// Because this can fire on every focus change, each call opens its own progress dialog and
		// closes it when the response arrives.
		this.progressShow(R.string.register_check_ing);
		String q = "check_username_phone";
		String time = String.valueOf((int) (new Date().getTime() / 1000));
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("q", q);
		paramsMap.put("time", time);
		paramsMap.put("username", username);
		paramsMap.put("phone", phone);
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
			phone, username, time, q
		});
		
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/check_username_phone/", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException e, String msg) {
				ExceptionUtil.handleException(mContext, e, new IExceptionCallBack() {
					
					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("checkPhoneAndUser", errInfo);
						ToastUtils.showShort(mContext, errInfo);
					}
				});
				progressDismiss();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String result = StringUtils.clearStringSpace(resultInfo.result);
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.optString("error_code");
						if (code.equals("200")) {// 验证成功
							// The "data" value is itself a JSON string and is parsed a second
							// time; a "status" of "1" means the pair matches, anything else,
							// including a missing value, shows the mismatch toast.
							String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
							if (data != null) {
								JSONObject dataJson = new JSONObject(data);
								String status = StringUtils.clearStringSpace(dataJson.optString("status"));
								if (status == null || !status.equals("1")) {
									ToastUtils.showShort(mContext, R.string.forget_user_phone_false);
								}
							} else {
								ToastUtils.showShort(mContext, R.string.data_load_error);
							}
						} else {
							ToastUtils.showShort(mContext, ResultCode.getInstance(code));
						}
					} catch (Exception e) {
						// A parse error here is only logged; unlike the other two requests no
						// toast is shown.
						e.printStackTrace();
						PrintLog.e("MemberForgetPassActivity-checkPhoneAndUser", "数据解析出错： " + result);
					}
				} else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				// Reached on every success path, including after a caught parse error, so the
				// dialog never stays open.
				progressDismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching the button after the activity is gone.
		mPhoneTimer.cancel();
	}
}
