package com.selrenix.shop.activity.member.safe.pinggu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.selrenix.shop.iface.LoginListener;
import com.selrenix.shop.iface.PingguListener;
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

import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class MemberPingguActivity extends BaseActivity implements View.OnClickListener{
	private Button mLeftBtn;
	private TextView mTitleTv;
	private WebView mWebView;
	/**
	 * Caller tag read from the "from" extra. Only "login" and "invest" change what happens on
	 * leaving; null or any other value just finishes.
	 */
	private String from;
	/**
	 * Kept so the anonymous HTTP callbacks can show toasts and handle errors against this
	 * activity.
	 */
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pinggu);
		mContext=this;
		from=getIntent().getStringExtra("from");
		init();
		initContent();
	}

	private void init(){
		
		mLeftBtn=(Button)findViewById(R.id.left);
		mTitleTv=(TextView)findViewById(android.R.id.title);
		mLeftBtn.setOnClickListener(this);
		mWebView=(WebView)findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// the assessment page submits its answers through an app://submit: link
				if(url.startsWith("app://submit:")){
					final String content = url.replace("app://submit:", "");
					sendPostPinggu(URLEncoder.encode(content));
				}
				// Returned for every URL, so the WebView never follows a link itself, and links
				// other than the submit scheme do nothing.
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Showing progress on page start and hiding it on finish covers each page load
				// with the indicator.
				progressShow();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressDismiss();
			}
		});
	}
	private void initContent(){
		mTitleTv.setText(R.string.pinggu_title);
		String dataUrl="https://www.shop.example/assess/index.html";
		// Sent as "0" when no member is logged in.
		String user_id="0";
		if(MApplication.mMember!=null){
			user_id=String.valueOf(MApplication.mMember.getUser_id());
		}
		String methodName="sync_login_wap";
		// Seconds since the epoch, cut to an int, e.g. 12345678 ms becomes 12345. The same time,
		// user_id and methodName go both as separate arguments and in the array given to
		// getLoginParams.
		String time=String.valueOf((int)(new Date().getTime()/1000));
		dataUrl=StringUtils.wapLoginUrl(dataUrl);
		dataUrl=ParamsUtils.getLoginParams(dataUrl,time,user_id,methodName,new String[]{time,user_id,methodName});
		mWebView.loadUrl(dataUrl);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.left:
				// For "invest", a grade above zero runs the stored assessment interceptor, while
				// zero or less sets it to null. The activity finishes in every case.
				if(from!=null){
					if(from.equals("login")) {
						LoginListener.doActionWithLoginIntercept(this);
					}else if(from.equals("invest")){
						if (MApplication.mMember.getAssess_grade()>0){
							PingguListener.doActionWithPingguIntercepter(this);
						}else {
							PingguListener.setPingguInter(null);
						}
					}
				}
				finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the left-button exit path and returns true so the default back
		// handling does not also run.
		if((keyCode == KeyEvent.KEYCODE_BACK)){
			if(from!=null){
				if(from.equals("login")) {
					LoginListener.doActionWithLoginIntercept(this);
				}else if(from.equals("invest")){
					if (MApplication.mMember.getAssess_grade()>0){
						PingguListener.doActionWithPingguIntercepter(this);
					}else {
						PingguListener.setPingguInter(null);
					}
				}
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void sendPostPinggu(String content){
		progressShow();
		// The map from getParamMap must already hold user_id, time and q, since those three are
		// read back here for getParams.
		Map<String, String> paramsMap=StringUtils.getParamMap("assess",true);
		paramsMap.put("content",content);
		RequestParams params=ParamsUtils.getParams(paramsMap,new String[]{paramsMap.get("user_id"),paramsMap.get("time"),paramsMap.get("q")});
		HttpUtils httpUtils = HttpUtil.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,"https://www.shop.example/mobile/assess/", params,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure, the progress indicator is dismissed only inside this callback, after
				// ExceptionUtil has produced the message.
				ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {
						@Override
						public void exceptionCallBack(Throwable t, String strMsg) {
							progressDismiss();
							PrintLog.e("sendPostPinggu",strMsg);
							ToastUtils.showShort(mContext, strMsg);
						}
					});
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				progressDismiss();
				String result = StringUtils.clearStringSpace(responseInfo.result);
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						String resultCode = json.optString("error_code");
						// endsWith accepts any code ending in 200, so both "200" and "1200" count
						// as success.
						if (resultCode.endsWith("200")) {
							String data=StringUtils.clearStringSpace(json.optString("data"));
							// A null data string is reported as a load error instead of being
							// parsed.
							if(data!=null){
								JSONObject dataJson=new JSONObject(data);
								// The grade fields are written to the shared member before the
								// result screen opens, because MemberPinggujieguActivity reads
								// them from MApplication.mMember.
								MApplication.mMember.setAssess_grade(dataJson.optInt("assess_grade"));
								MApplication.mMember.setAssess_grade_name(dataJson.optString("assess_grade_name"));
								MApplication.mMember.setAssess_time(dataJson.optString("assess_time"));
								MApplication.mMember.setAssess_num(dataJson.optInt("assess_num"));
								
								Intent intent=new Intent(mContext,MemberPinggujieguActivity.class);
								intent.putExtra("from",from);
								startActivity(intent);
								// Finishing removes this page from the back stack, so back on the
								// result screen does not return to the submitted assessment.
								finish();
							}else {
								ToastUtils.showShort(mContext,R.string.data_load_error);
							}
						} else {
							ToastUtils.showShort(mContext, ResultCode.getInstance(resultCode));
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("MemberPingguActivity-sendPostPinggu", "数据解析出错： " + result);
						ToastUtils.showShort(mContext, R.string.request_load_error);
					}
				}else {
					ToastUtils.showShort(mContext,R.string.request_load_error);
				}
			}
		 });
	
	}
}
