/*
 * Opens the bank-card binding page inside a WebView. onCreate sets up the WebView and then calls
 * bangCar, which posts a signed "bindbank" request. From the response it takes data.form,
 * Base64-decodes it, URL-decodes it and loads the result as HTML. Every later navigation is caught
 * in shouldOverrideUrlLoading. When the success URL is reached, the member is marked as bound and
 * saved. While the member is marked bound, each navigation also calls BankListener before the page
 * loads. The back button passes null to BankListener.setBankInter before closing.
 */
package com.selrenix.shop.activity.member.safe.bank;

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
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.iface.BankListener;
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
 * 调取汇付网页请求开户信息,关于汇付网页的操作页面，都写在这里，包括绑定银行卡
 *
 */
public class MemberWebViewBankActivity extends BaseActivity {

	private Context mContext;
	
	// view控件
	private TextView mTitleTv;
	private Button mLeftBtn;
	private WebView mWebView;
	/**
	 * Starts true and is set to false when any page finishes loading.
	 */
	private boolean init = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_bank_car);
		
		mContext = this;
		init();
		initContent();
		bangCar();
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {

		mLeftBtn = (Button) findViewById(R.id.left);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			/**
			 * 返回
			 */
			@Override
			public void onClick(View v) {
				BankListener.setBankInter(null);
				finish();
			}
		});
		
		mTitleTv = (TextView) findViewById(android.R.id.title);
		
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		// JavaScript, file access and windows opened by scripts are all allowed for pages shown in
		// this WebView.
		settings.setJavaScriptEnabled(true);
		settings.setPluginsEnabled(true);
		settings.setUseWideViewPort(false);
	    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    settings.setAllowFileAccess(true);
	    settings.setJavaScriptCanOpenWindowsAutomatically(true);
	    settings.setLoadWithOverviewMode(true);
	    settings.setLoadsImagesAutomatically(true);
	    
		mWebView.setWebViewClient(new WebViewClient() {
			
			/**
			 * 证书错误时取消加载
			 */
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// A certificate error cancels that page load instead of continuing past it.
				handler.cancel();
			}

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The gateway returns here after a successful binding: the member is bound now.
				if (url.endsWith("/chinapnr/result?bind=ok")) {
					// The in-memory member is updated first and then saved through MemberDao, so
					// the bound flag is kept beyond this session.
					MApplication.mMember.setBind_bank(true);
					new MemberDao().updateMember(mContext, MApplication.mMember);
				}
				// 处理银行卡超出限制次数的情况
				if (MApplication.mMember.isBind_bank())
					BankListener.doActionWithBankIntercept(mContext);
				// Every URL, including the success one, is loaded into this same WebView, and
				// returning true keeps the system from handling it any other way. Once the member
				// is marked bound, BankListener runs on each navigation after that.
				view.loadUrl(url);
				return true;
			}

			/**
			 * 开始加载页面
			 */
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start shows progress, and the matching onPageFinished dismisses it.
				progressShow();				
			}

			/**
			 * 加载页面完成
			 */
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDismiss();
				init = false;
			}

		});
	}

	/**
	 * 初始化内容
	 */
	private void initContent() {
		mTitleTv.setText(R.string.open_huifu);
	}

	/**
	 * 绑定银行卡
	 */
	private void bangCar() {
		progressShow();
		// Built the same way as the card-list request, with its own action key and type "bindbank"
		// signed in the same order.
		Map<String, String> paramsMap = StringUtils.getParamMap("chinapnr", true);
		paramsMap.put("type", "bindbank");
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] { 
				paramsMap.get("type"), paramsMap.get("user_id"),
				paramsMap.get("time"), paramsMap.get("q") });

		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/chinapnr/", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						ExceptionUtil.handleException(mContext, exception,
								new IExceptionCallBack() {
									@Override
									public void exceptionCallBack(Throwable ex, String errInfo) {
										PrintLog.e("bangCar", errInfo);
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
								JSONObject json = new JSONObject(result);
								String code = json.optString("error_code");
								// Any code other than "200" shows its ResultCode message, and
								// nothing is loaded.
								if (code.equals("200")) {
									String data = StringUtils.clearStringSpace(json.optString("data"));
									if (data != null) {
										JSONObject dataJson = new JSONObject(data);
										String form = StringUtils.clearStringSpace(dataJson.optString("form"));
										// The form is decoded in two steps: first Base64 to bytes,
										// which become a String, then URL-decoding as UTF-8. For
										// example, "%3Cform%3E" after the Base64 step becomes
										// "<form>". If there is no form, the page stays blank and
										// no message is shown.
										if (form != null) {
											String formBase = URLDecoder.decode(new String(Base64.decode(
															form.getBytes(), Base64.DEFAULT)), "UTF-8");
											setValue(formBase);
										}
									} else {
										ToastUtils.showShort(mContext, R.string.data_load_error);
									}
								} else {
									ToastUtils.showShort(mContext, ResultCode.getInstance(code));
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e("MemberWebViewBankActivity-bangCar",
										"数据解析出错： " + result);
							}
						} else {
							ToastUtils.showShort(mContext,
									R.string.request_load_error);
						}
						progressDismiss();
					}
				});
	}

	/**
	 * 设置值
	 */
	private void setValue(String form) {
		// With a null base URL the HTML has no page origin, so its relative links resolve against
		// about:blank.
		mWebView.loadDataWithBaseURL(null, form, "text/html", "utf-8", null);
	}

}
