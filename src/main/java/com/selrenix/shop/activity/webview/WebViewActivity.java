/*
 * Shows one web page inside the app. The URL and title come from the launching Intent's extras,
 * and every link the page follows loads in the same WebView. A progress view is visible from each
 * page's start until it finishes, and Back walks the WebView's history before it closes the
 * activity.
 */
package com.selrenix.shop.activity.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.constans.StrConstans;

/**
 * 网页:显示 WEBVIEW_URL 指向的页面,标题为 WEBVIEW_TITLE
 */
public class WebViewActivity extends BaseActivity {

	private Button mLeftBtn;
	private TextView mTitleTv;
	private WebView mWebView;
	private View mProgressView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		mLeftBtn = (Button) findViewById(R.id.left);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitleTv = (TextView) findViewById(android.R.id.title);
		// A missing title extra gives null, which leaves the title empty.
		mTitleTv.setText(getIntent().getStringExtra(StrConstans.WEBVIEW_TITLE));
		mProgressView = findViewById(R.id.progress_bar_parent);
		mWebView = (WebView) findViewById(R.id.webView);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		// The client is installed before loadUrl so that the first page also drives the progress
		// view.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressView.setVisibility(View.GONE);
			}
		});
		mWebView.loadUrl(getIntent().getStringExtra(StrConstans.WEBVIEW_URL));
	}

	@Override
	public void onBackPressed() {
		// Back returns to the previous page while history exists, and the activity finishes only
		// from the first page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
