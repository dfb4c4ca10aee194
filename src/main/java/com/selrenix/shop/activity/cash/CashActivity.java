/*
 * Shows the account balance and lets the user enter a withdrawal amount, which is then handed to
 * CashWebViewActivity. onCreate binds the views, disables the withdraw button, installs a watcher
 * on the amount field and posts get_user_info with type account to load the balance into mAccount,
 * which is also stored through AccountDao. The watcher keeps the input at two decimals and tidies
 * leading zeros or a bare dot, then parses it into money and enables the button only while the
 * account is loaded and the amount is above zero and not above the balance. The withdraw click
 * passes money on and closes this screen.
 */
package com.selrenix.shop.activity.cash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.dao.AccountDao;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Account;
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

//提现
public class CashActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private Button mLeftBtn;// 返回按钮
	private TextView mTitleTv;// 标题栏
	private TextView mMyAccountTv;// 我的账户余额
	private EditText mCashMoneyEd;// 输入提现金额
	private Button mCashBtn;// 提现

	private LinearLayout mhidden_keybord_ly;// 用来隐藏键盘面板
	/**
	 * Last value parsed from the amount field; written by afterTextChanged and read by the
	 * withdraw click.
	 */
	private double money;
	
	private AccountDao mAccountDao;
	/**
	 * Null until the account request succeeds; while null, a positive amount never enables the
	 * button.
	 */
	private Account mAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash);
		mContext = this;
		mAccountDao = new AccountDao();
		
		init();
		initContent();
		sendPost();
	}

	private void init() {
		mLeftBtn = (Button) findViewById(R.id.left);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		mMyAccountTv = (TextView) findViewById(R.id.my_accout_money);
		mCashMoneyEd = (EditText) findViewById(R.id.cash_money_ed);
		mCashBtn = (Button) findViewById(R.id.cash_btn);
		mhidden_keybord_ly = (LinearLayout) findViewById(R.id.hidden_keybord_ly);

		mLeftBtn.setOnClickListener(this);
		mCashBtn.setOnClickListener(this);
		mhidden_keybord_ly.setOnClickListener(this);
	}

	private void initContent() {
		mTitleTv.setText(R.string.cash_title);
		// The button starts disabled with colour c4, the same pair the watcher uses for an invalid
		// amount; c5 marks it enabled.
		mCashBtn.setEnabled(false);
		mCashBtn.setBackgroundColor(getResources().getColor(R.color.c4));
		// 限制输入框两位小数
		mCashMoneyEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					// Counts digits after the dot; for "12.345" that is 6 - 1 - 2 = 3, so the text
					// is cut at index 2 + 3 = 5 to "12.34" and the cursor moved to the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						// setText inside the watcher fires it again, and that nested pass sees the
						// already shortened text.
						mCashMoneyEd.setText(s);
						mCashMoneyEd.setSelection(s.length());
					}
				}
				// substring(0) is the whole trimmed text, so this matches input that is only ".";
				// it becomes "0." with the cursor after both characters.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					mCashMoneyEd.setText(s);
					mCashMoneyEd.setSelection(2);
				}

				// A leading zero followed by anything but a dot is cut back to "0", so "05"
				// becomes "0" while "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						mCashMoneyEd.setText(s.subSequence(0, 1));
						mCashMoneyEd.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including those made by onTextChanged, so money always
				// reflects the corrected text.
				money = StringUtils.strToDouble(mCashMoneyEd.getText().toString());
				if(money > 0){
					if(mAccount != null){
						// For a balance of 100.5, typing 120 disables the button and shows the
						// limit formatted by saveTwoNumber; the toast repeats on each edit while
						// the amount stays over.
						if(money > mAccount.getBalance()){
							mCashBtn.setEnabled(false);
							mCashBtn.setBackgroundColor(mContext.getResources().getColor(R.color.c4));
							ToastUtils.showShort(mContext, "提现金额不能大于"+StringUtils.saveTwoNumber(mAccount.getBalance())+"元");
						}else {
							mCashBtn.setEnabled(true);
							mCashBtn.setBackgroundColor(mContext.getResources().getColor(R.color.c5));
						}
					}
				}else {
					mCashBtn.setEnabled(false);
					mCashBtn.setBackgroundColor(mContext.getResources().getColor(R.color.c4));
				}
			}
		});
	}

	/**
	 * 记录值显示
	 */
	private void setAccountValue() {
		if (mAccount != null) {
			mMyAccountTv.setText(StringUtils.saveTwoNumber(mAccount.getBalance()));
		}
	}
	/**
	 * 发送Post
	 */
	private void sendPost() {
			// Unlike the about screen, the dialog is shown on every load because no stored account
			// is read first.
			progressShow();
		Map<String, String> paramsMap = StringUtils.getParamMap("get_user_info",
				true);
		paramsMap.put("type", "account");
		// The type, user_id, time and q values are passed again as an array alongside the map.
		RequestParams params = ParamsUtils.getParams(
				paramsMap, new String[]{paramsMap.get("type"), paramsMap.get("user_id"),
				paramsMap.get("time"), paramsMap.get("q")});

		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.store.example/mobile/get_user_info/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {
							
							@Override
							public void exceptionCallBack(Throwable ex, String msg) {
								PrintLog.e("sendPost", msg);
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
									String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
									if (data != null) {
										// The parsed account is kept in memory for the watcher and
										// also stored through saveAndDelAll.
										mAccount = JSON.parseObject(data, Account.class);
										if (mAccount != null) {
											mAccountDao.saveAndDelAll(mAccount, mContext);
										}
									}else{
										ToastUtils.showShort(mContext, R.string.data_load_error);
									}
									// Runs for any 200 reply, even one without data;
									// setAccountValue does nothing while mAccount is null.
									setAccountValue();
									
								} else {
									ToastUtils.showShort(mContext, ResultCode.getInstance(code));
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e("CashActivity-sendPost", "数据解析出错： "+resultValue);
							}
						} else {
							ToastUtils.showShort(mContext, R.string.request_load_error);
						}
						progressDismiss();
					}
				});
	}

	@Override
	public void onClick(View v) {
		hiddenKeyboardPanel(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.cash_btn:
			Intent intent = new Intent(this,CashWebViewActivity.class);
			// money is sent as a double extra, and finish removes this screen so going back from
			// the web view skips it.
			intent.putExtra("money", money);
			startActivity(intent);
			finish();
			break;
		}
	}
}
