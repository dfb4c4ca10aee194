/*
 * Loads one tab's red-packet list from the mycard_list endpoint page by page and shows it in a
 * ListView with pull-up-to-load-more. Page 1 is requested when the tab becomes visible, until one
 * response has been handled. Each footer pull advances currentPage and requests that page. Parsed
 * MyCard lists replace the rows on page 1 and extend them on later pages. The status argument
 * drives the request, the row styling and whether a tap opens TenderListActivity.
 */
package com.selrenix.shop.activity.member.cardcoupons.hongbao.fragment;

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

/**
 * <p>
 * Description:我的卡券->红包页->列表 </p>
 */
public class CardHongbaoFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {
	private Context mContext;
	private View mRootView;
	private List<MyCard> myCardList;
	private ListView mListView;
	private PullToRefreshView mRefresh;
	private CardHongbaoFragmentAdapter mAdapter;
	/**
	 * Total page count from the last successful response. It is 0 until then, so a footer pull
	 * before any data shows the no-more message.
	 */
	private int maxPage;
	private int currentPage = 1;
	/**
	 * Stays true until the first onSuccess runs, which stops setUserVisibleHint from reloading
	 * page 1 every time the tab is shown. Failures leave it true, so the next visit retries.
	 */
	private boolean minit = true;
	private String status;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// The arguments come from CardHongbaoAdapter, which always sets status to 2, 3 or 4.
		status = getArguments().getString("status"); //当前fragment状态
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and kept, so the list contents survive when the pager recreates
		// the page view. A reused root may still be attached to its old container, and it is
		// detached because a View can have only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.card_coupons_hongbao_list, container, false);

			mListView = (ListView) mRootView.findViewById(R.id.list);
			mAdapter = new CardHongbaoFragmentAdapter(mContext, inflater, status);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
			mListView.setEmptyView(mRootView.findViewById(R.id.no_data_ly)); //数据为空
			mRefresh = (PullToRefreshView) mRootView.findViewById(R.id.refresh);
			mRefresh.setHeader(false);
			mRefresh.setFooter(true);
			mRefresh.setOnFooterRefreshListener(this);
		}
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (minit) {
				sendPost();
			}
		}
	}

	private void sendPost() {
		this.progressShow();

		// The request carries status, ctype 1 and the current page. The array passes the map's
		// status, user_id, time and q values to ParamsUtils.getParams.
		Map<String, String> paramsMap = StringUtils.getParamMap("mycard_list", true);
		paramsMap.put("status", this.status);
		paramsMap.put("ctype", "1");
		paramsMap.put("page", String.valueOf(this.currentPage));

		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] { paramsMap.get("status"),
				paramsMap.get("user_id"), paramsMap.get("time"), paramsMap.get("q") });

		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.example/mobile/mycard_list/", params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {

					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("CardHongbaoFragment-sendPost", errInfo);
					}
				});
				progressCancel();
				complete();
				// Example: a pull moves currentPage from 2 to 3. If that request fails, it goes
				// back to 2, so the next pull asks for page 3 again. Page 1 is never decremented.
				if (currentPage > 1) currentPage--; // 这一页没取到,下次上拉再取
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String result = StringUtils.clearStringSpace(resultInfo.result);
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.optString("error_code");

						// Only the suffix of error_code is checked, so any code ending in 200
						// counts as success.
						if (code.endsWith("200")) {
							String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
							if (data != null) {
								JSONObject dataObject = new JSONObject(data);

								String list = StringUtils.clearStringSpace(dataObject.optString("list"));
								if (list != null) {
									myCardList = JSON.parseArray(list, MyCard.class);
									setHongbaoList();
								}

								maxPage = dataObject.optInt("total_page");
							}
						} else {
							ToastUtils.showShort(mContext, ResultCode.getInstance(code));
							if (currentPage > 1) currentPage--; // 这一页没取到,下次上拉再取
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("CardHongbaoFragment-sendPost", "数据解析出错： " + result);
					}
				} else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				progressCancel();
				complete();
				// This is set on every handled response, including server errors and parse
				// failures, not only when a list arrives.
				minit = false;
			}
		});

	}

	//设置红包列表
	private void setHongbaoList() {
		// Page 1 replaces the rows and later pages append: after pages 1 and 2 of 10 items each,
		// the list shows 20.
		if (currentPage == 1) {
			mAdapter.clear();
		}

		if (myCardList != null && !myCardList.isEmpty()) {
			for (MyCard myCard : myCardList) {
				mAdapter.add(myCard);
			}
		}

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		currentPage++;
		// Example: with maxPage 3 and currentPage 3, a pull makes currentPage 4. No request is
		// sent, and the footer closes with the no-more toast.
		if (currentPage <= maxPage) {
			sendPost();
		} else {
			complete();
			ToastUtils.showShort(mContext, R.string.progress_load_message_more_err);
		}
	}

	//加载完成
	private void complete() {
		mRefresh.onFooterRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the unused tab reacts to taps, by opening the tender list.
		if ("2".equals(this.status)) { //未使用
			Intent intent = new Intent(mContext, TenderListActivity.class);
			startActivity(intent);
		}
	}
}
