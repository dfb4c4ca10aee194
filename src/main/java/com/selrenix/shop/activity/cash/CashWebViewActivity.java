/*
 * Opens a cash withdrawal flow in a WebView, for the amount passed in the "money" intent extra.
 * `onCreate` calls `init`, `initContent` and `sendCash` in that order, because the last two use
 * the views `init` looks up. `sendCash` posts the request, takes back a Base64 and URL-encoded
 * HTML form, and loads it with `setValue`. The `WebViewClient` then watches each navigation. A URL
 * ending in the log path counts as success, the bare cash path counts as failure, and either one
 * closes the activity with a toast. Progress is shown while the request runs and during each page
 * load.
 */
package com.selrenix.shop.activity.cash;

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
 * 提现
 */
public class CashWebViewActivity extends BaseActivity {
	
	/**
	 * Holds this activity so the anonymous callbacks can pass it to toasts and the exception
	 * handler.
	 */
	private Context mContext;
	private TextView mTitleTv;
	private Button mLeftBtn;
	private WebView mWebView;
	/**
	 * Cleared after the first page finishes loading.
	 */
	private boolean init = true;
	private double money; //提现金额

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_webview);
		mContext = this;
		// Defaults to 0 when the extra is absent.
		money = getIntent().getDoubleExtra("money", 0);
		init();
		initContent();
		sendCash();
	}
	/**
	 * 初始化
	 */
	private void init(){
		mLeftBtn = (Button)findViewById(R.id.left);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleTv = (TextView)findViewById(android.R.id.title);
		mWebView = (WebView) findViewById(R.id.webview);
		
		WebSettings webSettings = mWebView.getSettings();
	       //支持 JavaScript
	       webSettings.setJavaScriptEnabled(true);
	       // 支持插件
	       webSettings.setPluginsEnabled(true);
	       // 不使用宽视口
	       webSettings.setUseWideViewPort(false);
	       // 只显示一列数据
	       webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	       // 允许控制和访问文件
	       webSettings.setAllowFileAccess(true);
	       // 支持打开新窗口
	       webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	       // 设置适应大屏幕
	       webSettings.setLoadWithOverviewMode(true);
	       // 是否自动加载图片
	       webSettings.setLoadsImagesAutomatically(true);
	       
	       // 在当前应用中打开网页
	       mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler,
						SslError error) {
					// 证书无效时不继续加载
					handler.cancel();
				}
	    	   
	    	    // Returns true for every URL, so no link is handed to another app. URLs that match
	    	    // neither end path are loaded into this same view explicitly.
	    	    @Override
                // 重写此方法表明点击网页后在本 WebView中显示
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	    	// The two suffixes are distinct, since the log URL does not end with
	    	    	// "/?user&m=trust/cash", so at most one branch matches a given URL.
	    	    	if(url.endsWith("/?user&m=trust/cash/log")){
	    	    		// Sets the application-wide flag before finishing, so it stays set after
	    	    		// this activity is gone.
	    	    		MApplication.m_account_redown_data = true;
	    	    		ToastUtils.showShort(mContext, "提现成功");
	    	    		CashWebViewActivity.this.finish();
	    	    	}else if(url.endsWith("/?user&m=trust/cash")){
	    	    		ToastUtils.showShort(mContext, "提现失败");
	    	    		CashWebViewActivity.this.finish();
	    	    	}else{
	    	    		view.loadUrl(url);
	    	    	}
                	return true;
                }
	    	    
	    	    @Override
			    public void onPageStarted(WebView view, String url, Bitmap favicon) {
			        super.onPageStarted(view, url, favicon);
			        // Each page start shows progress, and `onPageFinished` hides it, pairing with
			        // the progress that `sendCash` shows.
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
	 * 处理界面显示
	 */
	private void initContent(){
		
		mTitleTv.setText(R.string.cash_title);
		
	}
	
	/**
	 * 发送提现请求
	 */
	private void sendCash(){
		// Progress is dismissed in both `onFailure` and `onSuccess`.
		progressShow();
		Map<String, String> paramsMap = StringUtils.getParamMap("chinapnr", true);
		paramsMap.put("type", "cash"); //提现
		paramsMap.put("money", String.valueOf(money)); //金额
		// The array passes the values of type, user_id, time and q, in that order, to
		// `ParamsUtils.getParams`. Only type is added here; user_id, time and q must already be in
		// the map from `getParamMap`.
		RequestParams params = ParamsUtils.getParams(paramsMap, 
						new String[]{ 
						paramsMap.get("type"), 
						paramsMap.get("user_id"), 
						paramsMap.get("time"), 
						paramsMap.get("q") });
        HttpUtils http = HttpUtil.getHttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://api.example/mobile/chinapnr/", params,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException error, String msg) {
				// `ExceptionUtil` turns the error into a message, which is logged under "cash" and
				// shown as a toast.
				ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {
					@Override
					public void exceptionCallBack(Throwable e, String errorMsg) {
						PrintLog.e("cash", errorMsg);
						ToastUtils.showShort(mContext, errorMsg);
					}
				});
				progressDismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				// A null result from `clearStringSpace` is treated as an empty response.
				String result = StringUtils.clearStringSpace(resultInfo.result);
				if(result != null){
						try {
						JSONObject json = new JSONObject(result);
						String code = json.optString("error_code");
						// Only `error_code` "200" goes on to read data; any other code is shown as
						// the message `ResultCode.getInstance` returns.
						if(code.equals("200")){
							String data = StringUtils.clearStringSpace(json.optString("data"));
							if(data != null){
								JSONObject dataObject = new JSONObject(data);
								String form = StringUtils.clearStringSpace(dataObject.optString("form"));
								// When form is null nothing is loaded and no toast is shown; only
								// a null data gives the `data_load_error` toast.
								if(form != null){
									// Base64 is undone first, using the platform default charset
									// for the bytes, then percent-escapes are decoded as UTF-8.
									// For example, decoded text "%3Cform%3E" becomes "<form>".
									String formBase = URLDecoder.decode(new String(Base64.decode(form.getBytes(), Base64.DEFAULT)), "UTF-8");
									setValue(formBase);
								}
							}else{
								ToastUtils.showShort(mContext, R.string.data_load_error);
							}
						}else{
							ToastUtils.showShort(mContext, ResultCode.getInstance(code));
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("CashWebViewActivity-sendCash", "数据解析出错： " + result);
						ToastUtils.showShort(mContext, R.string.request_load_error);
					}
				}else{
					ToastUtils.showShort(mContext,  R.string.request_load_error);
				}
				// Runs after every branch of `onSuccess`, including the catch.
				progressDismiss();
			}
		});
	}
	
	/**
	 * 设置WebView 的内容
	 * @param content
	 */
	private void setValue(String content){
		// The decoded HTML is rendered directly, with no base URL. Where its navigation leads is
		// then judged by the URL checks in the `WebViewClient` set in `init`.
		mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}


}
