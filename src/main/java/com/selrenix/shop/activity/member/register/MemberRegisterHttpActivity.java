/*
 * Shows the user agreement in a WebView using two requests. onCreate calls sendPost, whose JSON
 * reply carries the page address under data.http. sendContentPost then fetches that address with
 * GET, strips a fixed font size and an inline agree button from the HTML, and setValue loads the
 * result. Each request shows the progress indicator and dismisses it in both of its callbacks, and
 * every error ends in a toast.
 */
package com.selrenix.shop.activity.member.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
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

import java.util.Map;

import org.json.JSONObject;

public class MemberRegisterHttpActivity extends BaseActivity implements
		View.OnClickListener
{
	private Button	mLeftBtn;

	private TextView mTitleTv;

	private WebView	mWebView;

	private Context	mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_http);

		mContext = this;
		
		init();
		initContent();
		sendPost();
	}

	@SuppressLint("NewApi")
	private void init()
	{
		mLeftBtn = (Button) findViewById(R.id.left);

		mTitleTv = (TextView) findViewById(android.R.id.title);

		mWebView = (WebView) findViewById(R.id.webview);

		WebSettings webSettings = mWebView.getSettings();
		
		// Size 30 applies wherever the page sets no size of its own, which is why the fixed 14px
		// rule is removed from the content later.
		webSettings.setDefaultFontSize(30);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);

		// Pinch zoom works without on-screen zoom buttons, and the wide viewport with overview
		// mode fits the page to the screen width.
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		mLeftBtn.setOnClickListener(this);
	}

	private void initContent()
	{
		mTitleTv.setText(R.string.register_http_title);
	}

	private void setValue(String content)
	{
		// The HTML is loaded from a string with a null base URL, so relative links in it are not
		// resolved against the server.
		mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

	private void sendPost()
	{
		progressShow();

		Map<String, String> paramsMap = StringUtils.getParamMap(
				"user_privacy", false);
		// Unlike the register screen, the value array holds only time and q, in that order.
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				paramsMap.get("time"), paramsMap.get("q") });

		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/mobile/user_privacy/", params,
				new RequestCallBack<String>()
				{

					@Override
					public void onFailure(HttpException error, String msg)
					{

						ExceptionUtil.handleException(mContext,
								error, new IExceptionCallBack()
								{
									@Override
									public void exceptionCallBack(Throwable ex,
											String errInfo)
									{
										PrintLog.e("sendPost", errInfo);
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
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject
										.optString("error_code");

								if (code.equals("200"))
								{
									String data = StringUtils
											.clearStringSpace(jsonObject
													.optString("data"));
									if (data != null)
									{
										// "data" holds a JSON string that is parsed a second time;
										// the page address comes from its "http" key.
										JSONObject dataJson = new JSONObject(
												data);

										String requestPath = StringUtils
												.clearStringSpace(dataJson
														.optString("http"));

										if (requestPath!=null)
										{
											sendContentPost(requestPath);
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
												R.string.data_load_error);
									}
								}
								else
								{
									ToastUtils.showShort(mContext,
											ResultCode.getInstance(code));
									
									PrintLog.e("sendPost", ResultCode.getInstance(code));
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
								PrintLog.e("MemberRegisterHttpActivity-sendPost", "数据解析出错： "+result);
								ToastUtils.showShort(mContext, R.string.request_load_error);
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

	private void sendContentPost(String httpUrl)
	{
		progressShow();
		
		HttpUtils http = HttpUtil.getHttpUtils();
		// A plain GET with no parameters, using the address from the previous reply as given.
		http.send(HttpRequest.HttpMethod.GET, httpUrl, new RequestCallBack<String>()
		{

			@Override
			public void onFailure(HttpException error, String msg)
			{

				ExceptionUtil.handleException(mContext,
						error, new IExceptionCallBack()
						{
							@Override
							public void exceptionCallBack(Throwable ex,
									String errInfo)
							{
								PrintLog.e("sendContentPost", errInfo);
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
				// replaceAll treats "font-size:14px" as a regex, but it has no metacharacters, so
				// it matches literally and the WebView default size takes over. The button markup
				// is removed only if it matches character for character.
				if (result != null)
				{
					//去除接口内容中的固定字号
					result=result.replaceAll("font-size:14px", "");
					
					//去除内容中“已阅读”的按钮
					result=result.replace("<input type=\"submit\" class=\"user_sub_btn user_bg_c1\" value=\"已阅读并同意此协议\" id=\"agreement\" />", "");
										
					setValue(result);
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

	@Override
	public void onClick(View v)
	{
		hiddenKeyboardPanel(v);

		switch (v.getId())
		{
			// The back button is the only handled view and simply closes the page.
			case R.id.left:				
				finish();
				break;

			default:
				break;
		}
	}
}
