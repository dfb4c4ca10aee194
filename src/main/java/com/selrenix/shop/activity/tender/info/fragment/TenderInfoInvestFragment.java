/*
 * Lists the investments made in one borrow, identified by the "borrow_nid" fragment argument, in a
 * pull-to-refresh list. sendPost requests get_tender_list with limit "all", parses data.list into
 * TenderInvest objects and refills the adapter through setValue. One of three panels is made
 * visible at a time: the list, the empty placeholder or the no-network placeholder. A pull on the
 * header or a tap on either placeholder re-sends the request. minit gates the automatic request on
 * visibility in the same way as the base-info page.
 */
package com.selrenix.shop.activity.tender.info.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseFragment;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.TenderInvest;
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

public class TenderInfoInvestFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener,android.view.View.OnClickListener{
	private Context mContext;
	
	private View mRootView;
	
	/**
	 * Cleared by any reply that reaches onSuccess; set back to true by a tap on a placeholder.
	 */
	private boolean minit=true;
	
	private PullToRefreshView mRefresh;
	private ListView mListView;
	private LinearLayout mEmptyLy;
	private LinearLayout mNoNetworkLy;
	
	private List<TenderInvest> mTenderInvestList;
	
	private TenderInfoInvestFragmentAdpater mAdpater;
	
	private String mBorrowNid;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=activity;
		mBorrowNid=getArguments().getString("borrow_nid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.tender_info_invest_list, container, false);
			mRefresh=(PullToRefreshView)mRootView.findViewById(R.id.refresh);
			mListView=(ListView)mRootView.findViewById(R.id.list);
			mEmptyLy=(LinearLayout)mRootView.findViewById(R.id.no_data_ly);
			mNoNetworkLy=(LinearLayout)mRootView.findViewById(R.id.no_network_ly);
			
			// The adapter is created once with the cached view and keeps its rows across view
			// recreation.
			mAdpater=new TenderInfoInvestFragmentAdpater(getActivity(), getActivity().getLayoutInflater());
			mListView.setAdapter(mAdpater);
			
			mRefresh.setOnHeaderRefreshListener(this);
			// Only the header is enabled because every record is requested at once, with no
			// paging.
			mRefresh.setHeader(true);
			mRefresh.setFooter(false);
			
			
			mNoNetworkLy.setOnClickListener(this);
			mEmptyLy.setOnClickListener(this);
		}
		// Detach the cached root view from its previous parent before reusing it
		ViewGroup p = (ViewGroup) mRootView.getParent();
		if (p != null) {
			p.removeView(mRootView);
		}
		return mRootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && minit) {
			sendPost();
		}
	}
	
	
	private void sendPost(){
		// The blocking progress dialog appears only while no rows are held; a refresh over
		// existing rows relies on the pull header instead.
		if(mTenderInvestList==null || mTenderInvestList.isEmpty()){
			progressShow();
		}
		Map<String, String> paramMap = StringUtils.getParamMap("get_tender_list", false);
		paramMap.put("borrow_nid", String.valueOf(mBorrowNid));
		paramMap.put("limit", "all");
		
		RequestParams requestParams= ParamsUtils.getParams(paramMap, new String[]{String.valueOf(mBorrowNid),paramMap.get("time"),paramMap.get("q")});
		HttpUtils httpUtils=HttpUtil.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop-api.example/mobile/get_tender_list/", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {
					@Override
					public void exceptionCallBack(Throwable e, String errorMsg) {
						PrintLog.e("sendPost", errorMsg);
						
						// On a network error the no-network panel replaces both the list and the
						// empty panel.
						mNoNetworkLy.setVisibility(View.VISIBLE);
						mRefresh.setVisibility(View.GONE);
						mEmptyLy.setVisibility(View.GONE);
					}
				});
				progressCancel();
				// The header is told to finish on both failure and success, so it never stays in
				// its refreshing state.
				mRefresh.onHeaderRefreshComplete();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String resultStr = StringUtils.clearStringSpace(responseInfo.result);
				if(resultStr != null){
					try{
						JSONObject jsonObject = new JSONObject(resultStr);
						String errorCodeStr = jsonObject.optString("error_code");
						if(errorCodeStr.equals("200")){
							String dataStr=StringUtils.clearStringSpace(jsonObject.optString("data"));
							if(dataStr != null){
								JSONObject data=new JSONObject(dataStr);
								String listStr=StringUtils.clearStringSpace(data.optString("list"));
								// If "list" is absent, mTenderInvestList keeps its earlier value
								// and setValue redraws that.
								if(listStr != null){
									mTenderInvestList=JSON.parseArray(listStr,TenderInvest.class);
								}
								setValue();
							}else {
								ToastUtils.showShort(mContext, R.string.data_load_error);
							}
						}else {
							ToastUtils.showShort(mContext, ResultCode.getInstance(errorCodeStr));
						}
					}catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("TenderInfoInvestFragment-sendPost", "数据解析出错： "+resultStr);
						ToastUtils.showShort(mContext, R.string.request_load_error);
					}
				}else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				progressCancel();
				mRefresh.onHeaderRefreshComplete();
				minit=false;
			}
		});
	}
	
	private void setValue(){
		// A null or empty list shows the empty placeholder in place of the list.
		if(mTenderInvestList == null || mTenderInvestList.isEmpty()){
			mEmptyLy.setVisibility(View.VISIBLE);
			mRefresh.setVisibility(View.GONE);
			mNoNetworkLy.setVisibility(View.GONE);
		}else{
			mRefresh.setVisibility(View.VISIBLE);
			mEmptyLy.setVisibility(View.GONE);
			mNoNetworkLy.setVisibility(View.GONE);
			// Clearing before adding makes each load replace the rows instead of appending
			// duplicates.
			mAdpater.clear();
			
			for(TenderInvest tenderInvest:mTenderInvestList){
				mAdpater.add(tenderInvest);
			}
			mAdpater.notifyDataSetChanged();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		sendPost();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_ly:
			// Besides retrying now, resetting minit lets the next visible hint retry too if this
			// request fails before reaching onSuccess.
			minit=true;
			sendPost();
			break;
		case R.id.no_network_ly:
			minit=true;
			sendPost();
			break;
		default:
			break;
		}
	}
	
	
}
