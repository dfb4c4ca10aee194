/*
 * Shows the user's account balance and takes a recharge amount, which it hands to
 * RechargeWebViewActivity. On creation the account is fetched from the server, displayed, and
 * stored through AccountDao. As the user types, the amount field is trimmed to at most two
 * decimals and a valid leading zero. The recharge button is enabled only once an account has
 * loaded and the parsed amount is positive. The last parsed amount is kept in money and sent as
 * the "money" extra when the button is tapped.
 */
package com.selrenix.shop.activity.recharge;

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

/**
 * 
 * @description 充值页面
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener{

	private Button mLeftBtn;
	private TextView mTitleTv;
	
	private TextView mMyAccountTv;
	private EditText mRechargeMoneyEd;
	private Button mRechargeBtn;
	
	private Context mContext; 
	private Account mAccount;
	private AccountDao mAccountDao;
	
	private LinearLayout mhidden_keybord_ly;
	
	/**
	 * Set only in afterTextChanged and only while mAccount is non-null, so it stays 0 until the
	 * account has loaded.
	 */
	private double money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge);
		mContext = this;
		mAccountDao = new AccountDao();
		init();
		initContent();
		
		// The fetch runs after the views and the watcher are set up, because both the balance
		// display and the button check depend on mAccount.
		sendPost();
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		mLeftBtn = (Button)findViewById(R.id.left);
		mTitleTv = (TextView)findViewById(android.R.id.title);
		
		mMyAccountTv = (TextView)findViewById(R.id.my_accout_money);
		mRechargeMoneyEd = (EditText)findViewById(R.id.recharge_money_ed);
		mRechargeBtn = (Button)findViewById(R.id.recharge_btn);
		mhidden_keybord_ly = (LinearLayout)findViewById(R.id.hidden_keybord_ly);
		
		mLeftBtn.setOnClickListener(this);
		mRechargeBtn.setOnClickListener(this);
		mhidden_keybord_ly.setOnClickListener(this);
	}
	
	/**
	 * 对显示值编辑
	 */
	private void initContent() {
		mTitleTv.setText(R.string.recharge_title);
		// The button starts disabled and grey (c4) until a positive amount is entered.
		mRechargeBtn.setEnabled(false);
		mRechargeBtn.setBackgroundColor(getResources().getColor(R.color.c4));
		
		mRechargeMoneyEd.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts the input to two digits after the point. For "12.345" the point is at index
				// 2 and 6-1-2=3 is greater than 2, so subSequence(0,5) gives "12.34" and the
				// cursor moves to the end.
				if(s.toString().contains(".")){
					if(s.length()-1-s.toString().indexOf(".")>2){
						s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
						// setText calls this watcher again with the shortened text, which then
						// passes these checks unchanged.
						mRechargeMoneyEd.setText(s);
						mRechargeMoneyEd.setSelection(s.length()); 
					}
				}
				
				// A lone "." becomes "0." and the cursor is placed after it at index 2.
				if(s.toString().trim().substring(0).equals(".")){
					s = "0"+s;
					mRechargeMoneyEd.setText(s);
					mRechargeMoneyEd.setSelection(2);
				}

				// A leading zero followed by anything other than a point is cut back to "0". For
				// example, "05" has length 2 and its second character is "5", so the field is set
				// to "0".
				if(s.toString().startsWith("0")
						&& s.toString().trim().length()>1
						&& !s.toString().substring(1, 2).equals(".")){
					mRechargeMoneyEd.setText(s.subSequence(0, 1));
					mRechargeMoneyEd.setSelection(1);
				}

			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Before the account has loaded, the button stays disabled whatever is typed.
				// After that, a parsed value above 0 enables it in c5; for example, "0" parses to
				// 0 and keeps it disabled in c4.
				if(mAccount != null){
					money = StringUtils.strToDouble(mRechargeMoneyEd.getText().toString());
					if(money > 0){
						mRechargeBtn.setEnabled(true);
						mRechargeBtn.setBackgroundColor(mContext.getResources().getColor(R.color.c5));
					}else{
						mRechargeBtn.setEnabled(false);
						mRechargeBtn.setBackgroundColor(mContext.getResources().getColor(R.color.c4));
					}
				}
			}
			
		});
	}
	
	/**
	 * 显示我的账户信息
	 */
	private void setAccountValue(){
		if(mAccount != null){
			// The balance is formatted through saveTwoNumber.
			mMyAccountTv.setText(StringUtils.saveTwoNumber(mAccount.getBalance()));
		}
	}
	
	/**
	 * 
	 * @description 数据请求
	 */
	private void sendPost(){
		progressShow();
		
		// This uses the same signed parameter scheme as the other requests, with type "account"
		// first in the ordered array.
		Map<String , String> paramsMap = StringUtils.getParamMap("get_user_info", true);
		paramsMap.put("type", "account");
		RequestParams params = ParamsUtils.getParams(paramsMap , new String[]{
				paramsMap.get("type"),
				paramsMap.get("user_id"),
				paramsMap.get("time"),
				paramsMap.get("q")
		});
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.appserver.example/mobile/get_user_info/", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				// On failure the error text is shown and mAccount stays null, so the recharge
				// button can't be enabled.
				ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack(){

					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("sendPost", errInfo);
						ToastUtils.showShort(mContext, errInfo);
					}
					
				});
				progressDismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String result = StringUtils.clearStringSpace(resultInfo.result);
				if(result != null){
					try{
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.optString("error_code");
						if(code.equals("200")){
							String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
							if(data != null){
								mAccount = JSON.parseObject(data, Account.class);
								//顺便保存一下account
								if(mAccount != null) mAccountDao.saveAndDelAll(mAccount, mContext);
							}
							// This runs even when data was missing; it does nothing while mAccount
							// is null.
							setAccountValue();
						}else{
							ToastUtils.showShort(mContext, ResultCode.getInstance(code));
						}
					}catch(Exception e){
						e.printStackTrace();
						PrintLog.e("RechargeActivity-sendPost", "数据解析出错： " + result);
					}
				}else{
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				progressDismiss();
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for every click. This includes the hidden_keybord_ly background,
		// which has no case of its own below.
		hiddenKeyboardPanel(v);
		switch(v.getId()){
			case R.id.left:
				finish();
				break;
			
			case R.id.recharge_btn:
				Intent intent = new Intent(this , RechargeWebViewActivity.class);
				// Passed as a double and read back with getDoubleExtra. This screen then finishes,
				// so going back from the web step skips it.
				intent.putExtra("money", money);
				startActivity(intent);
				finish();
				break;
		}
	}
}
