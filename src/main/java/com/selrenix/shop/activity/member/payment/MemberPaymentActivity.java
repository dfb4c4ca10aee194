/*
 * Shows one month of incoming repayments as both a list and calendar markers, with a total at the
 * top. onCreate binds the views, takes the calendar's current month as the query month and calls
 * sendPost. The response fills mPaymentList and the total text, then setValue copies the list into
 * the adapter and into a day-keyed map that the calendar draws from. The arrows, the current-month
 * button and calendar swipes each move the calendar, recompute mSearchMonth and fetch again;
 * tapping a row opens TenderInfoActivity for that loan.
 */
package com.selrenix.shop.activity.member.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.tender.info.TenderInfoActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Payment;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.TimerUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.view.CalendarView;
import com.selrenix.shop.view.PullToRefreshView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 待收款项页面
 */
public class MemberPaymentActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private Button mLeftBtn;
	private TextView mTitleTv;
	private Button mRightBtn;
	private TextView mCurrentDateTv;
	private ImageView mLeftArrIv;
	private ImageView mRightArrIv;
	private CalendarView mCalendarView;
	private TextView mPaymentProfitMoneyTv;
	private MemberPaymentAdapter mAdapter;
	private PullToRefreshView mRefresh;
	private ListView mListView;

	private List<Payment> mPaymentList;
	private String mSearchMonth;

	/**
	 * Key is the repayment day as yyyy-MM-dd. Two payments due on the same day share one key, so
	 * the later one in the list replaces the earlier; the adapter still holds both.
	 */
	private Map<String, Payment> mMap = new HashMap<String, Payment>();// 存储日历的事件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_payment);
		mContext = this;

		// init must run before initContent, which reads mCalendarView and the text views that init
		// looks up; sendPost needs the mSearchMonth that initContent sets.
		init();
		initContent();

		sendPost();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		mLeftBtn = (Button) findViewById(R.id.left);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		mRightBtn = (Button) findViewById(R.id.right_two);
		mRightBtn.setVisibility(View.VISIBLE);
		mCurrentDateTv = (TextView) findViewById(R.id.current_date_tv);
		mLeftArrIv = (ImageView) findViewById(R.id.left_arr_iv);
		mRightArrIv = (ImageView) findViewById(R.id.right_arr_iv);
		mCalendarView = (CalendarView) findViewById(R.id.calendar);
		mPaymentProfitMoneyTv = (TextView) findViewById(R.id.member_payment_profit_money_tv);
		mAdapter = new MemberPaymentAdapter(this, getLayoutInflater());
		mRefresh = (PullToRefreshView) findViewById(R.id.refresh);
		mListView = (ListView) findViewById(R.id.list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mRefresh.setOnFooterRefreshListener(this);
		// Footer and header pulls are both turned off, so onFooterRefresh is not part of normal
		// loading; all data comes from sendPost.
		mRefresh.setFooter(false);
		mRefresh.setHeader(false);
		mListView.setEmptyView(findViewById(R.id.empty));

		mCalendarView.setOnItemClickListener(new CalendarItemClickListener());
		mCalendarView.setCalendarOnPageChangeListener(new CalendarOnPageChangeListener());

		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mLeftArrIv.setOnClickListener(this);
		mRightArrIv.setOnClickListener(this);
	}

	/**
	 * 初始化文本字符
	 */
	private void initContent() {
		mTitleTv.setText(R.string.member_payment_title);
		mRightBtn.setText(R.string.member_payment_current_month);
		mRightBtn.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		// The total starts at 0.0 and is replaced when a response arrives.
		mPaymentProfitMoneyTv.setText(String.format(getResources().getString(R.string.member_payment_profit_money), 0.0));

		// getYearAndMonth must return year and month joined by "-". yearMonth[1] is read directly, so a
		// value without "-" throws ArrayIndexOutOfBoundsException.
		String yearMonth[] = mCalendarView.getYearAndMonth().split("-");
		mCurrentDateTv.setText(yearMonth[0] + "年" + yearMonth[1]);

		// 查询月份 yyyyMM
		mSearchMonth = TimerUtils.getSimpleDate(mCalendarView.getCalendar().getTime().getTime(), "yyyyMM");
	}

	/**
	 * 设置值
	 */
	private void setValue() {
		// Clearing both containers first means a response with no list leaves the list and
		// calendar empty rather than showing the previous month.
		mAdapter.clear();
		mMap.clear();
		
		if (mPaymentList != null && !mPaymentList.isEmpty()) {
			for (Payment payment : mPaymentList) {
				mAdapter.add(payment);
				// recover_time is in seconds. The long literal 1000L keeps the product in long
				// arithmetic, so 1500000000 s becomes 1500000000000 ms.
				mMap.put(TimerUtils.getSimpleDate(payment.getRecover_time() * 1000L, "yyyy-MM-dd"), payment);
			}
		}
		mAdapter.notifyDataSetChanged();

		// The calendar receives the same map instance each time, refilled in place.
		mCalendarView.setMap(mMap);
	}

	private void sendPost() {
		// -------清除数据
		mPaymentList = null;

		progressShow();

		Map<String, String> paramsMap = StringUtils.getParamMap(
				"get_month_recover_list", true);
		// The request always asks for exactly one month, the value of mSearchMonth at send time.
		paramsMap.put("month", mSearchMonth);
		// The user_id, time and q entries that getParamMap put into the map are passed separately
		// along with the whole map.
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[]{
				paramsMap.get("user_id"), paramsMap.get("time"),
				paramsMap.get("q")});

		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/get_month_recover_list/", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {

					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("sendPost", errInfo);
						ToastUtils.showShort(mContext, errInfo);
					}
				});
				progressDismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String str = StringUtils.clearStringSpace(resultInfo.result);
				if (null != str) {
					JSONObject json = null;
					try {
						json = new JSONObject(str);
						// optString returns an empty string when the field is absent, which fails
						// the "200" check and falls to the error toast.
						String error_code = json.optString("error_code");
						
						// Only a "200" code updates the screen; any other code shows the message
						// ResultCode gives for it and keeps the old contents.
						if (error_code.equals("200")) {
							String data = StringUtils.clearStringSpace(json
									.optString("data"));
							if (null != data) {
								JSONObject dataObject = new JSONObject(data);
								String list = StringUtils
										.clearStringSpace(dataObject
												.optString("list"));
								if (null != list) {
									mPaymentList = JSON.parseArray(list,
											Payment.class);
								}
								String recover_account_total = StringUtils
										.saveTwoNumber(dataObject.optDouble(
												"recover_account_total"));
								StringUtils
										.saveTwoNumber(dataObject
												.optDouble(
														"recover_account_yes_total"));
								mPaymentProfitMoneyTv.setText(String.format(mContext.getResources().getString(R.string.member_payment_profit_money), recover_account_total));
							} else {
								ToastUtils.showShort(mContext, R.string.data_load_error);
							}
							// Runs for any "200" response, including one whose data is missing, so
							// the screen is cleared in that case.
							setValue();
						} else {
							ToastUtils.showShort(mContext, ResultCode.getInstance(error_code));
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("MemberPaymentActivity-sendPost", "数据解析出错： " + str);
					}
				} else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				// Outside the try block, so the progress shown by progressShow is dismissed even
				// when parsing throws. onFailure dismisses it on its own path.
				progressDismiss();
			}

		});
	}

	@Override
	public void onClick(View v) {
		// Each month branch calls the calendar's click method first, because getCalendar only
		// reflects the new month after that call; the header, mSearchMonth and the request all
		// follow from it.
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right_two:
			String[] currentYearMonth = mCalendarView.clickCurrentMonth().split("-");
			// The returned string is split on "-", so the calendar must return year and month
			// joined by "-".
			mCurrentDateTv.setText(currentYearMonth[0] + "年" + currentYearMonth[1]);
			mSearchMonth = TimerUtils.getSimpleDate(mCalendarView.getCalendar().getTime().getTime(), "yyyyMM");
			sendPost();
			break;
		case R.id.left_arr_iv:
			String[] leftYearMonth = mCalendarView.clickLeftMonth().split("-");
			mCurrentDateTv.setText(leftYearMonth[0] + "年" + leftYearMonth[1]);
			mSearchMonth = TimerUtils.getSimpleDate(mCalendarView.getCalendar().getTime().getTime(), "yyyyMM");
			sendPost();
			break;
		case R.id.right_arr_iv:
			String[] rightYearMonth = mCalendarView.clickRightMonth().split("-");
			mCurrentDateTv.setText(rightYearMonth[0] + "年" + rightYearMonth[1]);
			mSearchMonth = TimerUtils.getSimpleDate(mCalendarView.getCalendar().getTime().getTime(), "yyyyMM");
			sendPost();
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Completes at once without loading more, since all of a month's rows come in one
		// response.
		mRefresh.onFooterRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Payment payment = mAdapter.getItem(position);
		Intent intent = new Intent(this, TenderInfoActivity.class);
		// The loan number is the only extra TenderInfoActivity receives.
		intent.putExtra("borrow_nid", payment.getBorrow_nid());/*借款编号*/
		startActivity(intent);
	}

	/**
	 * 日历点击事件
	 */
	class CalendarItemClickListener implements CalendarView.OnItemClickListener {

		@Override
		public void OnItemClick(Date clickDate) {
		}
	}
	
	/**
	 * 日历滑动事件
	 */
	class CalendarOnPageChangeListener implements CalendarView.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(boolean left, boolean right) {
			// When neither flag is set the month is not moved, yet mSearchMonth is recomputed and
			// the same month is fetched again.
			if (left) {
				String yearMonth[] = mCalendarView.clickLeftMonth().split("-");
				mCurrentDateTv.setText(yearMonth[0] + "年" + yearMonth[1]);
			} else if (right) {
				String yearMonth[] = mCalendarView.clickRightMonth().split("-");
				mCurrentDateTv.setText(yearMonth[0] + "年" + yearMonth[1]);
			}

			mSearchMonth = TimerUtils.getSimpleDate(mCalendarView.getCalendar().getTime().getTime(), "yyyyMM");

			sendPost();
		}
	}
	
	
}
