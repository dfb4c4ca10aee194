/*
 * Shows the store's about-us screen: app version, intro text, WeChat account, support QQ, phone
 * and hours, plus entries to the feedback screen and the phone dialer. onCreate binds the views,
 * fills in the title and version, shows the record with id 1 from AboutUsDao if one exists, and
 * then posts to the aboutus endpoint to refresh it. A successful reply replaces mAboutUs, is
 * stored with id 1 and redrawn, so the next launch can show that copy at once. mAboutUs is shared
 * by setValue, the network callback and the dial click.
 */
package com.selrenix.shop.activity.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.dao.AboutUsDao;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.AboutUs;
import com.selrenix.shop.utils.DeviceHelp;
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

//关于我们
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept so the anonymous request callbacks, where this is the callback object, can reach the
	 * activity for toasts and database calls.
	 */
	private Context mContext;
	private Button mLeftBtn;
	private TextView mTitleTv;// 标题栏
	private TextView mVersionTv;// 当前版本
	private TextView mAboutTv;// 简介
	private TextView mGuanFanTv;// 官方微信号
	private TextView mKefuQQTv;// 客服QQ
	private TextView mKefuPhoneTv;// 客服电话
	private TextView mKefuTimeTv;// 客服工作时间
	private LinearLayout mFeedBackLy;// 反馈
	private LinearLayout mKefuPhoneLy;// 客服电话容器
	
	private AboutUsDao mAboutUsDao;
	/**
	 * Null until the database or the server supplies a record; setValue and the phone click do
	 * nothing while it is null.
	 */
	private AboutUs mAboutUs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		mContext = this;
		mAboutUsDao = new AboutUsDao();
		
		// init must run first because the later steps write into the views it finds; getAboutUs
		// runs before sendPost so that sendPost knows whether a stored record is already on
		// screen.
		init();
		initContent();		
		getAboutUs();
		sendPost();
	}

	private void init() {
		mLeftBtn = (Button) findViewById(R.id.left);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		mVersionTv = (TextView) findViewById(R.id.app_version_tv);
		mAboutTv = (TextView) findViewById(R.id.about_tv);
		mGuanFanTv = (TextView) findViewById(R.id.guan_fan_weixin_tv);
		mKefuQQTv = (TextView) findViewById(R.id.about_kefu_qq_value_tv);
		mKefuPhoneTv = (TextView) findViewById(R.id.kefu_phone_value_tv);
		mKefuTimeTv = (TextView) findViewById(R.id.kefu_time_tv);
		mFeedBackLy = (LinearLayout) findViewById(R.id.feedback_ly);
		mKefuPhoneLy = (LinearLayout) findViewById(R.id.kefu_phone_value_ly);
		
		mLeftBtn.setOnClickListener(this);
		mFeedBackLy.setOnClickListener(this);
		mKefuPhoneLy.setOnClickListener(this);
	}

	private void initContent() {
		mTitleTv.setText(R.string.about_title);
		mVersionTv.setText(DeviceHelp.getVersionName(this));
	}

	/**
	 * 设置值
	 */
	private void setValue() {
		if (mAboutUs != null) {
			// The eight spaces indent the first line of the intro paragraph.
			mAboutTv.setText("        " + mAboutUs.getIntro());
			mGuanFanTv.setText(mAboutUs.getWx());
			mKefuQQTv.setText(mAboutUs.getQq());
			mKefuPhoneTv.setText(mAboutUs.getTel());
			mKefuTimeTv.setText("客服工作："+mAboutUs.getTime());
		}
	}

	/**
	 * 从数据库获取记录
	 */
	private void getAboutUs(){
		// Id 1 matches the id forced onto every downloaded record before it is saved, so this
		// finds what the last successful request stored.
		mAboutUs = mAboutUsDao.findAboutUsById(this, 1);
		setValue();
	}
	/**
	 * 发送Post
	 */
	private void sendPost() {
		// The progress dialog appears only when nothing is stored; otherwise the stored values
		// stay visible while the refresh runs quietly.
		if (mAboutUs == null) {
			progressShow();
		}		
		Map<String, String> paramsMap = StringUtils
				.getParamMap("aboutus",false);
		
		// The map's time and q values are handed to getParams again as a separate array alongside
		// the map itself.
		RequestParams params = ParamsUtils.getParams(paramsMap,
				new String[]{paramsMap.get("time"),
				paramsMap.get("q")});
		
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.store.example/mobile/aboutus/", params,
				new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException exception, String msg) {
						ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {
							
							@Override
							public void exceptionCallBack(Throwable ex, String msg) {
								PrintLog.e("sendPost", msg);
								ToastUtils.showShort(mContext, msg);
								
							}
						});
						// progressDismiss runs even when progressShow was skipped because a record
						// was cached.
						progressDismiss();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String resultValue = StringUtils
								.clearStringSpace(result.result);
						// A null from clearStringSpace means the body held nothing usable, which
						// is reported as request_load_error.
						if (resultValue != null) {
							try {
								JSONObject jsonObject = new JSONObject(resultValue);
								String code = jsonObject.optString("error_code");
								// optString yields an empty string for a missing key, so equals
								// cannot throw here; any code other than 200 is turned into a
								// message by ResultCode.getInstance.
								if (code.equals("200")) {
									String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
									if (data != null) {
										// If fastjson returns null, mAboutUs becomes null and
										// setValue leaves whatever text the views already show.
										mAboutUs = JSON.parseObject(data, AboutUs.class);
										if (mAboutUs != null) {
											mAboutUs.setId(1);
											mAboutUsDao.saveAndDelAll(mAboutUs, mContext);
										}
										setValue();
									}else{
										ToastUtils.showShort(mContext, R.string.data_load_error);
									}
								} else {
									ToastUtils.showShort(mContext, ResultCode.getInstance(code));
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e("AboutActivity-sendPost", "数据解析出错： "+resultValue);
							}
						} else {
							ToastUtils.showShort(mContext, R.string.request_load_error);
						}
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
		case R.id.feedback_ly:
			Intent intent = new Intent(this,FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.kefu_phone_value_ly:
			// Dialing needs a loaded record and a phone value that clearStringSpace does not
			// reduce to null; ACTION_DIAL only opens the dialer with the number filled in and does
			// not place the call.
			if(mAboutUs != null){
				String tel = StringUtils.clearStringSpace(mAboutUs.getTel());
				if(tel != null){
					Intent phoneIntent = new Intent(       
				            "android.intent.action.DIAL", Uri.parse("tel:" + tel));       
				        startActivity(phoneIntent); 
				}
			}		
			break;
		}
	}
}
