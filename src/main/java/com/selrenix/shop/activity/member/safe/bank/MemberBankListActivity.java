/*
 * Shows the signed-in member's bank cards and reloads them from the server each time the screen
 * resumes. sendPost posts a signed "bank_card_list" request and parses the "data" array into
 * mListCar. setValue then shows exactly one of three views: the list, the empty panel or the
 * no-network panel. Tapping either panel sends the request again. The add button opens
 * MemberWebViewBankActivity, and coming back from it resumes this screen, which fetches the list
 * again.
 */
package com.selrenix.shop.activity.member.safe.bank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.BankCar;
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

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的-安全-我的银行卡列表
 *
 */
public class MemberBankListActivity extends BaseActivity implements View.OnClickListener {
	
	private Context mContext;
	
	private TextView mTitleTv;
	private Button mLeftBtn;
	
	// 第二个右侧按钮
	private Button mRightBtn;
	
	// 无数据
	private LinearLayout mEmptyLy;
	// 无网络
	private LinearLayout mNoNetworkLy;
	
	private ListView mListView;
	
	private MemberBankListAdapter mAdpater;
	
	private List<BankCar> mListCar;
	
	/**
	 * Card count the caller passed in the "bankcardnums" extra, or 0 when the extra is absent;
	 * setValue compares it with the number of cards fetched.
	 */
	private int mbankcardnums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_safe_bank_list);
		mContext = this;
	
		mbankcardnums = getIntent().getIntExtra("bankcardnums", 0);
		
		init();
		initContent();
	}
	
	private void init() {
		
		mLeftBtn = (Button) findViewById(R.id.left);
		
		// 第二个右侧按钮
		mRightBtn = (Button) findViewById(R.id.right_two);
		// The second right button is made visible here and given the add-card image; onClick sends
		// it to the binding page.
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setBackgroundResource(R.drawable.bang_car_add);
		
		mTitleTv = (TextView) findViewById(android.R.id.title);
		
		mEmptyLy = (LinearLayout) findViewById(R.id.no_data_ly);
		mNoNetworkLy = (LinearLayout) findViewById(R.id.no_network_ly);
		mListView = (ListView) findViewById(R.id.list);
		
		// 绑定适配器
		mAdpater = new MemberBankListAdapter(this, getLayoutInflater());
		// The adapter starts empty; rows appear only once setValue fills it after a successful
		// response.
		mListView.setAdapter(mAdpater);
		
		// Every click goes to onClick, which dispatches on the view id.
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mNoNetworkLy.setOnClickListener(this);
		mEmptyLy.setOnClickListener(this);
	}
	
	/**
	 * 初始化内容
	 */
	private void initContent() {
		mTitleTv.setText(R.string.member_safe_bank_list_title);
	}
	
	private void setValue() {
		// A null list (no data yet) and an empty list both lead to the empty panel.
		if (mListCar != null && !mListCar.isEmpty()) {
			mListView.setVisibility(View.VISIBLE);
			mEmptyLy.setVisibility(View.GONE);
			mNoNetworkLy.setVisibility(View.GONE);
			
			// Example: the extra says 2 and the server returns 3 cards, so the flag is set to
			// true; equal counts leave it as it was, since nothing here ever sets it back to
			// false.
			if(mbankcardnums != mListCar.size()){
				MApplication.m_safe_redown_data = true;
			}
			
			// Clearing first makes a refetch replace the rows instead of appending a second copy.
			mAdpater.clear();
			for (BankCar bankCar : mListCar) {
				mAdpater.add(bankCar);
			}
			mAdpater.notifyDataSetChanged();
		} else {
			mEmptyLy.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mNoNetworkLy.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 覆盖 onResume 方法
	 */
	protected void onResume() {
		super.onResume();
		// Because the fetch runs in onResume and not in onCreate, the list loads on first display
		// and again after returning from the add-card page.
		sendPost();
	}

	/**
	 * 发送post
	 */
	private void sendPost() {
		// Each progressShow here is matched by progressDismiss at the end of both callbacks.
		progressShow();
		Map<String, String> paramsMap = StringUtils.getParamMap("get_user_info", true);
		paramsMap.put("type", "bank_card_list");
		// The array passes type, user_id, time and q to ParamsUtils in that order; the last three
		// come from the map that getParamMap built.
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				paramsMap.get("type"), paramsMap.get("user_id"),
				paramsMap.get("time"), paramsMap.get("q") });

		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/get_user_info/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,String msg) {
						ExceptionUtil.handleException(mContext,
								exception, new IExceptionCallBack() {
									
									@Override
									public void exceptionCallBack(Throwable ex, String errInfo) {
										PrintLog.e("sendPost", errInfo);
										// Only the error callback switches to the no-network
										// panel; progress is dismissed either way.
										mNoNetworkLy.setVisibility(View.VISIBLE);
										mListView.setVisibility(View.GONE);
										mEmptyLy.setVisibility(View.GONE);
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
								// Only "200" counts as success; any other code shows its
								// ResultCode message and leaves the views as they were.
								if (code.equals("200")) {
									String data = StringUtils
											.clearStringSpace(json
													.optString("data"));
									// If "data" is missing, mListCar keeps its earlier value, so
									// setValue redraws the previous list, or the empty panel on
									// the first load.
									if (data != null) {
										mListCar = JSON.parseArray(data,
												BankCar.class);
									}
									setValue();
								} else {
									ToastUtils.showShort(mContext,
											ResultCode.getInstance(code));
								}
							} catch (Exception e) {
								// A parse failure is only logged, and the views stay unchanged.
								e.printStackTrace();
								PrintLog.e("MemberBankListActivity-sendPost",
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

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
        // The empty panel and the no-network panel both retry the same request.
        case R.id.no_data_ly:
            sendPost();
        	break;
		case R.id.left:
			finish();
			break;
		case R.id.right_two:
			// 进入添加银行卡页面：（这里显示汇付天下接口的打开汇付）
			// 跳转页面：汇付天下开通账号通道（绑定银行卡在里面）
			intent = new Intent(MemberBankListActivity.this, MemberWebViewBankActivity.class);
			startActivity(intent);
			break;
		case R.id.no_network_ly:
			sendPost();
			break;
		}
	}
}
