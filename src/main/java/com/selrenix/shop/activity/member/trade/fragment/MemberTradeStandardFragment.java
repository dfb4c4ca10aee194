/*
 * Shows the member's tender records as a paged list. The first page is requested the first time
 * the fragment becomes visible, and each pull on the footer requests the next page. sendPost posts
 * the page number, replaces mTenderList with the parsed page and records the total page count.
 * setValue then inflates one row per tender, clearing the list only for page one so that later
 * pages append. The footer spinner is stopped through complete after each reply, whether it failed
 * or not, and tapping either retry panel runs the request again.
 */
package com.selrenix.shop.activity.member.trade.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseFragment;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.iface.TenderItemListener;
import com.selrenix.shop.model.Tender;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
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
 * 
 * @description 会员中心标准产品列表
 */
public class MemberTradeStandardFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{

	/**
	 * Holds only the most recently fetched page, because each successful parse replaces it. Rows
	 * from earlier pages survive only as views already added to mTender_listLy.
	 */
	private List<Tender> 			mTenderList = new ArrayList<Tender>();
	
	/**
	 * This is the 1-based page sent with the next request. Suppose page 1 has loaded and
	 * total_page is 3: pulls send pages 2 and 3, and a fourth pull raises this to 4, which is
	 * above 3, so no request is made.
	 */
	private int 					mCurrentPage = 1;
	/**
	 * Stays 0 until a successful reply sets it. While it is 0, any footer pull takes the
	 * no-more-data branch.
	 */
	private int 					m_total_page;
	
	private LinearLayout 			mTender_listLy;
	private PullToRefreshView 		mRefresh;
	private LinearLayout 			mEmptyLy;
	private LinearLayout 			mNoNetworkLy;
	
	/**
	 * True until the fragment is first shown, so the list is fetched once rather than on every
	 * visibility change.
	 */
	private boolean                 minit = true;
	
	private View mRootView;
	private LayoutInflater mInflater;
	private Activity mContext;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached across view re-creation, so init runs once and the rows
		// already added are kept. On later calls the cached view is detached from its old parent
		// before it is returned, because a view can have only one parent.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.member_trade_standard_list, null);
			mInflater = inflater;
			init(mRootView);
		}
		ViewGroup parent = (ViewGroup)mRootView.getParent();
		if(parent != null){
			parent.removeView(mRootView);
		}
		return mRootView;
	}
	
	
	private void init(View view) {
		mTender_listLy = (LinearLayout)view.findViewById(R.id.tender_list);
		
		mRefresh = (PullToRefreshView)view.findViewById(R.id.refresh);
		// Only pull-up loading is enabled; there is no pull-down refresh header.
		mRefresh.setHeader(false);
		mRefresh.setFooter(true);
		mRefresh.setOnFooterRefreshListener(this);
		
		mEmptyLy = (LinearLayout)view.findViewById(R.id.no_data_ly);
		mNoNetworkLy = (LinearLayout)view.findViewById(R.id.no_network_ly);
		mEmptyLy.setOnClickListener(this);
		mNoNetworkLy.setOnClickListener(this);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Clearing the flag before sending stops later visibility changes from fetching again.
		if(isVisibleToUser && minit){
			minit = false;
			sendPost();
		}
	}
	
	/**
	 * 
	 * @description 请求列表数据
	 */
	private void sendPost(){
		progressShow();
		
		// The map is built for the named action and is read for user_id, time and q. Together with
		// status_type these are passed to ParamsUtils.getParams in that order; page is put in the
		// map but is not in that array.
		Map<String , String> paramsMap = StringUtils.getParamMap("get_my_tender_list", true);
		paramsMap.put("status_type", "tender");
		paramsMap.put("page", String.valueOf(mCurrentPage));
		RequestParams params = ParamsUtils.getParams(paramsMap , new String[]{
				paramsMap.get("status_type"),
				paramsMap.get("user_id"),
				paramsMap.get("time"),
				paramsMap.get("q")
		});
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.appserver.example/mobile/get_my_tender_list/", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				// On a transport failure the no-network panel replaces both the list and the empty
				// panel, and the user can tap it to retry.
				ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack(){

					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("sendPost", errInfo);
						mNoNetworkLy.setVisibility(View.VISIBLE);
						mRefresh.setVisibility(View.GONE);
						mEmptyLy.setVisibility(View.GONE);
					}
					
				});
				progressCancel();
				complete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				// A body that cleans to null skips parsing and is reported with the
				// request_load_error toast.
				String result = StringUtils.clearStringSpace(resultInfo.result);
				if(result != null){
					try{
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.optString("error_code");
						// error_code is compared as a string. Only "200" is success; any other
						// code is shown through ResultCode.
						if(code.equals("200")){
							String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
							if(data != null){
								jsonObject = new JSONObject(data);
								String list = StringUtils.clearStringSpace(jsonObject.optString("list"));
								if(list != null){
									// fastjson maps each element of the list array onto a Tender.
									mTenderList = JSON.parseArray(list, Tender.class);
								}
								setValue();
							}else{
								ToastUtils.showShort(mContext, R.string.data_load_error);
							}
							// When data was present, jsonObject now points at the data object, so
							// total_page is read from inside it. When data was missing, total_page
							// is read from the outer reply. optInt gives 0 if the key is absent.
							m_total_page = jsonObject.optInt("total_page");
						}else{
							ToastUtils.showShort(mContext, ResultCode.getInstance(code));
						}
					}catch(Exception e){
						// A parse failure only logs the raw reply; the steps below still stop both
						// spinners.
						e.printStackTrace();
						PrintLog.e("MemberTradeStandardFragment-sendPost", "数据解析出错： " + result);
					}
				}else{
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				// These run on every path through onSuccess, so the progress dialog and the footer
				// spinner both stop.
				progressCancel();
				complete();
			}
			
		});
	}

	/**
	 * 
	 * @description 设置列表数据
	 */
	private void setValue(){
		// A null or empty page shows the empty panel and hides the whole list, including rows from
		// earlier pages.
		if(mTenderList != null && !mTenderList.isEmpty()){
			mRefresh.setVisibility(View.VISIBLE);
			mEmptyLy.setVisibility(View.GONE);
			mNoNetworkLy.setVisibility(View.GONE);
			
			// Page 1 replaces any existing rows; later pages are appended below them.
			if(mCurrentPage == 1){
				mTender_listLy.removeAllViews();
			}
			LinearLayout.LayoutParams lp = null;
			for (Tender tender : mTenderList) {
				lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				View view = mInflater.inflate(R.layout.member_trade_standard_list_row, null);
				// The bottom margin of dimension d2 separates consecutive rows.
				lp.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.d2));
				setValue(view , tender);
				mTender_listLy.addView(view, lp);
				
				// Tapping a row passes that tender's borrow_nid and the host activity to
				// TenderItemListener.
				view.setOnClickListener(new TenderItemListener(tender.getBorrow_nid() , getActivity()));
			}
		}else{
			mEmptyLy.setVisibility(View.VISIBLE);
			mRefresh.setVisibility(View.GONE);
			mNoNetworkLy.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * @description 单个真实列表数据显示
	 * @param view
	 * @param tender
	 */
	private void setValue(View view , Tender tender){
		ImageView type_mark_iv = (ImageView)view.findViewById(R.id.member_trade_tender_type_mark_iv);
		TextView tender_name_tv = (TextView)view.findViewById(R.id.member_trade_tender_name_tv);
		TextView tender_money_tv = (TextView)view.findViewById(R.id.member_trade_tender_money_tv);
		TextView tender_time_tv = (TextView)view.findViewById(R.id.member_trade_tender_time_tv);
		TextView tender_profit_money_tv = (TextView)view.findViewById(R.id.member_trade_tender_profit_money_tv);
		RoundProgressBar loan_pro_rb = (RoundProgressBar)view.findViewById(R.id.member_trade_tender_pro_rb);
		
		// The type name picks the badge: "credit" and "vouch" have their own icons, and any other
		// value gets the mortgage icon.
		if(tender.getBorrow_type_name().equals("credit")){//信用标
			type_mark_iv.setImageResource(R.drawable.home_credit_icon);
		}else if(tender.getBorrow_type_name().equals("vouch")){//担保标
			type_mark_iv.setImageResource(R.drawable.home_guarantee_icon);
		}else{//抵押标
			type_mark_iv.setImageResource(R.drawable.home_mortgage_icon);
		}
		
		tender_name_tv.setText(tender.getBorrow_name());
		// addtime is in seconds and is multiplied by 1000L to give milliseconds. The L suffix
		// makes the product a long, so 1,500,000,000 becomes 1,500,000,000,000 without
		// overflowing.
		tender_time_tv.setText(TimerUtils.getSimpleDate(tender.getAddtime() * 1000L, "yyyy-MM-dd HH:mm"));
		tender_money_tv.setText(StringUtils.saveTwoNumber(tender.getAccount()));
		tender_profit_money_tv.setText(StringUtils.saveTwoNumber(tender.getRecover_account_interest()));//回款利息
		int progress = 60;
		loan_pro_rb.setProgress(progress, loan_pro_rb);
		loan_pro_rb.setVisibility(View.GONE);
	}
	
	
	/**
	 * 
	 * @description 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced before the bound check, so the request in sendPost already carries
		// the new page number.
		mCurrentPage ++;
		if(mCurrentPage <= m_total_page){
			sendPost();
		}else{
			// The footer spinner must be stopped here because no request will call complete.
			complete();
			ToastUtils.showShort(mContext, R.string.progress_load_message_more_err);
		}
	}
	
	/**
	 * 
	 * @description 结束刷新
	 */
	private void complete() {
		mRefresh.onFooterRefreshComplete();
	}
	
	@Override
	public void onClick(View v) {
		// Both retry panels set minit back to true and request again, using the current value of
		// mCurrentPage.
		switch(v.getId()){
			case R.id.no_data_ly://点击重试按钮
				minit = true;
				sendPost();
				
				break;
				
			case R.id.no_network_ly://点击重试按钮
				minit = true;
				sendPost();
				
				break;
		}
	}
}
