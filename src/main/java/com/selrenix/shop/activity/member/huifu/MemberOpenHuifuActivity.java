/*
 * Opens the member's real-name account through an HTML form from the server, shown in a WebView.
 * onCreate requests the form with type open_chinapnr, decodes it from Base64 and then from URL
 * encoding, and loads it as page content. The WebView client checks each URL it navigates to. A
 * success suffix starts a get_user_info check of whether the account is now open. A failure suffix
 * marks the global member as not open. Both finish the screen. The open flag on
 * MApplication.mMember is shared with the rest of the app; once confirmed it is also saved to the
 * local member table, and the HuifuListener action runs.
 */
package com.selrenix.shop.activity.member.huifu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.iface.HuifuListener;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Member;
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

public class MemberOpenHuifuActivity extends BaseActivity {
	
	private Context mContext;
	
	private Button mLeftBtn;
	
	private TextView mTitleTv;
	
	private WebView mWebView;
	
	private boolean init = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_huifu);
		mContext = this;
		init();
		initContent();
		sendHuifuPost();
	}
	
	private void init(){
		mLeftBtn = (Button)findViewById(R.id.left);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears the pending HuifuListener action before closing, the same as the failure
				// paths.
				HuifuListener.setHuifuInter(null);
				finish();
			}
		});
		mTitleTv = (TextView)findViewById(android.R.id.title);
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings settings = mWebView.getSettings();
		// JavaScript is enabled, and windows may open automatically, so scripts in the
		// server-supplied form can run.
		settings.setJavaScriptEnabled(true);
		settings.setPluginsEnabled(true);
		settings.setUseWideViewPort(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setAllowFileAccess(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLoadsImagesAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Both outcome URLs are matched by suffix only. Every other URL is loaded in this
				// same WebView, and returning true keeps navigation here.
				if (url.endsWith("user&m=trust/approve&type=openpnr_success")) {
					confirmOpenChinapnr();
				} else if (url.endsWith("user&m=trust/approve&type=openpnr_faild")) {
					// The failure suffix only updates the in-memory member; unlike confirmed
					// success, nothing is written to the member table.
					MApplication.mMember.setOpen_chinapnr(false);
					HuifuListener.setHuifuInter(null);
					ToastUtils.showShort(mContext, "开通实名认证失败");
					MemberOpenHuifuActivity.this.finish();
				} else {
					view.loadUrl(url);
				}
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Paired with progressDismiss in onPageFinished, so each page load shows the
				// progress indicator.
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
	
	private void initContent(){
		mTitleTv.setText(R.string.open_huifu);
	}
	
	/**
	 * 从服务器确认实名认证开通状态
	 */
	private void confirmOpenChinapnr(){
		progressShow();
		Map<String, String> map = StringUtils.getParamMap("get_user_info",true);
		map.put("type", "basic_info");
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
								PrintLog.e("confirmOpenChinapnr", errInfo);
								ToastUtils.showShort(mContext, errInfo);
							}
						});
						progressDismiss();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						// Starts false, so a blank body, a non-200 code, blank data or a parse
						// error all end in the failure branch.
						boolean opened = false;
						String result = StringUtils.clearStringSpace(resultInfo.result);
						if(result!=null){
							try{
								JSONObject jsonObject = new JSONObject(result);
								if("200".equals(jsonObject.optString("error_code"))){
									String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
									if(data!=null){
										Member member = JSON.parseObject(data, Member.class);
										opened = member!=null && member.isOpen_chinapnr();
									}
								}
							}catch(Exception e){
								e.printStackTrace();
								PrintLog.e("MemberOpenHuifuActivity-confirmOpenChinapnr", "数据解析出错： "+result);
							}
						}
						progressDismiss();
						// Only a confirmed open account is written to the member table through
						// updateMemberOpenChinapnr before the HuifuListener action runs.
						if(opened){
							MApplication.mMember.setOpen_chinapnr(true);
							MemberDao memberDao = new MemberDao();
							memberDao.updateMemberOpenChinapnr(mContext, MApplication.mMember);
							ToastUtils.showShort(mContext, "成功开通实名认证");
							HuifuListener.doActionWithHuifuIntercept(mContext);
						}else{
							MApplication.mMember.setOpen_chinapnr(false);
							HuifuListener.setHuifuInter(null);
							ToastUtils.showShort(mContext, "开通实名认证失败");
						}
						// Runs for both outcomes of a received response; a transport failure in
						// onFailure only shows a toast and leaves the screen open.
						MemberOpenHuifuActivity.this.finish();
					}
				});
	}
	
	/**
	 * Asks the server for the account-opening form with type open_chinapnr, using the same signing
	 * order as the get_user_info calls. The form reaches the WebView only when the code is 200 and
	 * both data and form are non-blank.
	 */
	private void sendHuifuPost(){
		progressShow();
		//添加参数
		Map<String, String> map = StringUtils.getParamMap("chinapnr",true);
		map.put("type", "open_chinapnr");
		RequestParams params = ParamsUtils.getParams(map,new String[]{map.get("type"),map.get("user_id"),map.get("time"),map.get("q")});
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/mobile/chinapnr/", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {
							@Override
							public void exceptionCallBack(Throwable ex, String errInfo) {
								PrintLog.e("sendHuifuPost", errInfo);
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
									if(data!=null){
										JSONObject jObject = new JSONObject(data);
										String form = StringUtils.clearStringSpace(jObject.optString("form"));
										if(form!=null){
											// 表单内容为 Base64 编码后再 URL 编码的 HTML
											String formBase = URLDecoder.decode(new String(Base64.decode(form.getBytes(), Base64.DEFAULT)), "UTF-8");
											setValue(formBase);
										}
									}else{
										ToastUtils.showShort(mContext, R.string.data_load_error);
									}
								}else{//返回错误
									ToastUtils.showShort(mContext, ResultCode.getInstance(code));
								}
							}catch(Exception e){
								e.printStackTrace();
								PrintLog.e("MemberOpenHuifuActivity-sendHuifuPost", "数据解析出错： "+result);	
							}
						}else{
							ToastUtils.showShort(mContext, R.string.request_load_error);
						}
						progressDismiss();
					}
				});
	}
	private void setValue(String data){
		// With a null base URL the markup loads as about:blank content, so the form's links and
		// action resolve only when they are absolute; the history URL is null as well.
		mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}
}
