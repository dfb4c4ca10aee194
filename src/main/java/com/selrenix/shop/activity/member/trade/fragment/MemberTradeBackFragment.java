/*
 * Lists the member's tenders in the repayment state as an expandable list loaded page by page from
 * the server. The first page is requested once, the first time the fragment becomes visible.
 * Pulling up the footer fetches the next page while mCurrentPage stays within m_total_page, and
 * taps on the empty or no-network placeholder resend the current page. Each successful reply
 * appends its tenders to mTenderList, which MemberTradeBackFragmentAdapter reads directly, then
 * refreshes the list. Replies and failures also switch which of the list, empty and no-network
 * views is visible, and end the footer refresh.
 */
package com.selrenix.shop.activity.member.trade.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseFragment;
import com.selrenix.shop.activity.tender.info.TenderInfoActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Tender;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MemberTradeBackFragment extends BaseFragment implements
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {

	private Activity mContext;

	private View mRootView;

	private LinearLayout mEmptyLy;

	private LinearLayout mNoNetworkLy;

	private PullToRefreshView mRefresh;

	private ExpandableListView mExpandableListView;

	/**
	 * Shared with MemberTradeBackFragmentAdapter, which reads it for every count and row. Pages
	 * are only ever appended to it, never cleared.
	 */
	public List<Tender> mTenderList = new ArrayList<Tender>();

	private MemberTradeBackFragmentAdapter mAdapter;

	/**
	 * One-based page number requested by sendPost. It is advanced by onFooterRefresh and stepped
	 * back when the server returns an error code.
	 */
	private int mCurrentPage = 1;
	
	/**
	 * Last page number from the latest reply. It stays zero until a reply arrives, so a footer
	 * pull before then only shows the no-more message.
	 */
	private int m_total_page;
	
	/**
	 * True until the first load fires; the placeholders set it again before resending.
	 */
	private boolean minit = true;

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);

		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept across onCreateView calls, so rows already loaded and the
		// list's state survive when the pager rebuilds this fragment's view.
		if (mRootView == null) {

			mRootView = inflater.inflate(R.layout.member_trade_back_list, null);

			init(mRootView);
		}

		ViewGroup parent = (ViewGroup) mRootView.getParent();

		// A view can have only one parent, so the cached view is detached from its old container
		// before being handed back.
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}

	private void init(View view) {

		mRefresh = (PullToRefreshView) view.findViewById(R.id.refresh);
		
		mRefresh.setHeader(false);
		
		mRefresh.setFooter(true);
		
		mRefresh.setOnFooterRefreshListener(this);

		mExpandableListView = (ExpandableListView) view.findViewById(R.id.list);
		
		mAdapter = new MemberTradeBackFragmentAdapter(getActivity().getLayoutInflater(), this, mExpandableListView);
		
		mExpandableListView.setAdapter(mAdapter);
		
		mExpandableListView.setGroupIndicator(null);

		mEmptyLy = (LinearLayout) view.findViewById(R.id.no_data_ly);
		
		mNoNetworkLy = (LinearLayout) view.findViewById(R.id.no_network_ly);
		
		mEmptyLy.setOnClickListener(this);
		
		mNoNetworkLy.setOnClickListener(this);

		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(
							ExpandableListView parent, View v,
							int groupPosition, long id) {
						
						Intent intent = new Intent(mContext, TenderInfoActivity.class);
						
						intent.putExtra("borrow_nid", mTenderList.get(groupPosition).getBorrow_nid());
						
						mContext.startActivity(intent);

						// Returning true consumes the click, so a group tap opens the tender's
						// details and never expands the group; expansion is left to the arrow in
						// the row.
						return true;
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		
		// Runs the first load only the first time the page is shown, not when the fragment is
		// created, so a tab that is never shown makes no request.
		if (isVisibleToUser && minit) {
			
			minit = false;
			
			sendPost();
		}
	}

	private void sendPost() {

		progressShow();

		Map<String, String> paramsMap = StringUtils.getParamMap(
				"get_my_tender_list", true);
		
		paramsMap.put("status_type", "recover");
		
		paramsMap.put("page", String.valueOf(mCurrentPage));

		// The values of status_type, user_id, time and q are passed in this order alongside the
		// full map. user_id, time and q are read back from what getParamMap filled in.
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				paramsMap.get("status_type"), paramsMap.get("user_id"),
				paramsMap.get("time"), paramsMap.get("q") });

		HttpUtils httpUtils = HttpUtil.getHttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://www.trade-site.example/mobile/get_my_tender_list/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

						ExceptionUtil.handleException(mContext, error,
								new IExceptionCallBack() {

									@Override
									public void exceptionCallBack(Throwable ex,
											String errInfo) {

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

						String result = StringUtils
								.clearStringSpace(resultInfo.result);

						if (result != null) {

							try {

								JSONObject jsonObject = new JSONObject(result);
								
								String code = jsonObject.optString("error_code");

								// Only error_code "200" counts as success; any other code is shown
								// as a message looked up through ResultCode.
								if (code.equals("200")) {
									
									String data = StringUtils
											.clearStringSpace(jsonObject
													.optString("data"));
									
									if (data != null) {

										jsonObject = new JSONObject(data);
										
										String list = StringUtils
												.clearStringSpace(jsonObject
														.optString("list"));
										
										List<Tender> tenderList = null;
										
										if (list != null) {
											
											tenderList = JSON.parseArray(list, Tender.class);
										}
										
										setValue(tenderList);
									} else {
										
										ToastUtils.showShort(mContext, R.string.data_load_error);
									}

									// When data was present, jsonObject now holds the data object,
									// so total_page is read from inside data rather than from the
									// top level.
									m_total_page = jsonObject.optInt("total_page");
									
								} else {

									ToastUtils.showShort(mContext, ResultCode
											.getInstance(code));
									if (mCurrentPage > 1) mCurrentPage--; // 这一页没取到,下次上拉再取
								}
							} catch (Exception e) {

								e.printStackTrace();

								PrintLog.e(
										"MemberTradeBackFragment-sendPost",
										"数据解析出错： "
												+ result);
							}
						} else {

							ToastUtils.showShort(mContext, R.string.request_load_error);
						}

						progressCancel();

						complete();

						// a reply ends the retry's re-armed first load, so the page is not added twice
						minit = false;
					}
				});
	}

	/**
	 * 装载数据
	 * 
	 * @param currentTenderList
	 */
	private void setValue(List<Tender> currentTenderList) {
		
		// A null or empty page hides the list and shows the empty placeholder, even when earlier
		// pages are already held in mTenderList.
		if (currentTenderList != null && !currentTenderList.isEmpty()) {

			mTenderList.addAll(currentTenderList);

			mRefresh.setVisibility(View.VISIBLE);
			
			mEmptyLy.setVisibility(View.GONE);

			mNoNetworkLy.setVisibility(View.GONE);

			mAdapter.notifyDataSetChanged();
		} else {
			
			// 显示空白区域
			mEmptyLy.setVisibility(View.VISIBLE);
			
			mRefresh.setVisibility(View.GONE);
			
			mNoNetworkLy.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		mCurrentPage++;

		// For example, with m_total_page 3 and page 3 loaded, the next pull makes mCurrentPage 4.
		// That fails the check, so the footer is closed and the no-more message is shown without a
		// request.
		if (mCurrentPage <= m_total_page) {
			
			sendPost();
		} else {
			
			complete();
			
			ToastUtils.showShort(mContext, R.string.progress_load_message_more_err);
		}
	}

	/**
	 * 完成刷新操作
	 */
	private void complete() {

		mRefresh.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
			// Both placeholders resend the current page and re-arm the first-visible load until a
			// reply arrives.
			case R.id.no_data_ly:
			
				minit = true;
	
				sendPost();
	
				break;
	
			case R.id.no_network_ly:
	
				minit = true;
	
				sendPost();
	
				break;
	
			default:
				break;
		}
	}
}
