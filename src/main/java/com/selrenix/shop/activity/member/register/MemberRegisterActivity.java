/*
 * Runs the phone-number sign-up screen. init() binds the views and click handlers, onCreate then
 * builds the countdown timer on the send-code button, and initContent() sets the title and the
 * agreement link. One onClick switch dispatches to sendPhoneCode, register or finish, and losing
 * focus on an 11-character phone field triggers checkItem. Each request posts a parameter map plus
 * a value array through ParamsUtils and reads "error_code" from the JSON reply, where "200" means
 * success and any other code is turned into text by ResultCode. mPhoneTimer is shared by onClick,
 * the send-code callbacks and onDestroy.
 */
package com.selrenix.shop.activity.member.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class MemberRegisterActivity extends BaseActivity implements
		View.OnClickListener
{
	private Button								mLeftBtn;

	private Button								mRightTwoBtn;

	private TextView							mTitleTv;

	private EditText							mPhoneEd;

	private EditText							mPassEd;

	private EditText							mCheckCodeEd;

	private EditText							mRecommendUserEd;

	private Button								mSendCheckCodeBtn;

	private Button								mRegisterBtn;

	private CheckBox							mAgreeCb;

	private TextView							mAgreeTv;

	/**
	 * The countdown started when a code is requested. The send-code failure paths end it early,
	 * and onDestroy cancels it.
	 */
	private PhoneCodeTimer						mPhoneTimer;

	private Context								mContext;

	private LinearLayout						mRegisterLy;

	private LinearLayout						mhidden_keybord_ly;

	/**
	 * Checkbox inside the pop_register layout; its checked state is the only thing that enables
	 * mRegisterNextTv.
	 */
	private CheckBox							mRegisterCb;

	private TextView							mRegisterNextTv;

	private LinearLayout						mRegisterLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		mContext = this;

		init();

		// Built after init() because the timer takes mSendCheckCodeBtn, which is still null until
		// findViewById runs there.
		mPhoneTimer = new PhoneCodeTimer(60000L, 1000L, mSendCheckCodeBtn);

		initContent();
	}

	private void init()
	{
		mLeftBtn = (Button) findViewById(R.id.left);
		mRightTwoBtn = (Button) findViewById(R.id.right_two);
		mTitleTv = (TextView) findViewById(android.R.id.title);

		mPhoneEd = (EditText) findViewById(R.id.register_phone);
		mPassEd = (EditText) findViewById(R.id.register_pass);
		mCheckCodeEd = (EditText) findViewById(R.id.register_check_code);
		mRecommendUserEd = (EditText) findViewById(R.id.register_recommend_username);
		mSendCheckCodeBtn = (Button) findViewById(R.id.register_send_check_code_btn);
		mRegisterBtn = (Button) findViewById(R.id.register_btn);
		mAgreeCb = (CheckBox) findViewById(R.id.register_agree_cb);
		mAgreeTv = (TextView) findViewById(R.id.register_agree_tv);
		mRegisterLy = (LinearLayout) findViewById(R.id.register_ly);
		mhidden_keybord_ly = (LinearLayout) findViewById(R.id.hidden_keybord_ly);
		mRegisterCb = (CheckBox) findViewById(R.id.pop_register_cb);
		mRegisterNextTv = (TextView) findViewById(R.id.pop_register_tv_next);
		mRegisterLayout = (LinearLayout) findViewById(R.id.pop_register_layout);

		mLeftBtn.setOnClickListener(this);
		mRightTwoBtn.setOnClickListener(this);
		mSendCheckCodeBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		// mRegisterLy and mhidden_keybord_ly have no case in onClick, so tapping them only runs
		// hiddenKeyboardPanel.
		mRegisterLy.setOnClickListener(this);
		mhidden_keybord_ly.setOnClickListener(this);
		mRegisterNextTv.setOnClickListener(this);
		mRegisterLayout.setOnClickListener(this);

		mPhoneEd.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				// The check runs only when the field loses focus and the trimmed text is exactly
				// 11 characters, so a 10-digit entry sends no request.
				if (!hasFocus)
				{
					String phone = StringUtils.clearStringSpace(mPhoneEd
							.getText().toString());
					if (phone != null && StringUtils.length(phone) == 11)
					{
						checkItem("phone", phone);
					}
				}
			}
		});

		registerListener();
	}

	/**
	 * 注册事件监听
	 * 
	 */
	private void registerListener()
	{
		mRegisterCb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						// mRegisterNextTv is usable only while the checkbox is ticked, so the
						// popup cannot be dismissed without ticking it.
						mRegisterNextTv.setEnabled(isChecked);

					}
				});
	}

	private void initContent()
	{
		mTitleTv.setText(R.string.register_title);
		mRightTwoBtn.setText(R.string.register_login_btn);
		mRightTwoBtn.setVisibility(Button.VISIBLE);
		mRightTwoBtn
				.setBackgroundColor(getResources().getColor(
						android.R.color.transparent));

		String content = getString(R.string.register_agreement);
		// Passes the agreement text from index 7 to its end, a colour and a span whose click opens
		// MemberRegisterHttpActivity.
		mAgreeTv.setText(getSpannableString(content, 7, content.length(),
				Color.parseColor("#1294e2"), new ClickableSpan()
				{

					@Override
					public void updateDrawState(TextPaint ds)
					{}

					@Override
					public void onClick(View widget)
					{
						Intent intent = new Intent(mContext,
								MemberRegisterHttpActivity.class);

						startActivity(intent);
					}
				}));

		// Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, and
		// the link would never open.
		mAgreeTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v)
	{
		// Runs before the switch for every click, so views with no case still hide the keyboard.
		hiddenKeyboardPanel(v);

		switch (v.getId())
		{
			case R.id.left:
			// initContent relabels the right button as the login action; both it and the back
			// button simply close this screen.
			case R.id.right_two:
				finish();
				break;
			case R.id.register_send_check_code_btn:
				String phone = StringUtils.clearStringSpace(mPhoneEd.getText()
						.toString());

				// The timer starts before the request goes out, so the button counts down at once;
				// the failure paths in sendPhoneCode end it.
				if (phone != null)
				{
					mPhoneTimer.start();
					sendPhoneCode(phone);
				}
				else
				{
					ToastUtils.showShort(this, R.string.register_phone_hint);
				}
				break;
			case R.id.register_btn:
				if (mAgreeCb.isChecked())
				{
					register();
				}
				else
				{
					ToastUtils.showShort(this, R.string.register_agree_msg);
				}
				break;

			// The popup stays visible until this is tapped, and this view is enabled only while
			// mRegisterCb is checked.
			case R.id.pop_register_tv_next:
				mRegisterLayout.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	private void sendPhoneCode(String phone)
	{
		String user_id = "0";
		String type = "add";

		// The map from getParamMap is expected to hold "time" and "q", which are read back for the
		// value array below.
		Map<String, String> paramsMap = StringUtils.getParamMap(
				"send_phone_code", false);
		paramsMap.put("phone", phone);
		paramsMap.put("type", type);
		paramsMap.put("user_id", user_id);

		// The value array repeats phone, time and q from the map, in that order.
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				phone, paramsMap.get("time"), paramsMap.get("q") });

		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/mobile/send_phone_code/", params,
				new RequestCallBack<String>()
				{

					@Override
					public void onFailure(HttpException error, String msg)
					{
						ExceptionUtil.handleException(MemberRegisterActivity.this, error,
								new IExceptionCallBack()
								{
									@Override
									public void exceptionCallBack(Throwable ex, String errInfo)
									{
										// Logs and shows the error, then ends the countdown
										// started in onClick as soon as the failure is known.
										PrintLog.e("sendPhoneCode", errInfo);
										ToastUtils.showShort(mContext, errInfo);
										
										//结束计时服务
										mPhoneTimer.onFinish();
										mPhoneTimer.cancel();
									}
								});
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						String result = StringUtils.clearStringSpace(responseInfo.result);
						if (result != null)
						{
							try
							{
								JSONObject jsonObject = new JSONObject(result);
								String code=jsonObject.optString("error_code");
								// Only a code other than "200" ends the countdown; on "200" the
								// timer runs until it finishes by itself.
								if(!code.equals("200"))
								{
									//结束计时服务
									mPhoneTimer.onFinish();
									mPhoneTimer.cancel();
																		
									ToastUtils.showShort(mContext, ResultCode.getInstance(code));
								}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							PrintLog.e("MemberRegisterActivity-sendPhoneCode", "数据解析出错： "+result);
							mPhoneTimer.onFinish();
							mPhoneTimer.cancel();
							ToastUtils.showShort(mContext, R.string.request_load_error);
						}
					}
					else
					{
						// An empty reply only shows a toast and leaves the countdown running.
						ToastUtils.showShort(mContext, R.string.request_load_error);
					}
				}
				});
	}

	private void checkItem(final String type, String value)
	{
		// Every path in both callbacks below reaches progressDismiss, including the catch, which
		// only logs.
		progressShow(R.string.register_check_ing);

		String q = "check_item";
		// Milliseconds divided by 1000 give whole seconds: 1500000000123 becomes 1500000000, cast
		// to int before it becomes text.
		String time = String
				.valueOf((int) (new Date().getTime() / 1000L));

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("q", q);
		paramsMap.put("time", time);
		paramsMap.put("type", type);
		paramsMap.put("value", value);

		// The value array holds type, time and q, in that order.
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				type, time, q });

		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/mobile/check_item/", params,
				new RequestCallBack<String>()
				{

					@Override
					public void onFailure(HttpException error, String msg)
					{
						ExceptionUtil.handleException(MemberRegisterActivity.this,
								error, new IExceptionCallBack()
								{
									@Override
									public void exceptionCallBack(Throwable ex,
											String errInfo)
									{
										PrintLog.e("checkItem", errInfo);
										ToastUtils
												.showShort(mContext, errInfo);
									}
								});

						progressDismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo)
					{
						String result = StringUtils.clearStringSpace(responseInfo.result);
						if (result != null)
						{
							try
							{
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.optString("error_code");

								if (code.equals("200"))
								{
									String data = StringUtils
											.clearStringSpace(jsonObject
													.optString("data"));
									if (data != null)
									{
										JSONObject dataJson = new JSONObject(
												data);

										// Only status "0" counts as available; anything else,
										// including a missing status, counts as taken. For a phone
										// the field is cleared so it must be entered again, and a
										// type other than phone or username shows an empty toast.
										String status = StringUtils
												.clearStringSpace(dataJson
														.optString("status"));
										// 若不等于0
										if (status == null
												|| !status.equals("0"))
										{
											String msg = "";
											if (type.equals("phone"))
											{
												mPhoneEd.setText("");
												msg = "您的手机号已注册过了，请登录";
											}
											else
												if (type.equals("username"))
												{
													msg = "用户名已存在，换一个";
												}
											ToastUtils.showShort(mContext, msg);
										}
									}
									else
									{
										ToastUtils.showShort(mContext,
												R.string.data_load_error);
									}
								}
								else
								{
									ToastUtils.showShort(mContext,
											ResultCode.getInstance(code));
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								PrintLog.e("MemberRegisterActivity-checkItem", "数据解析出错： "+result);
							}
						}
						else
						{
							ToastUtils.showShort(mContext,
									R.string.request_load_error);
						}

						progressDismiss();
					}
				});
	}

	private void register()
	{
		String phone = StringUtils.clearStringSpace(mPhoneEd.getText()
				.toString());
		String password = StringUtils.clearStringSpace(mPassEd.getText()
				.toString());
		String phone_check_code = StringUtils.clearStringSpace(mCheckCodeEd
				.getText().toString());
		String invite_usename = StringUtils
				.clearStringSpace(mRecommendUserEd.getText().toString());

		boolean isRegister = true;

		// Every check runs even after an earlier one fails, so all bad fields show errors at once.
		// For example, a 10-character phone and a 5-character password are both flagged; a valid
		// field has its old error cleared.
		if (phone == null || phone.length() != 11)
		{
			mPhoneEd.setError(getResources().getString(
					R.string.register_phone_hint));
			isRegister = false;
		}
		else
		{
			mPhoneEd.setError(null);
		}

		// Accepted password lengths are 6 to 20 inclusive, so 6 passes and 21 fails.
		if (password == null || password.length() < 6
				|| password.length() > 20)
		{
			mPassEd.setError(getResources()
					.getString(R.string.register_pass_hint));
			isRegister = false;
		}
		else
		{
			mPassEd.setError(null);
		}

		// The check code must be exactly 6 characters.
		if (phone_check_code == null || phone_check_code.length() != 6)
		{
			mCheckCodeEd.setError(getResources().getString(
					R.string.register_check_code_hint));
			isRegister = false;
		}
		else
		{
			mCheckCodeEd.setError(null);
		}

		if (isRegister)
		{
			progressShow(R.string.register_ing);

			String q = "user_register";
			String time = String
					.valueOf((int) (new Date().getTime() / 1000L));

			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("q", q);
			paramsMap.put("time", time);
			paramsMap.put("phone", phone);
			// The phone number doubles as the username, and the password is sent as the MD5 hash
			// from Md5Utils rather than as typed.
			paramsMap.put("username", phone);
			paramsMap.put("password", Md5Utils.getMD5_32(password));
			paramsMap.put("phone_code", phone_check_code);
			paramsMap.put("invite_usename", invite_usename);

			// The value array is phone, phone, time and q, matching the phone and username entries
			// of the map.
			RequestParams params = ParamsUtils.getParams(paramsMap,
					new String[] { phone, phone, time, q });

			HttpUtils http = HttpUtil.getHttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"https://www.shop.example/mobile/user_register/", params,
					new RequestCallBack<String>()
					{

						@Override
						public void onFailure(HttpException error, String msg)
						{

							ExceptionUtil.handleException(MemberRegisterActivity.this,
									error, new IExceptionCallBack()
									{
										@Override
										public void exceptionCallBack(
												Throwable ex, String errInfo)
										{
											PrintLog.e("register", errInfo);
											ToastUtils.showShort(mContext,
													errInfo);
										}
									});

							progressDismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
							String result = StringUtils
									.clearStringSpace(responseInfo.result);
							if (result != null)
							{

								try
								{
									JSONObject jsonObject = new JSONObject(
											result);
									String code = jsonObject
											.optString("error_code");

									if (code.equals("200"))
									{
										// On "200" the screen simply closes, with no toast.
										finish();
									}
									else
									{
										ToastUtils.showShort(mContext,
												ResultCode.getInstance(code));
										PrintLog.e("MemberRegisterActivity-register", ResultCode.getInstance(code));
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
									ToastUtils.showShort(mContext, R.string.request_load_error);
								}
							}
							else
							{
								ToastUtils.showShort(mContext, R.string.request_load_error);
							}

							progressDismiss();
						}
					});
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels the countdown so it does not keep running after the activity is destroyed.
		mPhoneTimer.cancel();
	}
}
