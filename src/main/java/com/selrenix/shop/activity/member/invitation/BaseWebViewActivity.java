/*
 * Shows one web page in a WebView, with a back button that finishes the screen and a title. The
 * URL and title come from the WEBVIEW_URL and WEBVIEW_TITLE extras that start() puts in.
 * JavaScript is on, and every link is loaded in the same WebView. Subclasses can use mTitleTv,
 * mRightTv and mWebView once super.onCreate has run.
 */
package com.selrenix.shop.activity.member.invitation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.constans.StrConstans;

/**
 * 网页基类:头部(返回、标题、右侧按钮)与 WebView,子类可加入 JavaScript 接口
 */
public class BaseWebViewActivity extends BaseActivity {

	protected TextView mTitleTv;
	/**
	 * Looked up but not set here; subclasses fill it.
	 */
	protected TextView mRightTv;
	protected WebView mWebView;

	public static void start(Context context, String url, String title) {
		Intent intent = new Intent(context, BaseWebViewActivity.class);
		intent.putExtra(StrConstans.WEBVIEW_URL, url);
		intent.putExtra(StrConstans.WEBVIEW_TITLE, title);
		context.startActivity(intent);
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitate_webview);

		findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleTv = (TextView) findViewById(android.R.id.title);
		mTitleTv.setText(getIntent().getStringExtra(StrConstans.WEBVIEW_TITLE));
		mRightTv = (TextView) findViewById(R.id.right);
		mWebView = (WebView) findViewById(R.id.webview);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra(StrConstans.WEBVIEW_URL));
	}
}
