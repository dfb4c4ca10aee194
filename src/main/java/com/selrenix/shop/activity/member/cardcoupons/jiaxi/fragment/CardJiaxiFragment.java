/*
 * Lists the user's coupons of one status, loading them page by page from the mycard_list endpoint
 * into a ListView. onAttach reads the status from the fragment arguments. The first page is
 * requested when the tab first becomes visible, and each footer pull asks for the next page until
 * total_page is reached. sendPost's callbacks parse the response, fill the adapter through
 * setJiaxiList, stop the progress and footer, and step currentPage back when a page could not be
 * fetched.
 */
package com.selrenix.shop.activity.member.cardcoupons.jiaxi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseFragment;
import com.selrenix.shop.activity.tender.TenderListActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.MyCard;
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

public class CardJiaxiFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {

	/**
	 * Stays 0 until a successful response's data is parsed.
	 */
	private int maxPage;// 总页数
	private int currentPage = 1;// 当前页
	/**
	 * Cleared by the first response that reaches onSuccess. While it is true, each time the tab
	 * becomes visible a request is sent, so a failed first load is retried.
	 */
	private boolean minit = true;
	/**
	 * Holds only the most recently parsed page; setJiaxiList copies it into the adapter.
	 */
	private List<MyCard> myCardList;// 数据集合

	private String status;// 卡券状态。 2：未使用 3：已使用 4：已过期

	private View mRootView;
	private Context mContext;
	private PullToRefreshView mRefresh;
	private ListView mListView;
	private CardJiaxiFragmentAdapter mAdapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// The arguments must be set before the fragment is attached, as the pager adapter does.
		status = getArguments().getString("status");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is built once and kept when the view is recreated, so list contents and
		// listeners survive paging away. It is detached from any old parent first because a view
		// can have only one parent.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.card_coupons_jiaxi_list, container, false);
			mListView = (ListView) mRootView.findViewById(R.id.list);
			mAdapter = new CardJiaxiFragmentAdapter(mContext, inflater, status);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
			mListView.setEmptyView(mRootView.findViewById(R.id.no_data_ly));

			mRefresh = (PullToRefreshView) mRootView.findViewById(R.id.refresh);
			mRefresh.setHeader(false);
			mRefresh.setFooter(true);
			mRefresh.setOnFooterRefreshListener(this);
		}

		ViewGroup vg = (ViewGroup) mRootView.getParent();
		if (vg != null)
			vg.removeView(mRootView);

		return mRootView;
	}

	/**
	 * 对用户可见时执行操作
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && minit) {
			sendPost();
		}
	}

	private void sendPost() {
		progressShow();
		Map<String, String> paramsMap = StringUtils.getParamMap("mycard_list", true);
		paramsMap.put("status", status);
		paramsMap.put("ctype", "2");
		// currentPage is read at send time, so onFooterRefresh increments it before calling.
		paramsMap.put("page", String.valueOf(currentPage));
		final RequestParams params = ParamsUtils.getParams(paramsMap, new String[] { paramsMap.get("status"), paramsMap.get("user_id"), paramsMap.get("time"), paramsMap.get("q") });

		HttpUtils httpUtils = HttpUtil.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.lender.example/mobile/mycard_list/", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String errorMsg) {
				ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {
					@Override
					public void exceptionCallBack(Throwable ex, String errMsg) {
						PrintLog.e("CardJiaxiFragment-sendPost", errMsg);
					}
				});
				progressCancel();
				complete();
				// Steps back only when past page 1. For example, a failed pull for page 3 resets
				// it to 2, so the next pull requests page 3 again.
				if (currentPage > 1) currentPage--; // 这一页没取到,下次上拉再取
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = StringUtils.clearStringSpace(responseInfo.result);
				if (result != null) {
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(result);
						String errorCode = jsonObj.optString("error_code");
						// Any code ending in 200 counts as success.
						if (errorCode.endsWith("200")) {
							String resultInfo = StringUtils.clearStringSpace(jsonObj.optString("data"));
							if (resultInfo != null) {
								jsonObj = new JSONObject(resultInfo);
								String list = StringUtils.clearStringSpace(jsonObj.optString("list"));
								if (list != null) {
									myCardList = JSON.parseArray(list, MyCard.class);
									setJiaxiList();
								}
								// Set even when list is absent, so later footer pulls know the
								// page limit.
								maxPage = jsonObj.optInt("total_page");
							}
						} else {
							ToastUtils.showShort(mContext, ResultCode.getInstance(errorCode));
							if (currentPage > 1) currentPage--; // 这一页没取到,下次上拉再取
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("CardJiaxiFragment-sendPost", "数据解析出错： " + result);
					}

				} else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				progressCancel();
				complete();
				// Cleared on every onSuccess path, including parse errors and null bodies.
				minit = false;
			}
		});
	}

	private void setJiaxiList() {
		// Page 1 replaces the list; later pages append to it.
		if (currentPage == 1) {
			mAdapter.clear();
		}
		if (myCardList != null && !myCardList.isEmpty()) {
			for (MyCard data : myCardList) {
				mAdapter.add(data);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		currentPage += 1;
		// Increments first, then compares. With maxPage 3 and currentPage 3, the pull makes it 4,
		// so no request is sent and the no-more toast shows.
		if (currentPage <= maxPage) {
			sendPost();// 发送网络请求
		} else {
			complete();
			ToastUtils.showShort(mContext, R.string.progress_load_message_more_err);
		}
	}

	private void complete() {
		mRefresh.onFooterRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the unused tab responds to taps, by opening the tender list.
		if ("2".equals(status)) {
			// 进入标的申购列表
			Intent intent = new Intent(mContext, TenderListActivity.class);
			startActivity(intent);
		}
	}

}
