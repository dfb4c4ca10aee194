/*
 * Shows the member's ended tenders as a paged, expandable list and loads each page by POST on
 * demand. The first page is requested when the fragment first becomes visible to the user. Pulling
 * the footer asks for the next page until total_page is reached, and tapping the empty or
 * no-network panel retries the current page. Each successful page is appended to the public
 * mTenderList, which the adapter reads directly, so the fragment and the adapter share one store.
 * mCurrentPage, m_total_page and minit carry the paging and first-load state from one request to
 * the next.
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

public class MemberTradeComplementFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    private View mRootView;
    private Activity mContext;
    private PullToRefreshView mRefresh;
    private ExpandableListView mExpandableListView;
    private MemberTradeComplementFragmentAdapter mAdapter;
    /**
     * Public and shared with the adapter, which reads it for every count and row. It is only ever
     * appended to, so earlier pages stay above later ones.
     */
    public List<Tender> mTenderList = new ArrayList<Tender>();
    /**
     * One-based page number sent as "page". It is raised on every footer pull and lowered again
     * only when the server answers with a non-200 code.
     */
    private int mCurrentPage = 1;
    /**
     * Page count from the last reply. It stays 0 until a reply arrives, so any footer pull before
     * then is refused.
     */
    private int m_total_page;
    private LinearLayout mEmptyLy, mNoNetworkLy;
    /**
     * True while the first load is still owed. setUserVisibleHint consumes it, and both a reply
     * and the retry handlers set it again.
     */
    private boolean minit = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the toasts, the exception helper and the detail-screen launch, all of which run
        // from callbacks after the request returns.
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is built and wired once per fragment instance. Later calls reuse it, so
        // the loaded rows and listeners are kept.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.member_trade_complement_list,
                    null);
            init(mRootView);
        }
        // A reused root may still be attached to its previous container, and Android throws when a
        // view that already has a parent is added again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void init(View view) {
        mRefresh = (PullToRefreshView) view.findViewById(R.id.refresh);
        // Only the footer is enabled. Pulling down does nothing, and pulling up at the end of the
        // list calls onFooterRefresh.
        mRefresh.setHeader(false);
        mRefresh.setFooter(true);
        mRefresh.setOnFooterRefreshListener(this);

        mExpandableListView = (ExpandableListView) view.findViewById(R.id.list);
        mAdapter = new MemberTradeComplementFragmentAdapter(getActivity().getLayoutInflater(), this, mExpandableListView);
        mExpandableListView.setAdapter(mAdapter);
        // Null removes the default group arrow, because each row draws its own arrow through the
        // adapter.
        mExpandableListView.setGroupIndicator(null);
        mEmptyLy = (LinearLayout) view.findViewById(R.id.no_data_ly);
        mNoNetworkLy = (LinearLayout) view.findViewById(R.id.no_network_ly);
        mEmptyLy.setOnClickListener(this);
        mNoNetworkLy.setOnClickListener(this);
        // Returning true consumes the tap, so tapping a row opens the tender details instead of
        // expanding it. The position indexes mTenderList directly because the adapter's groups are
        // that list in order.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Intent intent = new Intent(mContext,
                        TenderInfoActivity.class);
                intent.putExtra("borrow_nid", mTenderList.get(groupPosition).getBorrow_nid());
                mContext.startActivity(intent);
                return true;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The request fires only while minit is still true, so the page is not reloaded each time
        // it becomes visible again.
        if (isVisibleToUser && minit) {
            minit = false;
            sendPost();
        }
    }

    private void sendPost() {
        progressShow();
        // getParamMap builds the base map for the get_my_tender_list action. status_type "end"
        // selects which of the member's tenders the server returns.
        Map<String, String> paramsMap = StringUtils.getParamMap("get_my_tender_list", true);
        paramsMap.put("status_type", "end");
        paramsMap.put("page", String.valueOf(mCurrentPage));
        // This method adds only status_type and page, so user_id, time and q come from whatever
        // getParamMap put in the map. Any of those keys it left out yields null in the array.
        RequestParams params = ParamsUtils.getParams(paramsMap, new String[]{paramsMap.get("status_type"), paramsMap.get("user_id"), paramsMap.get("time"), paramsMap.get("q")});
        HttpUtils http = HttpUtil.getHttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/get_my_tender_list/", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // The callback swaps the list for the no-network panel. The page counter is left
                // unchanged, so a retry asks for the same page again.
                ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {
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
                String result = StringUtils.clearStringSpace(resultInfo.result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optString gives an empty string when error_code is absent, so a reply
                        // without it takes the error branch.
                        String code = jsonObject.optString("error_code");
                        if (code.equals("200")) {// 请求成功
                            String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
                            if (data != null) {
                                List<Tender> tenderList = null;
                                // jsonObject now points at the data object, so total_page below is
                                // read from it. When data is null, the outer reply is read
                                // instead.
                                jsonObject = new JSONObject(data);
                                String list = StringUtils.clearStringSpace(jsonObject.optString("list"));
                                if (list != null) {
                                    // fastjson maps each list element onto a Tender. A missing
                                    // list leaves tenderList null, and setValue treats that like
                                    // an empty page.
                                    tenderList = JSON.parseArray(list, Tender.class);
                                }
                                setValue(tenderList);
                            } else {
                                ToastUtils.showShort(mContext,R.string.data_load_error);
                            }
                            // optInt gives 0 when total_page is missing, which refuses every later
                            // footer load.
                            m_total_page = jsonObject.optInt("total_page");
                        } else {
                            ToastUtils.showShort(mContext, ResultCode.getInstance(code));
                            if (mCurrentPage > 1) mCurrentPage--; // 这一页没取到,下次上拉再取
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PrintLog.e("MemberTradeComplementFragment-sendPost", "数据解析出错： " + result);
                    }
                } else {
                    ToastUtils.showShort(mContext, R.string.request_load_error);
                }
                // These run on every outcome, so the spinner and the footer never stay active. A
                // reply also ends the retry's re-armed first load, so the page is not added twice.
                progressCancel();
                complete();
                minit = false;
            }
        });
    }

    private void setValue(List<Tender> tenderList) {
        // A null or empty page hides the whole list and shows the empty panel, even after earlier
        // pages loaded. mTenderList keeps its rows.
        if (tenderList == null || tenderList.isEmpty()) {
            mEmptyLy.setVisibility(View.VISIBLE);
            mRefresh.setVisibility(View.GONE);
            mNoNetworkLy.setVisibility(View.GONE);
            return;
        }
        // Rows are appended, so page 2 sits below page 1 and existing rows keep the positions the
        // adapter uses as ids.
        mTenderList.addAll(tenderList);
        mRefresh.setVisibility(View.VISIBLE);
        mEmptyLy.setVisibility(View.GONE);
        mNoNetworkLy.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: with total_page 3 and page 3 loaded, a pull makes mCurrentPage 4. Since 4
        // exceeds 3, no request is sent and the counter stays at 4; each later pull raises it
        // further and fails the same check.
        mCurrentPage++;
        if (mCurrentPage <= m_total_page) {
            sendPost();
        } else {
            // The footer must be reset here too, or it would stay in its loading state with no
            // request pending.
            complete();
            ToastUtils.showShort(mContext, R.string.progress_load_message_more_err);
        }
    }

    private void complete() {
        // Called after every request outcome and after every refused pull.
        mRefresh.onFooterRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        // Both panels retry with the current mCurrentPage. After a footer load fails on the
        // network, that is the page that failed.
        switch (v.getId()) {
            case R.id.no_data_ly:
                // A tap retries the current page. minit returns to true until a reply arrives, so
                // the next visibility change requests again only if the retry got none.
                minit = true;
                sendPost();
                break;
            case R.id.no_network_ly:
                minit = true;
                sendPost();
                break;
        }
    }
}
