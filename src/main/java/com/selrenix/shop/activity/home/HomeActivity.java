/*
 * Builds the home screen: two looping pagers (the GuanGao images and the Statistics figures), a
 * header with a member button and a "more" popup menu, and tiles that open other screens. onCreate
 * shows the GuanGao list cached by GuanGaoDao at once, then posts get_scroll_pic and
 * get_statistics. When a reply's error_code is "200", its data is parsed and handed to showPager,
 * and a fresh GuanGao list also replaces the cache. Both pagers share one Handler and one Runnable
 * that turns them a page every four seconds. Screens that need an account go through LoginListener
 * first, and recharge or cash also pass the Huifu and bank checks.
 */
package com.selrenix.shop.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.about.AboutActivity;
import com.selrenix.shop.activity.cash.CashActivity;
import com.selrenix.shop.activity.hongbao.HongBaoActivity;
import com.selrenix.shop.activity.loan.MemberLoanActivity;
import com.selrenix.shop.activity.member.MemberActivity;
import com.selrenix.shop.activity.member.invitation.InvitationContentActivity;
import com.selrenix.shop.activity.recharge.RechargeActivity;
import com.selrenix.shop.activity.security.SecurityActivity;
import com.selrenix.shop.activity.tender.TenderListActivity;
import com.selrenix.shop.activity.webview.WebViewActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.constans.StrConstans;
import com.selrenix.shop.dao.GuanGaoDao;
import com.selrenix.shop.iface.BankIncepter;
import com.selrenix.shop.iface.BankListener;
import com.selrenix.shop.iface.HuifuIncepter;
import com.selrenix.shop.iface.HuifuListener;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.iface.LoginIncepter;
import com.selrenix.shop.iface.LoginListener;
import com.selrenix.shop.model.GuanGao;
import com.selrenix.shop.model.Statistics;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页:广告轮播、平台统计、标的入口与更多菜单
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Delay in milliseconds between automatic page turns, and before the first turn after a pager
	 * is shown.
	 */
	private static final long SCROLL_DELAY = 4000;

	private Context mContext;
	private ViewPager mAdPager;		//广告
	/**
	 * Created in code in init and added to tongji_rl so that it fills it.
	 */
	private ViewPager mTongjiPager;	//统计
	private View mPopupWindowParent;
	/**
	 * Built on the first tap of the more button and reused after that; it is null until then,
	 * which dismiss() allows for.
	 */
	private PopupWindow mPopupWindow;
	private GuanGaoDao mGuanGaoDao;
	/**
	 * Created on the main thread, so the scroll Runnable also runs there and may touch the pagers.
	 */
	private Handler mHandler = new Handler();

	// Moves both pagers one page on, every SCROLL_DELAY.
	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// The same Runnable turns both pagers even when only one has data; next() skips a
			// pager that has no adapter yet.
			next(mAdPager);
			next(mTongjiPager);
			// Reposts itself, so the loop runs until removeCallbacks in showPager or onDestroy.
			mHandler.postDelayed(this, SCROLL_DELAY);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		mContext = this;
		mGuanGaoDao = new GuanGaoDao();

		init();
		// The cached list is shown before any network reply; if the cache is empty, nothing is
		// shown until get_scroll_pic returns.
		setGuanGao(mGuanGaoDao.findGuanGao(this));
		sendPost("get_scroll_pic");
		sendPost("get_statistics");
	}

	private void init() {
		mPopupWindowParent = findViewById(R.id.head);
		findViewById(R.id.left).setVisibility(View.GONE);
		Button userBtn = (Button) findViewById(R.id.right);
		userBtn.setVisibility(View.VISIBLE);
		userBtn.setBackgroundResource(R.drawable.selector_head_usr);
		userBtn.setText("我的");
		Button moreBtn = (Button) findViewById(R.id.right_two);
		moreBtn.setVisibility(View.VISIBLE);
		moreBtn.setBackgroundResource(R.drawable.selector_head_more);
		moreBtn.setText("更多");
		findViewById(android.R.id.title).setBackgroundResource(R.drawable.head_left_logo);

		mAdPager = (ViewPager) findViewById(R.id.view_pager);
		mTongjiPager = new ViewPager(this);
		((RelativeLayout) findViewById(R.id.tongji_rl)).addView(mTongjiPager,
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		int[] ids = {R.id.right, R.id.right_two, R.id.fengxuan_iv, R.id.all_tender_ly,
				R.id.my_loan_ly, R.id.home_disclosure_layout, R.id.home_iv_game};
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void next(ViewPager pager) {
		// Guards the pager whose request has not returned yet or returned an empty list.
		if (pager.getAdapter() != null) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
	}

	/**
	 * Starts a looping pager in the middle of its range, on a page that maps to the first item.
	 */
	private void showPager(ViewPager pager, PagerAdapter adapter, int size) {
		pager.setAdapter(adapter);
		// The start page is the largest multiple of size not above Integer.MAX_VALUE / 2, which
		// leaves room to scroll both ways: with 4 items, 1073741823 % 4 = 3, so the pager starts
		// at 1073741820.
		pager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % size, false);
		// Clearing any pending post first keeps a single loop when showPager runs up to three
		// times (cached ads, fresh ads, statistics); without it each call would add another loop
		// and pages would turn faster.
		mHandler.removeCallbacks(mScrollRunnable);
		mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
	}

	private void setGuanGao(List<GuanGao> list) {
		// An empty list would divide by zero in the looping adapter, so it is not shown.
		if (list != null && !list.isEmpty()) {
			showPager(mAdPager, new HomeImagePagerAdapter(this, list).setInfiniteLoop(true), list.size());
		}
	}

	private void setStatistics(List<Statistics> list) {
		if (list != null && !list.isEmpty()) {
			showPager(mTongjiPager, new HomeCountAdapter(this, list).setInfiniteLoop(true), list.size());
		}
	}

	/**
	 * 请求广告(get_scroll_pic)或统计(get_statistics)
	 */
	private void sendPost(final String q) {
		Map<String, String> paramsMap = StringUtils.getParamMap(q, false);
		// The q name is both the last path segment of the URL and a value in the parameter map;
		// the map's time and q values go into the value array in that order.
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				"https://www.store.example/mobile/" + q + "/",
				ParamsUtils.getParams(paramsMap, new String[]{paramsMap.get("time"), paramsMap.get("q")}),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// Failures are only logged and toasted; the pagers keep whatever they
						// already show.
						ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {
							@Override
							public void exceptionCallBack(Throwable ex, String msg) {
								PrintLog.e("HomeActivity-" + q, msg);
								ToastUtils.showShort(mContext, msg);
							}
						});
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						String resultValue = StringUtils.clearStringSpace(result.result);
						// A reply that clearStringSpace turns into null is treated as a failed
						// load.
						if (resultValue == null) {
							ToastUtils.showShort(mContext, R.string.request_load_error);
							return;
						}
						try {
							JSONObject jsonObject = new JSONObject(resultValue);
							String code = jsonObject.optString("error_code");
							// Any code other than "200" is turned into a message through
							// ResultCode, and nothing is shown or cached.
							if (!code.equals("200")) {
								ToastUtils.showShort(mContext, ResultCode.getInstance(code));
								return;
							}
							String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
							if (q.equals("get_scroll_pic")) {
								// A missing data field gives a null list, which setGuanGao
								// ignores, so the cached pager stays on screen.
								List<GuanGao> list = data == null ? null : JSON.parseArray(data, GuanGao.class);
								if (list != null) {
									// Only a parsed list reaches saveAllAndDelAll, so a reply with
									// no data leaves the stored list as it was.
									mGuanGaoDao.saveAllAndDelAll(list, mContext);
								}
								setGuanGao(list);
							} else if (data != null) {
								// Any other q is treated as get_statistics; a parse error here or
								// above falls to the catch and is only logged.
								setStatistics(JSON.parseArray(data, Statistics.class));
							}
						} catch (Exception e) {
							e.printStackTrace();
							PrintLog.e("HomeActivity-" + q, "数据解析出错： " + resultValue);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Removing the pending post stops the loop, so it no longer runs against a destroyed
		// activity.
		mHandler.removeCallbacks(mScrollRunnable);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			// 会员中心
			startAfterLogin(MemberActivity.class);
			break;
		case R.id.right_two:
			// Lazy creation; the same button both opens and closes the popup.
			if (mPopupWindow == null) {
				initPopupWindowView();
			}
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.showAsDropDown(mPopupWindowParent);
			}
			break;
		case R.id.fengxuan_iv:
			// 法律声明
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(StrConstans.WEBVIEW_URL,
					"https://www.store.example/legal/index.html?q=sync_login_wap");
			intent.putExtra(StrConstans.WEBVIEW_TITLE, StrConstans.FA_LI_S_M);
			startActivity(intent);
			break;
		case R.id.all_tender_ly:
			startActivity(new Intent(this, TenderListActivity.class));
			break;
		case R.id.my_loan_ly:
			// 我要借款
			startAfterLogin(MemberLoanActivity.class);
			break;
		case R.id.home_iv_game:
			// 抢红包
			startAfterLogin(HongBaoActivity.class);
			break;
		case R.id.home_disclosure_layout:
		// home_disclosure lives in the popup and home_disclosure_layout on the page; both open the
		// same page, and dismiss() does nothing when the popup is not showing.
		case R.id.home_disclosure:
			// 信息披露
			Intent disclosure = new Intent(this, InvitationContentActivity.class);
			disclosure.putExtra(StrConstans.WEBVIEW_URL, "https://www.store.example/disclosure/index.html");
			disclosure.putExtra(StrConstans.WEBVIEW_TITLE, getString(R.string.home_disclosure));
			startActivity(disclosure);
			dismiss();
			break;
		case R.id.home_recharge_money:
		case R.id.home_cash_money:
			// 充值需开通汇付;提现还需绑定银行卡
			final boolean cash = v.getId() == R.id.home_cash_money;
			LoginListener.setLoginInterAndLogin(this, new LoginIncepter() {
				@Override
				public void toLoginCallback() {
					HuifuListener.setHuifuInterAndHuifu(mContext, new HuifuIncepter() {
						@Override
						public void toOpenHuifuCallback() {
							// Recharge needs only login and Huifu; cash also waits for
							// BankListener to call toBankCallback before CashActivity opens.
							if (!cash) {
								startActivity(new Intent(mContext, RechargeActivity.class));
								return;
							}
							BankListener.setBankInterAndBank(mContext, new BankIncepter() {
								@Override
								public void toBankCallback() {
									startActivity(new Intent(mContext, CashActivity.class));
								}
							});
						}
					});
				}
			});
			// The popup closes right away, before any of the login, Huifu or bank steps call back.
			dismiss();
			break;
		case R.id.home_security:
			startActivity(new Intent(this, SecurityActivity.class));
			dismiss();
			break;
		case R.id.home_about:
			startActivity(new Intent(this, AboutActivity.class));
			dismiss();
			break;
		// Taps on linear_dark only close the popup.
		case R.id.linear_dark:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * The target opens only when LoginListener calls toLoginCallback; if it never does, nothing
	 * starts.
	 */
	private void startAfterLogin(final Class<?> target) {
		LoginListener.setLoginInterAndLogin(this, new LoginIncepter() {
			@Override
			public void toLoginCallback() {
				startActivity(new Intent(mContext, target));
			}
		});
	}

	// 隐藏弹出菜单
	private void dismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	private void initPopupWindowView() {
		View popView = getLayoutInflater().inflate(R.layout.home_more_pop, null);
		int[] ids = {R.id.home_recharge_money, R.id.home_cash_money, R.id.home_security,
				R.id.home_disclosure, R.id.home_about, R.id.linear_dark};
		// home_disclosure is made visible here, whatever its state in home_more_pop.
		popView.findViewById(R.id.home_disclosure).setVisibility(View.VISIBLE);
		for (int id : ids) {
			popView.findViewById(id).setOnClickListener(this);
		}
		// Full-size popup; its own linear_dark view handles the taps that dismiss it.
		mPopupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A background drawable is set so that, together with outside-touchable and focusable, a
		// touch outside or the back key can dismiss the popup on older Android versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
	}
}
