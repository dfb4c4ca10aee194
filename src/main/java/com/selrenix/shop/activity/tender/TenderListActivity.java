/*
 * Shows a paged list of borrow items fetched by POST, with each item inflated as a row inside a
 * pull-to-refresh layout. Control runs from onCreate to sendTenderListPost, whose callback parses
 * the response into mBorrowList and total_page. It then calls setBorrowValue, which builds one row
 * per item through setValue. The request methods and the refresh handlers share currentPage,
 * total_page and init. Each row's countdown timer goes into myTimerList, and those timers are
 * cancelled when page 1 is redrawn and in onDestroy. When a pre_loan countdown ends, it reloads
 * page 1.
 */
package com.selrenix.shop.activity.tender;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.webview.WebViewActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.constans.StrConstans;
import com.selrenix.shop.iface.CbMyTimerCallBack;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.iface.TenderItemListener;
import com.selrenix.shop.model.Borrow;
import com.selrenix.shop.utils.CbMyTimer;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.MyTimer;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.TimerUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.view.PullToRefreshView;
import com.selrenix.shop.view.RoundProgressBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投资列表
 */
public class TenderListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private Button mLeftBtn;
	private TextView mTitleTv;
	private LinearLayout mTender_listLy, mEmptyLy, mNoNetworkLy;
	private ImageView mFengxuanIv;
	
	/**
	 * currentPage is the 1-based page last requested. total_page comes from the latest successful
	 * response and caps footer loading.
	 */
	private int currentPage = 1, total_page;
	private List<Borrow> mBorrowList;
	/**
	 * While true, the next request shows the progress dialog and clears the flag. Pull-to-refresh
	 * requests therefore run without the dialog.
	 */
	private boolean init = true;
	
	/**
	 * Holds every running row countdown so it can be cancelled when page 1 is redrawn or the
	 * screen is destroyed. setValue starts no timer once this list is null.
	 */
	private List<CountDownTimer> myTimerList = new ArrayList<>();
	private PullToRefreshView mRefresh;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tender_list);
		mContext = this;
		init();
		initContent();
		sendTenderListPost();
	}
	
	private void init() {
		mLeftBtn = (Button) findViewById(R.id.left);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		mTender_listLy = (LinearLayout) findViewById(R.id.tender_list);
		mFengxuanIv = (ImageView) findViewById(R.id.fengxuan_iv);
		mEmptyLy = (LinearLayout) findViewById(R.id.no_data_ly);
		mNoNetworkLy = (LinearLayout) findViewById(R.id.no_network_ly);
		mNoNetworkLy.setOnClickListener(this);
		mEmptyLy.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		mRefresh = (PullToRefreshView) findViewById(R.id.refresh);
		// Both pull directions are enabled, and each one is ended through complete() once the
		// request finishes.
		mRefresh.setHeader(true);
		mRefresh.setFooter(true);
		mRefresh.setOnFooterRefreshListener(this);
		mRefresh.setOnHeaderRefreshListener(this);
		mFengxuanIv.setOnClickListener(this);
	}
	
	private void initContent() {
		mTitleTv.setText(R.string.tender_list_title);
	}
	
	/**
	 * Renders mBorrowList. A null or empty list shows the no-data layout. Otherwise page 1
	 * replaces all rows, and later pages append below the rows already shown.
	 */
	private void setBorrowValue() {
		if (mBorrowList == null || mBorrowList.isEmpty()) {
			mEmptyLy.setVisibility(View.VISIBLE);
			mRefresh.setVisibility(View.GONE);
			mNoNetworkLy.setVisibility(View.GONE);
		} else {
			mRefresh.setVisibility(View.VISIBLE);
			mEmptyLy.setVisibility(View.GONE);
			mNoNetworkLy.setVisibility(View.GONE);
			// Old countdowns are cancelled along with their rows, so no timer keeps writing to a
			// discarded view.
			if (currentPage == 1) {
				mTender_listLy.removeAllViews();
				if (myTimerList != null && !myTimerList.isEmpty()) {
					for (CountDownTimer myTimer : myTimerList) {
						myTimer.cancel();
					}
					myTimerList.clear();
				}
			}
			for (Borrow borrow : mBorrowList) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				View view = getLayoutInflater().inflate(R.layout.tender_list_rows, null);
				// Each row gets a bottom margin of the d2 dimension, which separates it from the
				// next row.
				lp.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.d2));
				setValue(view, borrow);
				mTender_listLy.addView(view, lp);
				// Tapping a row hands the item's borrow nid to TenderItemListener.
				view.setOnClickListener(new TenderItemListener(borrow.getBorrow_nid(), this));
			}
		}
	}
	
	/**
	 * Fills one inflated row from a Borrow. The status nid picks the layout: loan and full show
	 * the progress ring, while other statuses show a status image.
	 */
	private void setValue(View view, Borrow borrow) {
		
		ImageView type_mark_iv = (ImageView) view.findViewById(R.id.type_mark_iv);
		ImageView newbie_mark_iv = (ImageView) view.findViewById(R.id.newbie_mark_iv);
		TextView tender_name_tv = (TextView) view.findViewById(R.id.tender_name_tv);
		TextView tender_money_tv = (TextView) view.findViewById(R.id.tender_money_tv);
		TextView tender_money_unit_tv = (TextView) view.findViewById(R.id.tender_money_unit_tv);
		TextView money_rate_tv = (TextView) view.findViewById(R.id.money_rate_tv);
		TextView life_loan_tv = (TextView) view.findViewById(R.id.life_loan_tv);
		TextView life_loan_unit_tv = (TextView) view.findViewById(R.id.life_loan_unit_tv);
		TextView tender_time_tv = (TextView) view.findViewById(R.id.tender_time_tv);
		RoundProgressBar loan_pro_rb = (RoundProgressBar) view.findViewById(R.id.loan_pro_rb);
		ImageView loan_yw_iv = (ImageView) view.findViewById(R.id.loan_yw_iv);
		
		// A type outside these four leaves the row's default type icon.
		if(borrow.getBorrow_type().equals("credit")){
			type_mark_iv.setImageResource(R.drawable.home_credit_icon);
		}else if(borrow.getBorrow_type().equals("vouch")){
			type_mark_iv.setImageResource(R.drawable.home_guarantee_icon);
		}else if(borrow.getBorrow_type().equals("pawn")){
			type_mark_iv.setImageResource(R.drawable.home_mortgage_icon);
		}else if(borrow.getBorrow_type().equals("impawn")){
			type_mark_iv.setImageResource(R.drawable.home_zhiya_icon);
		}
		
		int newbie = borrow.getBorrow_new_status();
		if (newbie == 1) {
			newbie_mark_iv.setVisibility(View.VISIBLE);
		}
		life_loan_unit_tv.setText(borrow.getBorrow_period_name());
		tender_name_tv.setText(borrow.getName());
		// The remaining time is set here but hidden. Only the loan and pre_loan branches make it
		// visible again.
		tender_time_tv.setText(TimerUtils.convertTime(borrow.getBorrow_end_time() - borrow.getSystem_time()));
		tender_time_tv.setVisibility(View.GONE);
		
		// The cast applies before the integer division, so 25000 shows as 2 in the larger unit and
		// 19999 as 1. Amounts below 10000 show in full.
		if (borrow.getAccount() >= 10000) {
			tender_money_unit_tv.setText(R.string.money_w_unit);
			tender_money_tv.setText(String.valueOf((int)borrow.getAccount()/10000));
		} else {
			tender_money_unit_tv.setText(R.string.money_y_unit);
			tender_money_tv.setText(String.valueOf(borrow.getAccount()));
		}
		// Commas in the rate description become plus signs, so "8,2" shows as "8+2".
		String rate = borrow.getBorrow_describe().replace(",", "+");
		money_rate_tv.setText(rate);
		
		life_loan_tv.setText(String.valueOf(borrow.getBorrow_period()));

		// The scale is truncated to an int, so 67.9 shows as 67 on the ring.
		int progress = (int)borrow.getBorrow_account_scale();
		
		if (borrow.getBorrow_status_nid().equals("loan") || borrow.getBorrow_status_nid().equals("full")) {
			loan_pro_rb.setVisibility(View.VISIBLE);
			loan_yw_iv.setVisibility(View.GONE);
			loan_pro_rb.setProgress(progress, loan_pro_rb);
			if (borrow.getBorrow_status_nid().equals("loan")) {
				tender_time_tv.setVisibility(View.VISIBLE);
				// The gap between end time and system time is treated as seconds and scaled to
				// milliseconds for CountDownTimer, ticking every second. A gap of 90 counts down
				// 90000 ms.
				MyTimer myTimer = new MyTimer((borrow.getBorrow_end_time() - borrow.getSystem_time())*1000L, 1000L, tender_time_tv);
				if (myTimerList != null) { // null once the screen is destroyed: no countdown then
					myTimer.start();
					myTimerList.add(myTimer);
				}
			} else {
				tender_time_tv.setVisibility(View.GONE);
			}
			
		} else {
			loan_yw_iv.setVisibility(View.VISIBLE);
			loan_pro_rb.setVisibility(View.GONE);
			
			tender_time_tv.setVisibility(View.GONE);
			
			// repay and repay_yes show only their images. Any other status keeps the image from
			// the layout.
			if (borrow.getBorrow_status_nid().equals("repay")) {
				loan_yw_iv.setImageResource(R.drawable.tender_repayment);
			} else if (borrow.getBorrow_status_nid().equals("repay_yes")) {
				loan_yw_iv.setImageResource(R.drawable.tender_repayment_finish);
			} else if (borrow.getBorrow_status_nid().equals("pre_loan")) {
				tender_time_tv.setVisibility(View.VISIBLE);
				// A pre_loan item counts down to its start time rather than its end time.
				tender_time_tv.setText(TimerUtils.convertTime(borrow.getBorrow_start_datetime() - borrow.getSystem_time()));
				loan_yw_iv.setImageResource(R.drawable.cb_tender);
				// 倒计时结束后重新加载第一页
				CbMyTimer cbMyTimer = new CbMyTimer((borrow.getBorrow_start_datetime() - borrow.getSystem_time())*1000L, 1000L, tender_time_tv, new CbMyTimerCallBack() {
					
					@Override
					public void cbBorrowCallBack() {
						
						// The reload goes back to page 1 with the progress dialog, so the list is
						// fetched again from its first page.
						init = true;
						currentPage = 1;
						sendTenderListPost();
						
					}
				});
				if (myTimerList != null) {
					cbMyTimer.start();
					myTimerList.add(cbMyTimer);
				}
			}
			
			
		}

	}
	
	/**
	 * Builds the get_borrow_list request for currentPage, with status_nid set to invest_all. The
	 * "time" and "q" values put into the map by StringUtils.getParamMap are also passed to
	 * ParamsUtils.getParams. The response callback drives every later view change.
	 */
	private void sendTenderListPost() {
		if (init) {
			progressShow();
			init = false;
		}
		Map<String, String> paramsMap = StringUtils.getParamMap("get_borrow_list", false);
		paramsMap.put("page", String.valueOf(currentPage));
		paramsMap.put("status_nid", "invest_all");
		paramsMap.put("get_new_borrow", "1");
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[]{paramsMap.get("time"), paramsMap.get("q")});
		
		HttpUtils http = HttpUtil.getHttpUtils();
		
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.lending.example/mobile/get_borrow_list/",
				params,
				new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

						// Any failure shows the no-network layout, which the user can tap to
						// retry.
						ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {

							@Override
							public void exceptionCallBack(Throwable ex, String errInfo) {
								PrintLog.e("sendTenderListPost", errInfo);
								mNoNetworkLy.setVisibility(View.VISIBLE);
								mRefresh.setVisibility(View.GONE);
								mEmptyLy.setVisibility(View.GONE);
							}
						});

						// The dialog is dismissed and both pull indicators are completed on every
						// outcome, so none of them stays up.
						progressDismiss();
						
						complete();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> resultInfo) {
                        // A response that yields null after clearStringSpace is reported as a load
                        // error.
                        String result = StringUtils.clearStringSpace(resultInfo.result);

						if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String code = jsonObject.optString("error_code");

                                // An error_code of "200" means success. Any other code is turned
                                // into a message by ResultCode.
                                if (code.equals("200")) {
                                    String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
                                    if (data != null) {
                                        JSONObject dataObject = new JSONObject(data);
                                        String list = StringUtils.clearStringSpace(dataObject.optString("list"));
                                        // When list is absent, mBorrowList keeps its previous
                                        // contents, and setBorrowValue still runs with them.
                                        if (list != null) {
											mBorrowList = JSON.parseArray(list, Borrow.class);
                                        }

                                        // total_page falls back to 0 when missing, and then every
                                        // footer pull is refused.
                                        total_page = dataObject.optInt("total_page");

										setBorrowValue();
                                    } else {
										ToastUtils.showShort(mContext, R.string.data_load_error);
                                    }
                                } else {
									ToastUtils.showShort(mContext, ResultCode.getInstance(code));
									// If page 3 fails, currentPage goes back to 2, so the next
									// footer pull asks for page 3 again.
									if (currentPage > 1) currentPage--; // 这一页没取到,下次上拉再取
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PrintLog.e("TenderListActivity-sendPost", "数据解析出错： " + result);
								ToastUtils.showShort(mContext, R.string.request_load_error);
                            }

                        } else {
							ToastUtils.showShort(mContext, R.string.request_load_error);
                        }
						
						progressDismiss();
						
						complete();
                    }
                }
				);
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The no-data and no-network layouts retry the current page with the progress dialog.
		case R.id.no_data_ly:
			init = true;
			sendTenderListPost();
			break;

		case R.id.left:
			finish();
			break;
			
		case R.id.fengxuan_iv:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(StrConstans.WEBVIEW_URL, "https://www.lending.example/legal/index.html?q=sync_login_wap");
			intent.putExtra(StrConstans.WEBVIEW_TITLE, "法律声明");
			startActivity(intent);

			
			break;
		case R.id.no_network_ly:
			
			init = true;
			sendTenderListPost();
			
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Page 1 makes setBorrowValue clear all rows and timers before drawing the fresh list.
		currentPage = 1;
		sendTenderListPost();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// With total_page 3 and currentPage 3, the page becomes 4, fails the check and is set back
		// to 3. The indicator then closes and a toast reports that no more pages exist.
		currentPage++;
		if (currentPage <= total_page) sendTenderListPost();
		else {
			currentPage--;
			complete();
			ToastUtils.showShort(this, R.string.progress_load_message_more_err);
		}
	}
	
	private void complete() {
		mRefresh.onFooterRefreshComplete();
		mRefresh.onHeaderRefreshComplete();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Setting the list to null stops setValue from starting countdowns for rows built from
		// responses that arrive after destruction.
		if (myTimerList != null && !myTimerList.isEmpty()) {
			for (CountDownTimer myTimer : myTimerList) {
				myTimer.cancel();
			}
			myTimerList = null;
		}
		
	}

}
