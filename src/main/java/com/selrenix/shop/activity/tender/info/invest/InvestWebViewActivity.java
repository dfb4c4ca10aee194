/*
 * Carries out an investment through a web form. onCreate reads the amount, borrow number, coupon
 * ids and optional password from the intent, sets up the WebView, then posts them with sendInvest.
 * The reply carries a Base64, URL-encoded HTML form that setValue renders in the WebView. The
 * WebViewClient checks every navigation for a success or failure URL suffix. On success it shows a
 * dialog leading to goToLook, but only inside the window that isShowTime checks; otherwise the
 * screen closes.
 */
package com.selrenix.shop.activity.tender.info.invest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.selrenix.shop.constans.StrConstans;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.utils.DateUtil;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.Md5Utils;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.view.dialog.KinDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.net.URLDecoder;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>投资webview<p/>
 */
public class InvestWebViewActivity extends BaseActivity{

	private Context mContext;

	private Button mLeftBtn;
	private TextView mTitleTv;

	private WebView mWebView;
	
	/** 投资金额 */
    private int money;
    /** 借款编号 */
    private String borrow_nid;
    /** 红包id */
    private int hongbao_id;
    /** 加息卷id */
    private int jiaxi_id;
    /** 标的密码 */
    private String borrow_password;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_webview);
		mContext=InvestWebViewActivity.this;
		Intent intent=getIntent();
		// Missing extras fall back to 0 for the amount and both coupon ids, and are then sent as
		// "0".
		money=intent.getIntExtra("money", 0);
		borrow_nid=intent.getStringExtra("borrow_nid");
		hongbao_id=intent.getIntExtra("hongbao_id", 0);
		jiaxi_id=intent.getIntExtra("jiaxi_id", 0);
		borrow_password=intent.getStringExtra("borrow_password");
		
		// Order matters: init must create the WebView before the sendInvest callback calls
		// setValue.
		init();
		initContent();
		sendInvest();
	}
	
	private void init() {
		//左上角
		mLeftBtn=(Button) findViewById(R.id.left);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//标题
		mTitleTv=(TextView) findViewById(android.R.id.title);
		
		mWebView=(WebView) findViewById(R.id.webview);
		
		
		//声明WebSettings子类 
        WebSettings webSettings = mWebView.getSettings();
        
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript 
        webSettings.setJavaScriptEnabled(true);
        //插件控制
        webSettings.setPluginsEnabled(true);
        
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        
        mWebView.setWebViewClient(new WebViewClient() {
        	 @Override
             public void onReceivedSslError(WebView view, SslErrorHandler handler,
                     SslError error) {
                 // Any certificate error stops the load, so the page stays blank.
                 handler.cancel();// 证书无效时不继续加载
             }
        	 
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// Matched by exact suffix, so a URL with anything appended after the suffix falls
            	// through to the plain load branch.
            	if (url.endsWith("/?user&m=borrow/invest&type=tender_success")) {
            		ToastUtils.showShort(mContext, "投资成功");
            		if (isShowTime()) {
            			showInvestSuccess();
					}else {
						finish();
					}
				}else if (url.endsWith("/?user&m=borrow/invest")) {
            		ToastUtils.showShort(mContext, "投资失败");
            		finish();
				}else {
					// Other links load in this same WebView; returning true stops the WebView from
					// also handling the URL itself.
					view.loadUrl(url);
				}
                //所有链接都由本WebView处理
                return true;
            }
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
            	super.onPageStarted(view, url, favicon);
            	// Paired with progressDismiss in onPageFinished, so the progress indicator shows
            	// while each page loads.
            	progressShow();
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
            	super.onPageFinished(view, url);
            	progressDismiss();
            }
            
        });
        
	}
	/**
	 * <p>初始化内容<p/>
	 */
	private void initContent() {
		mTitleTv.setText(R.string.tender_huifu_invest_title);
	}

	/**
	 * <p>获取投资数据<p/>
	 */
	private void sendInvest() {
		progressShow();
		
		// The signature below reads user_id, time and q from the map built here.
		Map<String, String> paramsMap = StringUtils.getParamMap("chinapnr",true);
		paramsMap.put("type", "tender20");
		paramsMap.put("money", String.valueOf(money));
		paramsMap.put("borrow_nid", borrow_nid);
		// Zero coupon ids are sent as the string 0 rather than left out.
		paramsMap.put("hid", String.valueOf(hongbao_id));
		paramsMap.put("jid", String.valueOf(jiaxi_id));
		// The password key is only sent when it is non-empty.
		if (!TextUtils.isEmpty(borrow_password)) {
			paramsMap.put("borrow_password", borrow_password);
		}
		// The signature parts are ordered type, user_id, time, q.
		RequestParams params = ParamsUtils.getParams(paramsMap,new String[]{paramsMap.get("type"),paramsMap.get("user_id"),paramsMap.get("time"),paramsMap.get("q")});
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"https://www.lending.example/mobile/chinapnr/" , params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				ExceptionUtil.handleException(mContext,exception,new IExceptionCallBack(){

					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("sendInvest", errInfo);
						ToastUtils.showShort(mContext,errInfo);
					}
				});
				progressDismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String result = StringUtils.clearStringSpace(resultInfo.result);
				String data;
				if (result!=null) {	
					try {
						JSONObject json = new JSONObject(result);
						String code = json.optString("error_code");
						if (code.equals("200")) {
							data = StringUtils.clearStringSpace(json.optString("data"));
							if (data!=null) {
								JSONObject jsonData = new JSONObject(data);
								String form = StringUtils.clearStringSpace(jsonData.optString("form"));
								// If the data has no form, nothing is loaded and no message is
								// shown.
								if (form!=null) {
									// The form is Base64-decoded, turned into a string with the
									// platform default charset, then URL-decoded as UTF-8 to give
									// the HTML.
									String formHtml=URLDecoder.decode(new String(Base64.decode(form.getBytes(), Base64.NO_WRAP)),"UTF-8");
									setValue(formHtml);
								}
							}else {
								ToastUtils.showShort(mContext, R.string.data_load_error);
							}
						}else {
							// Falls back to the server's error_remark when ResultCode has no
							// message for the code.
							if (ResultCode.getInstance(code)!=null) {
								ToastUtils.showShort(mContext,ResultCode.getInstance(code));
							}else {
								ToastUtils.showShort(mContext, json.optString("error_remark"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("InvestWebViewActivity-sendInvest", "数据解析出错： "+result);
						ToastUtils.showShort(mContext, R.string.request_load_error);
					}
				}else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				// Runs on every onSuccess path, balancing the progressShow call at the start of
				// sendInvest.
				progressDismiss();
			}
			
		});
	}
	private void setValue(String content) {
		LogUtils.e(content);
		// With a null base URL the page loads under about:blank; any navigation it starts still
		// passes through shouldOverrideUrlLoading.
		mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}
	
	private void showInvestSuccess() {
		// The dialog is not cancelable, so the only way out is the button, which leads to
		// goToLook.
		new KinDialog.Builder(this)
        .setTitle(getString(R.string.invest_success_tittle))
        .setMessage(getString(R.string.invest_success_content))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.invest_success_look), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				goToLook();
			}
		})
        .create().show();
	}

	private void goToLook() {
		Intent intent=new Intent(this, InvestLookActivity.class);
		String url="https://www.lending.example/?user=&q=login&keywords=";
		// MApplication.mMember must be non-null here; its user id goes into the keywords
		// parameter.
		url=url +MApplication.mMember.getUser_id()+"&tokenn=";
		// The token signs the user id together with today's date formatted as yyyyMMdd, so the
		// resulting URL changes each day.
		String[] sign={MApplication.mMember.getUser_id()+"",DateUtil.format("yyyyMMdd", System.currentTimeMillis())};
		// getValue combines the sign parts using the SHA constant, and the result is reduced to a
		// 32-character MD5 string.
		String signValues=Md5Utils.getMD5_32(MApplication.mCommonValue.getValue(sign,StrConstans.SHA));
		url=url+signValues;
		intent.putExtra(StrConstans.WEBVIEW_URL, url);
		startActivity(intent);
		// Closing this screen stops back navigation from returning to the payment page.
		finish();
	}
	/**
	 * <p>是否显示跳转到查看界面<p/>
	 * @return 当前时间是否在显示时间段内
	 */
	private boolean isShowTime() {
		long currentTime=System.currentTimeMillis();//系统当前时间
		// The deprecated Date constructor counts years from 1900, uses zero-based months and works
		// in the local time zone.
		Date minDate=new Date(117,10,10,0,0,0);
		long minTime=minDate.getTime();
		LogUtils.e(DateUtil.format("yyyy-MM-dd HH:mm:ss", minTime));
		Date maxDate=new Date(117,10,30,23,59,59);
		long maxTime=maxDate.getTime();
		LogUtils.e(DateUtil.format("yyyy-MM-dd HH:mm:ss", maxTime));
		// Both bounds are inclusive, and the upper bound ends at 23:59:59, so the whole last day
		// counts.
		return currentTime>=minTime&&currentTime<=maxTime;
	}
}
