/*
 * Shows the member's account summary and a paged list of account trades. onCreate reads the cached
 * Account from AccountDao and renders it, then asks the server for page 1 of the trade log.
 * Pulling the footer loads further pages while mCurrentPage stays within mMaxPage; a page-1 result
 * replaces the adapter rows, and later pages append to them. On restart, an application-wide flag
 * triggers a server refresh of the account (stored through AccountDao) and a reload of the log
 * from page 1. The recharge and cash buttons pass through HuifuListener (and BankListener for
 * cash) before their screens open.
 */
package com.selrenix.shop.activity.member.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.cash.CashActivity;
import com.selrenix.shop.activity.recharge.RechargeActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.dao.AccountDao;
import com.selrenix.shop.iface.BankIncepter;
import com.selrenix.shop.iface.BankListener;
import com.selrenix.shop.iface.HuifuIncepter;
import com.selrenix.shop.iface.HuifuListener;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Account;
import com.selrenix.shop.model.AccountTrade;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.view.PullToRefreshView;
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
 * 我的账户
 * @package com.selrenix.shop.activity.member.account
 * 
 */
public class MemberAccountActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener {
	private Context mContext;
	private Button mLeftBtn;
	private TextView mTitleTv;
	private TextView mMyAccountMoneyTv;
	private TextView mAccountPrincipalTv;
	private TextView mAccountRevenueTv;
	private TextView mAccountFrozenMoneyTv;
	private TextView mAccountEnableMoneyTv;
	private TextView mAccountRechargeTv;
	private TextView mAccountCashTv;
	/**
	 * Filled from local storage in findAccount and replaced by the parsed server response in
	 * sendPost; setAccountValue renders whichever is current.
	 */
	private Account mAccount;
	/**
	 * Holds only the most recently parsed page, which setAccountListValue copies into the adapter;
	 * it is overwritten only when a response carries a non-null list.
	 */
	private List<AccountTrade> mAccountTradeList;

	private ListView mListView;
	private MemberAccountTradeAdpater mAdpater;
	private PullToRefreshView mRefresh;

	private AccountDao mAccountDao;

	/**
	 * One-based page number sent as "page". onFooterRefresh raises it before checking it, and
	 * onRestart resets it to 1.
	 */
	private int mCurrentPage = 1;
	/**
	 * Read from total_page and starting at 0, so a footer pull before the first response only ends
	 * the refresh. With a value of 3, pulls request pages 2 and 3; the next pull raises
	 * mCurrentPage to 4 and sends nothing.
	 */
	private int mMaxPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_account);
		this.mContext = this;
		this.mAccountDao = new AccountDao();
		init();
		initContent();

		// Only the cached account is shown at start; the server copy is fetched in onRestart, and
		// only when the application flag is set.
		findAccount();

		sendAccountLogPost();
	}

	private void init() {
		mLeftBtn = (Button) findViewById(R.id.left);

		mTitleTv = (TextView) findViewById(android.R.id.title);
		mMyAccountMoneyTv = (TextView) findViewById(R.id.my_accout_money);

		mAccountPrincipalTv = (TextView) findViewById(R.id.member_account_principal_tv);
		mAccountRevenueTv = (TextView) findViewById(R.id.member_account_revenue_tv);
		mAccountFrozenMoneyTv = (TextView) findViewById(R.id.member_account_frozen_money_tv);
		mAccountEnableMoneyTv = (TextView) findViewById(R.id.member_account_enable_money_tv);

		mAccountRechargeTv = (TextView) findViewById(R.id.member_account_recharge_tv);
		mAccountCashTv = (TextView) findViewById(R.id.member_account_cash_tv);

		mListView = (ListView) findViewById(R.id.list);
		mAdpater = new MemberAccountTradeAdpater(this, getLayoutInflater());
		mListView.setAdapter(mAdpater);
		mListView.setEmptyView(findViewById(R.id.empty));

		mRefresh = (PullToRefreshView) findViewById(R.id.refresh);
		// Only the footer is active, so pulling is used just to load the next page, never to
		// reload.
		mRefresh.setHeader(false);
		mRefresh.setFooter(true);
		mRefresh.setOnFooterRefreshListener(this);
		// 设置监听
		mLeftBtn.setOnClickListener(this);

		mAccountRechargeTv.setOnClickListener(this);
		mAccountCashTv.setOnClickListener(this);
	}

	private void initContent() {
		mTitleTv.setText(R.string.member_account_title);
	}

	private void setAccountValue() {
		// With no stored account the views keep their layout text; each amount is formatted by
		// saveTwoNumber.
		if (mAccount != null) {
			mMyAccountMoneyTv.setText(StringUtils.saveTwoNumber(mAccount
					.getTotal()));
			mAccountPrincipalTv.setText(StringUtils.saveTwoNumber(mAccount
					.getTender_wait_capital()));
			mAccountRevenueTv.setText(StringUtils.saveTwoNumber(mAccount
					.getTender_wait_interest()));
			mAccountFrozenMoneyTv.setText(StringUtils.saveTwoNumber(mAccount
					.getFrost()));
			mAccountEnableMoneyTv.setText(StringUtils.saveTwoNumber(mAccount
					.getBalance()));
		}
	}

	private void setAccountListValue() {
		// A null or empty page leaves the adapter untouched, so page 1 clears old rows only when
		// it actually brings new ones.
		if (mAccountTradeList != null && !mAccountTradeList.isEmpty()) {
			if (mCurrentPage == 1) {
				this.mAdpater.clear();
			}
			for (AccountTrade model : mAccountTradeList) {
				mAdpater.add(model);
			}
			mAdpater.notifyDataSetChanged();
		}
	}

	/**
	 * 查找本地数据
	 */
	private void findAccount() {
		mAccount = mAccountDao.findAccount(this);
		setAccountValue();
	}

	/**
	 * 发送获取账户交易记录
	 */
	private void sendAccountLogPost() {
		Map<String, String> paramsMap = StringUtils.getParamMap(
				"get_user_info", true);

		paramsMap.put("type", "account_log");
		paramsMap.put("page", String.valueOf(mCurrentPage));

		// The signing values are passed in the order type, user_id, time, q; user_id, time and q
		// are read back from the map built by getParamMap.
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				paramsMap.get("type"), paramsMap.get("user_id"),
				paramsMap.get("time"), paramsMap.get("q") });
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/mobile/get_user_info/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ExceptionUtil.handleException(mContext, error,
								new IExceptionCallBack() {
									@Override
									public void exceptionCallBack(
											Throwable ex, String errInfo) {
										PrintLog.e("sendAccountLogPost", errInfo);
										ToastUtils.showShort(mContext, errInfo);
									}
								});
						// Ends the footer spinner on failure; otherwise the refresh view would
						// stay in its loading state.
						mRefresh.onFooterRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultInfo = StringUtils.clearStringSpace(responseInfo.result);
						if (resultInfo != null) {
							try {
								JSONObject resultObject = new JSONObject(
										resultInfo);
								String errorCode = resultObject
										.optString("error_code");
								// An exact match on "200" is needed here; any other code goes to
								// the ResultCode toast below.
								if (errorCode.equals("200")) {
									String data = StringUtils.clearStringSpace(resultObject
											.optString("data"));
									if (data != null) {
										JSONObject dataObject = new JSONObject(
												data);

										// If "list" is missing, mAccountTradeList keeps the
										// previous page's rows.
										String list = StringUtils.clearStringSpace(dataObject.optString("list"));
										if (list != null) {
											mAccountTradeList = JSON
													.parseArray(
															list,
															AccountTrade.class);
										}
										// A missing total_page gives 0 from optInt, so later
										// footer pulls stop sending requests.
										mMaxPage = dataObject
												.optInt("total_page");
									} else {
										ToastUtils.showShort(mContext,
												R.string.data_load_error);
									}
									// Runs even when data was missing; setAccountListValue then
									// adds whatever mAccountTradeList already holds.
									setAccountListValue();
								} else {
									ToastUtils
											.showShort(
													mContext,
													ResultCode.getInstance(errorCode));
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e(
										"MemberAccountActivity-sendAccountLogPost",
										"数据解析出错： " + resultInfo);
							}
						} else {
							ToastUtils.showShort(mContext,
									R.string.request_load_error);
						}
						// Reached on every success path, whether the response parsed, failed, or
						// was empty.
						mRefresh.onFooterRefreshComplete();
					}
				});
	}

	/**
	 * 发送获取信息
	 */
	private void sendPost() {
		// 显示进度条
		progressShow();
		// progressShow above is paired with progressDismiss in both callbacks.
		Map<String, String> paramsMap = StringUtils.getParamMap(
				"get_user_info", true);

		// The same endpoint with type "account" returns the balance summary instead of the log, so
		// no page is sent.
		paramsMap.put("type", "account");

		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				paramsMap.get("type"), paramsMap.get("user_id"),
				paramsMap.get("time"), paramsMap.get("q") });
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/mobile/get_user_info/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ExceptionUtil.handleException(mContext, error,
								new IExceptionCallBack() {
									@Override
									public void exceptionCallBack(Throwable ex, String errInfo) {
										PrintLog.e("sendPost", errInfo);
									}
								});
						// The error is only logged here, with no toast, unlike the trade-log
						// request.
						progressDismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String resultInfo = StringUtils
								.clearStringSpace(responseInfo.result);
						if (resultInfo != null) {
							try {
								JSONObject resultObject = new JSONObject(
										resultInfo);
								String errorCode = resultObject
										.optString("error_code");
								// endsWith accepts any code ending in "200", for example "200" or
								// "1200".
								if (errorCode.endsWith("200")) {
									String data = StringUtils
											.clearStringSpace(resultObject
													.optString("data"));
									if (data != null) {
										mAccount = JSON.parseObject(data,
												Account.class);
										if (mAccount != null) {
											// Storing the fresh account lets a later findAccount
											// show these values without a network call.
											mAccountDao.saveAndDelAll(
													mAccount, mContext);
										}
									} else {
										ToastUtils
												.showShort(
														mContext,
														R.string.progress_load_message_err);
									}
									// Also runs when data was missing, which re-renders the
									// previous account values.
									setAccountValue();
								} else {
									ToastUtils
											.showShort(
													mContext,
													ResultCode.getInstance(errorCode));
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e(
										"MemberAccountActivity-sendPost",
										"数据解析出错： " + resultInfo);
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
	protected void onRestart() {
		super.onRestart();
		// Clearing the flag first makes one restart reload once. The trade list reloads from
		// page 1.
		if (MApplication.m_account_redown_data) {
			MApplication.m_account_redown_data = false;
			// 重新获取数据
			sendPost();
			// 重新获取列表
			mCurrentPage = 1;
			// Because the page is reset first, a response with rows clears the old adapter content
			// in setAccountListValue.
			sendAccountLogPost();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left: {
			finish();
		}
			break;
		// RechargeActivity is started only from the callback handed to HuifuListener, which
		// decides whether and when to call it.
		case R.id.member_account_recharge_tv: {
			// 充值
			HuifuListener.setHuifuInterAndHuifu(mContext,
					new HuifuIncepter() {
						@Override
						public void toOpenHuifuCallback() {
							Intent toRecharge = new Intent(mContext,
									RechargeActivity.class);
							mContext.startActivity(toRecharge);
						}
					});
		}
			break;
		// Withdrawal needs two nested checks: the Huifu callback must fire, and then the
		// BankListener callback, before CashActivity starts.
		case R.id.member_account_cash_tv: {
			// 提现
			HuifuListener.setHuifuInterAndHuifu(mContext,
					new HuifuIncepter() {
						@Override
						public void toOpenHuifuCallback() {
							BankListener.setBankInterAndBank(mContext,
									new BankIncepter() {
										@Override
										public void toBankCallback() {
											Intent toCash = new Intent(mContext,
													CashActivity.class);
											mContext.startActivity(toCash);
										}
									});
						}
					});

		}
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mCurrentPage++;
		// The increment comes first, so the comparison checks the page about to be requested.
		if (mCurrentPage <= mMaxPage) {
			sendAccountLogPost();
		} else {
			mRefresh.onFooterRefreshComplete();
		}
	}
}
