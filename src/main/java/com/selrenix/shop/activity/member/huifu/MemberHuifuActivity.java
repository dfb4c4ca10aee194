/*
 * Asks the server's get_user_info for chinapnr_card_info and shows four values from the returned
 * Huifu: trust user id, total, balance and frozen amount. onCreate binds the views, sets the title
 * and sends the request straight away. The response handler parses data with fastjson into mHuifu
 * and fills the text views; errors are only shown as toasts or logged. The left button closes the
 * screen.
 */
package com.selrenix.shop.activity.member.huifu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Huifu;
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
 * 汇付天下账户查询
 */
public class MemberHuifuActivity extends BaseActivity implements View.OnClickListener {
	
	private Context mContext;
	
	private Button mLeftBtn;
	
	private TextView mTitleTv;  
	
	private Huifu mHuifu;
	
	private TextView mHuifuTv;
	
	private TextView mHuifuMoneyTv; //账户金额
	
	private TextView mHuifuEnableMoneyTv; //可用金额
	
	private TextView mHuifuNoEnableMoneyTv; //不可用金额
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huifu);
		mContext = this;
		init();
		initContent();
		sendPost();
	}
	
	private void init(){		
		mLeftBtn = (Button) findViewById(R.id.left);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		mHuifuTv = (TextView) findViewById(R.id.huifu_tv);
		mHuifuMoneyTv = (TextView) findViewById(R.id.huifu_money_tv);
		mHuifuEnableMoneyTv = (TextView) findViewById(R.id.huifu_enable_money_tv);
		mHuifuNoEnableMoneyTv = (TextView) findViewById(R.id.huifu_no_enable_money_tv);
		
		mLeftBtn.setOnClickListener(this);
	}
	
	private void initContent(){	
		mTitleTv.setText(R.string.huifu_title);
	}
	
	/**
	 * Does nothing until a response has filled mHuifu. Each Huifu getter is passed straight to
	 * setText.
	 */
	private void setValue(){
		if(mHuifu!=null){
			mHuifuTv.setText(mHuifu.getTrust_userid());
			mHuifuMoneyTv.setText(mHuifu.getTotal());
			mHuifuEnableMoneyTv.setText(mHuifu.getBalance());
			mHuifuNoEnableMoneyTv.setText(mHuifu.getFrost());
		}
	}
	/**
	 * 请求账户
	 */
	private void sendPost(){
		progressShow();
		//添加参数
		Map<String, String> map = StringUtils.getParamMap("get_user_info",true);
		map.put("type", "chinapnr_card_info");
		// The signing values go to ParamsUtils.getParams in the order type, user_id, time, q, the
		// same order the other get_user_info callers use.
		RequestParams params = ParamsUtils.getParams(map,new String[]{map.get("type"),map.get("user_id"),map.get("time"),map.get("q")});
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/mobile/get_user_info/", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {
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
						if(result!=null){
							try{
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.optString("error_code");
								if(code.equals("200")){//返回正确
									String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
									// A blank data field after a 200 code leaves the views at
									// their layout defaults and shows no message.
									if(data!=null){
										mHuifu = JSON.parseObject(data, Huifu.class);
										setValue();
									}
								}else{//返回错误
									ToastUtils.showShort(mContext, ResultCode.getInstance(code));
								}
							}catch(Exception e){
								e.printStackTrace();
								PrintLog.e("MemberHuifuActivity-setValue", "数据解析出错： "+result);	
							}
						}else{
							ToastUtils.showShort(mContext, R.string.request_load_error);
						}
						// Runs after the try/catch, so the progress indicator is dismissed on
						// every success-callback branch, including caught parse errors.
						progressDismiss();
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}
}
