/*
 * Investment form for one Borrow read from the "borrow" extra. The user enters an amount or, when
 * tender_style is 1, a number of shares; each edit recomputes money and the amount paid after a
 * hongbao card, and asks the server for the expected profit. The balance is fetched on every
 * resume, and the invest button stays disabled until it arrives. Hongbao and jiaxi cards are
 * loaded page by page into a dialog where one of each can be chosen. invest() checks the limits
 * and the balance, asks for a tender password when needed, and hands off to InvestWebViewActivity.
 */
package com.selrenix.shop.activity.tender.info.invest;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.recharge.RechargeActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Account;
import com.selrenix.shop.model.Borrow;
import com.selrenix.shop.model.MyCard;
import com.selrenix.shop.model.TenderInvestProfit;
import com.selrenix.shop.utils.CardComparator;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.TimerUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>散标投资：输入金额(或份数)、选择红包/加息券、预期收益，确认后进入汇付投资页<p/>
 */
public class TenderInfoInvestActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	/**
	 * Must be present in the intent; initContent reads it at once.
	 */
	private Borrow mBorrow;
	/**
	 * Null until get_user_info first answers with data; setMoneyValue and invest rely on that to
	 * gate investing.
	 */
	private Account mAccount;

	private EditText mMoneyEd;// 投资金额
	private EditText mCountEd;// 投资份数
	private TextView mNotEnoughTv;// 余额不足
	private TextView mFactMoneyTv;// 实际支付
	private TextView mProfitMoneyTv;// 预期收益
	private TextView mHongbaoTv;
	private TextView mJiaxiTv;
	private LinearLayout mProfitLy;// 收益明细
	private Button mInvestBtn;

	/**
	 * Not bound to a ListView; showProfit copies its rows into mProfitLy.
	 */
	private TenderInfoInvestAdapter mProfitAdapter;

	/** 投资金额(元) */
	private int money;
	/** 投资份数(按份投) */
	private int count;
	/** 可投上限：单笔最高(0为不限)与剩余可投中的较小者；按份投时为份数 */
	private int maxLimit;
	/** 选中的红包、加息券，null为不使用 */
	private MyCard mHongbao;
	private MyCard mJiaxi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tender_info_invest);
		mContext = this;
		mBorrow = (Borrow) getIntent().getSerializableExtra("borrow");
		init();
		initContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 每次回到本页(如充值后)都刷新可用余额
		sendAccountPost();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		((TextView) findViewById(android.R.id.title)).setText(R.string.tender_invest_info_invest_title);
		mMoneyEd = (EditText) findViewById(R.id.invest_money_ed);
		mCountEd = (EditText) findViewById(R.id.invest_money_edit_count);
		mNotEnoughTv = (TextView) findViewById(R.id.tender_invest_money_not_enough);
		mFactMoneyTv = (TextView) findViewById(R.id.invest_fact_money);
		mProfitMoneyTv = (TextView) findViewById(R.id.invest_profit_money);
		mHongbaoTv = (TextView) findViewById(R.id.invest_card_hongbao_tv);
		mJiaxiTv = (TextView) findViewById(R.id.invest_card_jiaxi_tv);
		mProfitLy = (LinearLayout) findViewById(R.id.content);
		mInvestBtn = (Button) findViewById(R.id.loan_btn);
		mProfitAdapter = new TenderInfoInvestAdapter(mContext, getLayoutInflater());

		mNotEnoughTv.setOnClickListener(this);
		findViewById(R.id.invest_hongbao_ly).setOnClickListener(this);
		findViewById(R.id.invest_jiaxi_ly).setOnClickListener(this);
		mInvestBtn.setOnClickListener(this);
	}

	private void initContent() {
		// Amount still open for investment; every limit below is derived from it.
		double wait = mBorrow.getBorrow_account_wait();
		((TextView) findViewById(R.id.tender_smoney_tv)).setText(StringUtils.saveTwoNumber(wait) + getString(R.string.money_y_unit));
		String hint;
		if (mBorrow.getTender_style() == 1) {
			// 按份投：金额=份数×每份金额
			findViewById(R.id.invest_money_lyt_money).setVisibility(View.GONE);
			findViewById(R.id.invest_money_lyt_count).setVisibility(View.VISIBLE);
			int each = mBorrow.getTender_each_fs();
			// Example: 10050 open at 100 a share gives 100.5, which is cast down to 100 shares; a
			// share size of 0 gives a limit of 0.
			maxLimit = each > 0 ? (int) (wait / each) : 0;
			// tender_high_fs caps the share count only when it is positive.
			if (mBorrow.getTender_high_fs() > 0) maxLimit = Math.min(maxLimit, mBorrow.getTender_high_fs());
			hint = getString(R.string.tender_invest_info_invest_msg_low_high_hint2, String.valueOf(each),
					String.valueOf(mBorrow.getTender_low_fs()), String.valueOf(maxLimit));
			// Only the visible field gets the watcher, so money and count always come from one
			// field.
			mCountEd.addTextChangedListener(mWatcher);
		} else {
			// The cast drops fractions: 5000.75 open gives 5000, and a positive tender_account_max
			// of 2000 then caps it at 2000.
			maxLimit = (int) wait;
			if (mBorrow.getTender_account_max() > 0) maxLimit = Math.min(maxLimit, mBorrow.getTender_account_max());
			hint = getString(R.string.tender_invest_info_invest_msg_hint,
					String.valueOf(mBorrow.getTender_account_min()), String.valueOf(maxLimit));
			mMoneyEd.addTextChangedListener(mWatcher);
		}
		((TextView) findViewById(R.id.tender_invest_info_invest_msg_hint_tv)).setText(hint);
		// 不可用卡券的标只显示提示
		if (mBorrow.getCards_use() != 1) {
			// The card rows are hidden, so mHongbao and mJiaxi stay null and nothing is deducted.
			findViewById(R.id.invest_hongbao_ly).setVisibility(View.GONE);
			findViewById(R.id.invest_jiaxi_ly).setVisibility(View.GONE);
			findViewById(R.id.invest_coupons_ly).setVisibility(View.VISIBLE);
		}
		// First paint: money is 0 and mAccount is null, so 0.00 is shown and the button starts
		// disabled.
		setMoneyValue();
	}

	private TextWatcher mWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			// Requiring fewer than 9 characters keeps at most 8 digits, so parseInt cannot
			// overflow; anything checkIsInt rejects, including an empty field, counts as 0.
			int input = StringUtils.checkIsInt(s.toString()) && s.length() < 9 ? Integer.parseInt(s.toString()) : 0;
			count = input;
			// Shares are turned into money: 3 shares at 100 each gives count 3 and money 300. In
			// amount mode count also gets the raw input, but it is only checked in share mode.
			money = mBorrow.getTender_style() == 1 ? input * mBorrow.getTender_each_fs() : input;
			setMoneyValue();
			// The old profit is cleared before the new request, so a figure for a previous amount
			// never stays on screen.
			mProfitMoneyTv.setText("");
			mProfitAdapter.clear();
			showProfit();
			// No request is sent for 0, so the profit stays blank.
			if (money > 0) sendProfitPost(money);
		}
	};

	/** 实际支付 = 投资金额 - 红包金额 */
	private double getFactMoney() {
		// getOne holds the hongbao amount as a string.
		double hongbao = mHongbao == null ? 0 : StringUtils.strToDouble(mHongbao.getOne());
		// Example: money 300 with a hongbao of 20 pays 280; a hongbao larger than money pays 0
		// rather than a negative amount.
		return Math.max(money - hongbao, 0);
	}

	/** 显示实际支付、余额是否不足，并决定投资按钮是否可点 */
	private void setMoneyValue() {
		mFactMoneyTv.setText(StringUtils.saveTwoNumber(getFactMoney()) + getString(R.string.money_y_unit));
		// While the balance is unknown, the shortfall notice stays hidden.
		boolean notEnough = mAccount != null && getFactMoney() > mAccount.getBalance();
		mNotEnoughTv.setVisibility(notEnough ? View.VISIBLE : View.GONE);
		// 可用余额取到后才能投资
		mInvestBtn.setEnabled(mAccount != null);
		mInvestBtn.setBackgroundColor(getResources().getColor(mAccount != null ? R.color.c5 : R.color.c4));
	}

	private void showProfit() {
		mProfitLy.removeAllViews();
		for (int i = 0; i < mProfitAdapter.getCount(); i++) {
			// Each row is built fresh with a null convertView, because the rows go into a plain
			// LinearLayout and not a list view.
			mProfitLy.addView(mProfitAdapter.getView(i, null, mProfitLy));
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click before the click is handled.
		hiddenKeyboardPanel(v);
		switch (v.getId()) {
			case R.id.left:
				finish();
				break;
			case R.id.tender_invest_money_not_enough:
				startActivity(new Intent(mContext, RechargeActivity.class));
				break;
			case R.id.invest_hongbao_ly:
				// Each dialog load starts at page 1 with an empty list, so cards from an earlier
				// load are not repeated.
				sendCardPost("1", 1, new ArrayList<MyCard>());
				break;
			case R.id.invest_jiaxi_ly:
				sendCardPost("2", 1, new ArrayList<MyCard>());
				break;
			case R.id.loan_btn:
				invest();
				break;
		}
	}

	/** 校验投资金额后投资，有投标密码的先输入密码 */
	private void invest() {
		// Share mode checks the share count against tender_low_fs and maxLimit first, because
		// maxLimit counts shares there.
		if (mBorrow.getTender_style() == 1) {
			if (count < mBorrow.getTender_low_fs() || count > maxLimit) {
				ToastUtils.showShort(mContext, getString(R.string.tender_invest_info_invest_msg_fen_count,
						String.valueOf(mBorrow.getTender_low_fs()), String.valueOf(maxLimit)));
				return;
			}
		}
		// Amount mode then checks money against the minimum and maxLimit; share mode skips those
		// two checks.
		if (money <= 0) {
			ToastUtils.showShort(mContext, R.string.tender_invest_info_invest_msg_low_err);
		} else if (mBorrow.getTender_style() != 1 && money < mBorrow.getTender_account_min()) {
			ToastUtils.showShort(mContext, getString(R.string.tender_invest_info_invest_msg_low, String.valueOf(mBorrow.getTender_account_min())));
		} else if (mBorrow.getTender_style() != 1 && money > maxLimit) {
			ToastUtils.showShort(mContext, getString(R.string.tender_invest_info_invest_msg_hint_high, String.valueOf(maxLimit)));
		} else if (getFactMoney() > mAccount.getBalance()) {
			ToastUtils.showShort(mContext, R.string.member_money_not_enough);
		} else if (!TextUtils.isEmpty(mBorrow.getBorrow_password())) {
			showPwdDialog();
		} else {
			goToInvest(null);
		}
	}

	private void goToInvest(String password) {
		Intent intent = new Intent(mContext, InvestWebViewActivity.class);
		intent.putExtra("money", money);
		intent.putExtra("borrow_nid", mBorrow.getBorrow_nid());
		// 0 is sent for a card that is not chosen; password is null when the Borrow has none.
		intent.putExtra("hongbao_id", mHongbao == null ? 0 : mHongbao.getId());
		intent.putExtra("jiaxi_id", mJiaxi == null ? 0 : mJiaxi.getId());
		intent.putExtra("borrow_password", password);
		startActivity(intent);
		// This form finishes, so going back from the investment page does not return to it.
		finish();
	}

	/** 投标密码 */
	private void showPwdDialog() {
		View dialogView = getLayoutInflater().inflate(R.layout.tender_info_invest_pwd, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogView);
		final EditText pwdEd = (EditText) dialogView.findViewById(R.id.dialog_et_input);
		dialogView.findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = pwdEd.getText().toString().trim();
				// An empty or blank password keeps the dialog open and shows a hint.
				if (pwd.length() == 0) {
					ToastUtils.showShort(mContext, R.string.tender_info_invest_pwd);
					return;
				}
				dialog.dismiss();
				goToInvest(pwd);
			}
		});
		dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 选择红包(ctype 1)或加息券(ctype 2)，再点一次已选中的即不使用 */
	private void showCardDialog(final String ctype, final List<MyCard> cards) {
		View dialogView = getLayoutInflater().inflate(R.layout.tender_info_invest_card_coupons, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogView);
		((TextView) dialogView.findViewById(R.id.dialog_title_tv)).setText("1".equals(ctype) ? R.string.invest_card_hongbao : R.string.invest_card_jiaxi);
		// A one-element array lets the anonymous listeners change the pending choice; it starts
		// from the card already chosen, so that card shows as checked.
		final MyCard[] choice = { "1".equals(ctype) ? mHongbao : mJiaxi };
		final ArrayAdapter<MyCard> adapter = new ArrayAdapter<MyCard>(mContext, R.layout.tender_info_invest_card_coupons_row, cards) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.tender_info_invest_card_coupons_row, null);
				}
				MyCard card = getItem(position);
				((TextView) convertView.findViewById(R.id.tender_invest_coupons_tv)).setText(cardValue(ctype, card));
				((TextView) convertView.findViewById(R.id.tender_invest_coupons_info_tv)).setText(card.getTitle() + "\n" + card.getTiaojian()
						+ "\n有效期：" + TimerUtils.getSimpleDate(TimerUtils.convert2long(card.getFromtime(), "yyyy-MM-dd HH:mm:ss") * 1000L, "yyyy-MM-dd")
						+ "至" + TimerUtils.getSimpleDate(TimerUtils.convert2long(card.getTotime(), "yyyy-MM-dd HH:mm:ss") * 1000L, "yyyy-MM-dd"));
				// Cards are matched by id, not by object, because each load parses new MyCard
				// objects.
				boolean checked = choice[0] != null && choice[0].getId() == card.getId();
				convertView.findViewById(R.id.tender_invest_coupons_status_iv).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
				return convertView;
			}
		};
		ListView listView = (ListView) dialogView.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyCard card = adapter.getItem(position);
				// Tapping the checked card clears the choice and tapping another replaces it, so
				// at most one card is chosen.
				choice[0] = choice[0] != null && choice[0].getId() == card.getId() ? null : card;
				adapter.notifyDataSetChanged();
			}
		});
		// The choice is committed only here; closing the dialog any other way keeps the previous
		// card.
		dialogView.findViewById(R.id.choice_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("1".equals(ctype)) {
					mHongbao = choice[0];
					mHongbaoTv.setText(mHongbao == null ? getString(R.string.tender_info_choice) : cardValue(ctype, mHongbao));
					// Only the hongbao changes the amount paid, so the jiaxi branch does not
					// recompute it.
					setMoneyValue();
				} else {
					mJiaxi = choice[0];
					mJiaxiTv.setText(mJiaxi == null ? getString(R.string.tender_info_choice) : cardValue(ctype, mJiaxi));
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 红包显示金额，加息券显示利率 */
	private String cardValue(String ctype, MyCard card) {
		return "1".equals(ctype) ? card.getOne() + getString(R.string.money_y_unit) : card.getTwo() + "%";
	}

	/**
	 * 可用余额
	 */
	private void sendAccountPost() {
		Map<String, String> paramsMap = StringUtils.getParamMap("get_user_info", true);
		// type is set before send so the value array can include it.
		paramsMap.put("type", "account");
		send("get_user_info", paramsMap, new String[] { paramsMap.get("type"), paramsMap.get("user_id"), paramsMap.get("time"), paramsMap.get("q") }, true,
				new DataCallBack() {
			@Override
			public void onData(JSONObject json, String data) {
				// With no data, the earlier mAccount is kept and still shown.
				if (data != null) {
					mAccount = JSON.parseObject(data, Account.class);
				}
				if (mAccount != null) {
					((TextView) findViewById(R.id.my_accout_money)).setText(StringUtils.saveTwoNumber(mAccount.getBalance()) + getString(R.string.money_y_unit));
				}
				// Runs even when nothing changed, so the button state always matches mAccount
				// after each reply.
				setMoneyValue();
			}
		});
	}

	/**
	 * 未使用的红包/加息券，逐页取完后按CardComparator排序
	 */
	private void sendCardPost(final String ctype, final int page, final List<MyCard> cards) {
		Map<String, String> paramsMap = StringUtils.getParamMap("mycard_list", true);
		// Only cards with status 2 are requested; status goes into the value array, while ctype
		// and page are sent only in the map.
		paramsMap.put("status", "2");
		paramsMap.put("ctype", ctype);
		paramsMap.put("page", String.valueOf(page));
		send("mycard_list", paramsMap, new String[] { paramsMap.get("status"), paramsMap.get("user_id"), paramsMap.get("time"), paramsMap.get("q") }, true,
				new DataCallBack() {
			@Override
			public void onData(JSONObject json, String data) throws Exception {
				// A reply without data counts as zero pages, so the dialog opens with whatever has
				// been gathered so far.
				int totalPage = 0;
				if (data != null) {
					JSONObject jsonData = new JSONObject(data);
					String list = StringUtils.clearStringSpace(jsonData.optString("list"));
					if (list != null) cards.addAll(JSON.parseArray(list, MyCard.class));
					totalPage = jsonData.optInt("total_page");
				}
				// Example: with total_page 3, the calls run for pages 1, 2 and 3 into the same
				// list, and only the last one sorts it and opens the dialog; each page shows and
				// hides the progress bar on its own.
				if (page < totalPage) {
					sendCardPost(ctype, page + 1, cards);
				} else {
					Collections.sort(cards, new CardComparator());
					showCardDialog(ctype, cards);
				}
			}
		});
	}

	/**
	 * 预期收益明细(按金额由服务器计算)
	 */
	private void sendProfitPost(final int investMoney) {
		Map<String, String> paramsMap = StringUtils.getParamMap("get_tender_profit", false);
		paramsMap.put("borrow_nid", mBorrow.getBorrow_nid());
		paramsMap.put("money", String.valueOf(investMoney));
		send("get_tender_profit", paramsMap, new String[] { paramsMap.get("borrow_nid"), paramsMap.get("time"), paramsMap.get("q") }, false,
				new DataCallBack() {
			@Override
			public void onData(JSONObject json, String data) throws Exception {
				// 金额已改动的旧结果不显示
				if (investMoney != money || data == null) return;
				// The items come from the "list" field of data; if that field is absent, the
				// profit shows 0.00.
				String list = StringUtils.clearStringSpace(new JSONObject(data).optString("list"));
				double profit = 0;
				mProfitAdapter.clear();
				if (list != null) {
					for (TenderInvestProfit item : JSON.parseArray(list, TenderInvestProfit.class)) {
						// The expected profit is the sum of every item's money: items of "1.50"
						// and "2.25" show 3.75.
						profit += StringUtils.strToDouble(item.getMoney());
						mProfitAdapter.add(item);
					}
				}
				mProfitMoneyTv.setText(StringUtils.saveTwoNumber(profit) + getString(R.string.money_y_unit));
				showProfit();
			}
		});
	}

	private interface DataCallBack {
		/** error_code为200时调用，data为空时是null */
		void onData(JSONObject json, String data) throws Exception;
	}

	/** 请求q接口，progress为是否显示进度条 */
	private void send(final String q, Map<String, String> paramsMap, String[] values, final boolean progress, final DataCallBack callBack) {
		// Only the account and card requests show progress; profit requests run on every edit
		// without it.
		if (progress) progressShow();
		HttpUtil.getHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.lending.example/mobile/" + q + "/",
				ParamsUtils.getParams(paramsMap, values), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {
					@Override
					public void exceptionCallBack(Throwable ex, String errInfo) {
						PrintLog.e("TenderInfoInvestActivity-" + q, errInfo);
						ToastUtils.showShort(mContext, errInfo);
					}
				});
				if (progress) progressDismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String result = StringUtils.clearStringSpace(resultInfo.result);
				// The progress bar is hidden before parsing, so it also goes away when the reply
				// cannot be read.
				if (progress) progressDismiss();
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						String code = json.optString("error_code");
						if (code.equals("200")) {
							// Exceptions thrown by onData, including JSON errors inside the
							// callbacks, land in the catch below and are only logged.
							callBack.onData(json, StringUtils.clearStringSpace(json.optString("data")));
						} else {
							ToastUtils.showShort(mContext, ResultCode.getInstance(code));
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("TenderInfoInvestActivity-" + q, "数据解析出错： " + result);
					}
				} else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
			}
		});
	}
}
