/*
 * Runs the recharge step inside a WebView. The amount from the "money" extra is posted to the
 * server, which replies with an HTML form that is base64-encoded and then URL-encoded. The decoded
 * form is loaded into the WebView. Every navigation goes through shouldOverrideUrlLoading, which
 * watches for the success and failure result pages and closes the screen on either; any other URL
 * is loaded in the same WebView. A progress dialog covers the initial request and each page load.
 */
package com.selrenix.shop.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.application.MApplication;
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

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @description 充值提交表单
 */
public class RechargeWebViewActivity extends BaseActivity {

	private Button mLeftBtn;
	private TextView mTitleTv;
	private WebView mWebView;
	
	private Context mContext;
	private boolean init = true;
	private double money;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_webview);
		mContext = this;
		
		// Defaults to 0 when the extra is missing. It is sent through String.valueOf, so 100
		// becomes "100.0".
		money = getIntent().getDoubleExtra("money", 0);
		
		init();
		initContent();
		sendRecharge();
	}
	
	/**
	 * 初始化
	 */
	@SuppressLint("SetJavaScriptEnabled") 
	private void init() {
		mLeftBtn = (Button)findViewById(R.id.left);
		mLeftBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		mTitleTv = (TextView)findViewById(android.R.id.title);
		mWebView = (WebView)findViewById(R.id.webview);
		
		WebSettings settings = mWebView.getSettings();
		// JavaScript, including script-opened windows, is enabled so that scripts in the loaded
		// form page can run.
		settings.setJavaScriptEnabled(true);
		settings.setPluginsEnabled(true);
		// Pages are laid out in a single column without a wide viewport.
		settings.setUseWideViewPort(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient(){
			
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Refuse pages with invalid certificates
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// The result pages are recognised by their URL suffix, matched literally,
				// including "faild". Both branches close the screen instead of showing the page.
				if(url.endsWith("/?user&m=account/recharge/recharge_log&type=success")){
					// Only the success branch sets the shared MApplication.m_account_redown_data
					// flag before closing.
					MApplication.m_account_redown_data = true;
					ToastUtils.showShort(mContext, "充值成功");
					finish();
				}else if(url.endsWith("/?user&m=account/recharge/recharge_log&type=faild")){
					ToastUtils.showShort(mContext, "充值失败");
					finish();
				}else{
					// Returning true for every URL means this client handles all navigation, so
					// other links stay inside this WebView.
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page load shows the dialog, and onPageFinished dismisses it again.
				progressShow();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDismiss();
				
				init = false;
			}
			
		});
	}
	
	/**
	 * 设置显示值
	 */
	private void initContent() {
		mTitleTv.setText(R.string.recharge_title);
	}
	
	/**
	 * 请求数据
	 */
	private void sendRecharge(){
		progressShow();
		
		Map<String , String> paramsMap = StringUtils.getParamMap("chinapnr", true);
		paramsMap.put("type", "recharge");
		paramsMap.put("money", String.valueOf(money));
		RequestParams params = ParamsUtils.getParams(paramsMap , new String[]{
				paramsMap.get("type"),
				paramsMap.get("user_id"),
				paramsMap.get("time"),
				paramsMap.get("q")
		});
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.appserver.example/mobile/chinapnr/", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack(){

					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("sendRecharge", errInfo);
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
						JSONObject json = new JSONObject(result);
						String code = json.optString("error_code");
						if(code.equals("200")){
							String data = StringUtils.clearStringSpace(json.optString("data"));
							if(data != null){
								JSONObject jsonObject = new JSONObject(data);
								String form = StringUtils.clearStringSpace(jsonObject.optString("form"));
								// If the reply has no form, nothing is loaded and no message is
								// shown, so the WebView stays empty.
								if(form != null){
									// The form is base64-decoded with the DEFAULT flags and turned
									// into a String using the platform charset. It is then
									// URL-decoded as UTF-8, so sequences such as %3C become the
									// form's markup characters.
									String formBase = URLDecoder.decode(new String(Base64.decode(form.getBytes(), Base64.DEFAULT)), "UTF-8");
									setValue(formBase);
								}
							}else{
								ToastUtils.showShort(mContext, R.string.data_load_error);
							}
						}else{
							ToastUtils.showShort(mContext, ResultCode.getInstance(code));
						}
					}catch(Exception e){
						e.printStackTrace();
						PrintLog.e("RechargeWebViewActivity-sendRecharge", "数据解析出错： " + result);
					}
				}else{
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				progressDismiss();
			}
			
		});
	}
	
	/**
	 * 设置显示值
	 * @param content
	 */
	private void setValue(String content){
		// With a null base URL the markup is loaded as plain data, so any relative links in the
		// form resolve against about:blank.
		mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
}
