/*
 * Shows the member centre: avatar, name, masked phone, balance, total profit, coupon count and
 * security level, and sends each tap to another screen. onCreate finds the views, fills the
 * profile from MApplication.mMember, then posts two requests to the same endpoint that differ only
 * in "type". Each reply is parsed with fastjson into mAccount or mMemberSafe, stored through its
 * DAO, and shown by setAccountValue or setSafeValue. The security level is first read from the
 * local store, so a cached value shows while the request runs. A popup menu under the header is
 * built on the first tap of the right button and shares onClick with the main rows.
 */
package com.selrenix.shop.activity.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.about.AboutActivity;
import com.selrenix.shop.activity.cash.CashActivity;
import com.selrenix.shop.activity.member.account.MemberAccountActivity;
import com.selrenix.shop.activity.member.cardcoupons.CardCouponsActivity;
import com.selrenix.shop.activity.member.gesture.GestureModifyActivity;
import com.selrenix.shop.activity.member.huifu.MemberHuifuActivity;
import com.selrenix.shop.activity.member.invitation.BaseWebViewActivity;
import com.selrenix.shop.activity.member.invitation.InvitationActivity;
import com.selrenix.shop.activity.member.password.MemberModifyPassActivity;
import com.selrenix.shop.activity.member.payment.MemberPaymentActivity;
import com.selrenix.shop.activity.member.safe.MemberSafeActivity;
import com.selrenix.shop.activity.member.trade.MemberTradeActivity;
import com.selrenix.shop.activity.recharge.RechargeActivity;
import com.selrenix.shop.activity.webview.WebViewActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.constans.StrConstans;
import com.selrenix.shop.dao.AccountDao;
import com.selrenix.shop.dao.MemberSafeDao;
import com.selrenix.shop.iface.BankIncepter;
import com.selrenix.shop.iface.BankListener;
import com.selrenix.shop.iface.HuifuIncepter;
import com.selrenix.shop.iface.HuifuListener;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Account;
import com.selrenix.shop.model.MemberSafe;
import com.selrenix.shop.utils.BitmapHelper;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ImageRound;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Handles every click itself. Main-layout rows and popup items share one switch, and the popup ids
 * exist only after initPopupWindowView has run.
 */
public class MemberActivity extends BaseActivity implements View.OnClickListener {
	private Button mLeftBtn, mRightTwoBtn;
	private TextView mTitleTv, mMemberPhoneTv, mCardNumTv,
			mMemberAllProfitMoneyTv, mMemberEnableMoneyTv, mAccountSafeLeveTv;
	private LinearLayout mAccountMoneyLy, mAccountLoanLy, mAccountProfitLy,
			mAccountCardcouponsLy, mAccountSafeLy, mAccountGesturePassLy,
			mAccountLoginPassLy, mAccountApayLy, mInvitationFriendsLayout;
	private ImageView mFengxuanIv,mMemberPhotoIv;

	/**
	 * Stays null until the right header button is first tapped. It is built together with mPopView
	 * and reused after that.
	 */
	private PopupWindow mPopupWindow;
	private View mPopView;
	/**
	 * The header view. The popup opens as a drop-down anchored below it.
	 */
	private View mPopupWindowParent;
	private TextView mRechargeTv, mCashTv, mSecurityTv, mAboutTv;
	private TextView mMemberUserTv;

	// 用户头像
	private BitmapUtils mBitmapUtils;

	// 会员dao
	private AccountDao mAccountDao;
	// 会员存储实例
	private Account mAccount;
	// 安全等级dao
	private MemberSafeDao mMemberSafeDao;
	// 安全等级实例
	private MemberSafe mMemberSafe;

	/**
	 * Holds the activity itself, so the anonymous callbacks and DAO calls can get a Context
	 * without qualifying MemberActivity.this.
	 */
	private Context mContext;

	/**
	 * The order matters. init must run before initContent, which writes into the views init finds.
	 * The DAOs must exist before either request callback stores data. MApplication.mMember must
	 * already be set, because initContent and getMemberSafe read it directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面样式
		setContentView(R.layout.member);

		mContext = this;
		// Created here rather than per request, so both network callbacks and the onRestart reload
		// share one instance each.
		mMemberSafeDao = new MemberSafeDao();
		mAccountDao = new AccountDao();
		// 初始化bitmap
		mBitmapUtils = BitmapHelper.getBitmapUtilsDefault(this,
				R.drawable.member_user);
		// 初始化
		init();
		// 初始化数据
		initContent();
		// 执行验证，获得用户数据
		sendPost();
		// 获得会员安全信息
		 getMemberSafe();
		 //请求网络，获得会员安全等级
		 sendPostMemberSafe();
	}

	/**
	 * Binds the views of the member layout and registers this activity as click listener for each
	 * tappable row. The four popup items are bound later, in initPopupWindowView.
	 */
	private void init() {
		mPopupWindowParent = findViewById(R.id.head);

		mLeftBtn = (Button) findViewById(R.id.left);
		mRightTwoBtn = (Button) findViewById(R.id.right_two);
		// Made visible here because this button opens the popup menu.
		mRightTwoBtn.setVisibility(View.VISIBLE);

		// The title view uses the platform id android.R.id.title, which the member layout is
		// expected to contain.
		mTitleTv = (TextView) findViewById(android.R.id.title);

		// Tapping this image opens the legal notice web page.
		mFengxuanIv = (ImageView) findViewById(R.id.fengxuan_iv);

		// 会员头像
		mMemberPhotoIv = (ImageView) findViewById(R.id.member_photo_iv);
		// 会员名称
		mMemberUserTv = (TextView) findViewById(R.id.member_user_tv);
		// 会员手机
		mMemberPhoneTv = (TextView) findViewById(R.id.member_phone_tv);
		// 优惠卡数量
		mCardNumTv = (TextView) findViewById(R.id.card_num_tv);
		// 会员资产，累计收益
		mMemberAllProfitMoneyTv = (TextView) findViewById(R.id.member_all_profit_money_tv);
		// 会员 可用余额
		mMemberEnableMoneyTv = (TextView) findViewById(R.id.member_enable_money_tv);

		mAccountMoneyLy = (LinearLayout) findViewById(R.id.acount_money_ly);
		mAccountLoanLy = (LinearLayout) findViewById(R.id.account_loan_ly);
		mAccountProfitLy = (LinearLayout) findViewById(R.id.account_profit_ly);
		mAccountCardcouponsLy = (LinearLayout) findViewById(R.id.account_cardcoupons_ly);
		mAccountSafeLy = (LinearLayout) findViewById(R.id.account_safe_ly);
		mAccountGesturePassLy = (LinearLayout) findViewById(R.id.account_gesture_pass_ly);
		mAccountLoginPassLy = (LinearLayout) findViewById(R.id.account_login_pass_ly);
		mAccountApayLy = (LinearLayout) findViewById(R.id.account_apay_ly);
		// 安全等级
		mAccountSafeLeveTv = (TextView) findViewById(R.id.account_safe_leve_tv);

		mInvitationFriendsLayout = (LinearLayout) findViewById(R.id.account_inviation_layout);
		mLeftBtn.setOnClickListener(this);
		mRightTwoBtn.setOnClickListener(this);

		mAccountMoneyLy.setOnClickListener(this);
		mAccountLoanLy.setOnClickListener(this);
		mAccountProfitLy.setOnClickListener(this);
		mAccountCardcouponsLy.setOnClickListener(this);
		mAccountSafeLy.setOnClickListener(this);
		mAccountGesturePassLy.setOnClickListener(this);
		mAccountLoginPassLy.setOnClickListener(this);
		mAccountApayLy.setOnClickListener(this);
		mFengxuanIv.setOnClickListener(this);

		mInvitationFriendsLayout.setOnClickListener(this);
	}

	/**
	 * Fills the header from MApplication.mMember and picks the avatar source. A non-null result
	 * from clearStringSpace on the avatar url means the url is loaded remotely; otherwise the
	 * bundled member_user drawable is shown.
	 */
	private void initContent() {
		mTitleTv.setText(R.string.member_title);
		mRightTwoBtn.setBackgroundResource(R.drawable.selector_head_more);

		// 显示用户头像
		// 会员照片
		if (StringUtils.clearStringSpace(MApplication.mMember.getAvatar_url()) != null) {
			// Loads asynchronously. BitmapHelper was set up in onCreate with member_user as
			// default, and on success the loaded bitmap is cropped to a circle whose width and
			// height both come from member_data_photo_w_h.
			mBitmapUtils.display(mMemberPhotoIv,
					MApplication.mMember.getAvatar_url(),
					new BitmapLoadCallBack<ImageView>() {
						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig config, BitmapLoadFrom from) {
							int w = bitmap.getWidth();
							int h = bitmap.getHeight();
							// 获得圆形的 bitmap
							Bitmap circleBitmap = ImageRound.toCircleBitmap(w, h,
									(int) getResources().getDimension(
											R.dimen.member_data_photo_w_h),
									(int) getResources().getDimension(
											R.dimen.member_data_photo_w_h),
									bitmap);
							// 设置图片
							mMemberPhotoIv.setImageBitmap(circleBitmap);
						}

						// Left empty, so a failed load keeps whatever image BitmapUtils had
						// already put in the view.
						@Override
						public void onLoadFailed(ImageView container, String uri,
								Drawable drawable) {

						}
					});
		} else {
			// 设置图片
			mMemberPhotoIv.setImageResource(R.drawable.member_user);
		}

		mMemberUserTv.setText(MApplication.mMember.getUsername());
		// The phone number goes through getProtectedMobile before display instead of being shown
		// as stored.
		mMemberPhoneTv.setText(StringUtils.getProtectedMobile(MApplication.mMember.getPhone()));
	}

	@Override
	protected void onResume() {
		// onResume also runs after onCreate, so the check covers both a fresh start and a return
		// to this screen.
		super.onResume();
		// 判断MApplication.mMember，会员是否存在，如果不存在，则关闭界面
		if (MApplication.mMember == null) {
			// Closes the screen when the member was cleared elsewhere while this activity was in
			// the background.
			finish();
		}
	}
	@Override
	protected void onRestart() {
		// Returning from another screen reloads the account from the network when a payment page
		// raised the reload flag, else from the local store, picking up values stored since.
		super.onRestart();
		if (MApplication.m_account_redown_data) {
			MApplication.m_account_redown_data = false;
			sendPost();
		} else {
			// 从本地数据库获得会员，并设置到界面上
			getMemberAccount();
		}
	}

	/**
	 * 设置账户的值
	 */
	private void setAccountValue() {
		// Json数据赋值
		if (mAccount != null) {
			// 可用余额
			mMemberEnableMoneyTv.setText(StringUtils.saveTwoNumber(mAccount.getBalance()));
			// 累计收益
			mMemberAllProfitMoneyTv.setText(StringUtils.saveTwoNumber(mAccount.getRecover_yes_profit()));

			/**
			 * 设置优惠卡的 数量
			 */
			int card_num = mAccount.getHongbao() + mAccount.getJiaxi();
			// The badge sums both coupon kinds, e.g. 2 hongbao plus 3 jiaxi shows 5. It is only
			// visible while the sum is positive.
			if (card_num > 0) {
				mCardNumTv.setText(String.valueOf(card_num));
				mCardNumTv.setVisibility(View.VISIBLE);
			} else {
				mCardNumTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 发送请求
	 */
	private void sendPost() {

		// This request shows the progress dialog. Both callbacks dismiss it, and
		// sendPostMemberSafe shows none.
		progressShow();
		// url， 传送的类型
		Map<String, String> paramsMap = StringUtils.getParamMap(
				"get_user_info", true);
		// "account" selects balance, profit and coupon data. sendPostMemberSafe posts to the same
		// url with "safe_level" instead.
		paramsMap.put("type", "account");

		// The values are read back out of the map, so getParamMap must already have put user_id,
		// time and q in it. They are passed to getParams in this fixed order: type, user_id, time,
		// q.
		RequestParams params = ParamsUtils.getParams(paramsMap,
				new String[] { paramsMap.get("type"),
						paramsMap.get("user_id"),
						paramsMap.get("time"),
						paramsMap.get("q") });
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.portal.example/mobile/get_user_info/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						// Error handling goes through ExceptionUtil, which hands a message to the
						// callback below, and the callback only logs it.
						ExceptionUtil.handleException(mContext, error,
								new IExceptionCallBack() {
									@Override
									public void exceptionCallBack(
											Throwable throwable, String errorMsg) {
										PrintLog.e("sendPost", errorMsg);
									}
								});
						progressDismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						// A null from clearStringSpace takes the request_load_error toast branch
						// below instead of JSON parsing.
						String result = StringUtils
								.clearStringSpace(resultInfo.result);
						if (result != null) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject
										.optString("error_code");
								// Success is decided by the code ending in "200", not by equality.
								// Any other code is turned into a message by
								// ResultCode.getInstance and shown as a toast.
								if (code.endsWith("200")) {
									String data = StringUtils
											.clearStringSpace(jsonObject
													.optString("data"));

									// When data is null, parsing and storing are skipped, but
									// setAccountValue still runs and shows whatever mAccount
									// already held.
									if (data != null) {

										// Replaces the current account wholesale, so fields the
										// reply lacks get fastjson's defaults instead of keeping
										// older values.
										mAccount = JSON.parseObject(data,
												Account.class);

										// Only a parsed, non-null account is stored, which lets
										// getMemberAccount read it back on a later onRestart
										// without a request.
										if (mAccount != null) {
											// 存储到数据表
											mAccountDao.saveAndDelAll(mAccount,
													mContext);
										}
									}
									// 设置值
									setAccountValue();

								} else {
									ToastUtils
											.showShort(
													mContext,
													ResultCode
															.getInstance(code));
								}
							} catch (Exception e) {
								// Any parse or storage exception is only logged with the raw
								// reply. The user sees no toast, and the text views keep their
								// previous values.
								e.printStackTrace();
								PrintLog.e("MemberActivity-sendPost", "数据解析出错： "+ result);
							}
						} else {
							ToastUtils.showShort(mContext,
									R.string.request_load_error);
						}
						// Placed after the try/catch so the progress dialog from progressShow
						// closes even when parsing throws. onFailure closes it as well.
						progressDismiss();
					}
				});
	}

	/**
	 * 从数据库获得账户，然后显示
	 */
	private void getMemberAccount() {
		// 获得用户账户
		mAccount = mAccountDao.findAccount(this);
		// 设置到控件上
		setAccountValue();
	}
	/**
	 * 获得会员安全信息
	 */
	private void getMemberSafe() {
		// Reads the cached level for the current user id. If nothing is stored, mMemberSafe is
		// null and setSafeValue leaves the text as it is.
		mMemberSafe = mMemberSafeDao.findMemberSafeById(this,
				MApplication.mMember.getUser_id());
		setSafeValue();
	}

	/**
	 * 发送请求
	 */
	private void sendPostMemberSafe() {

		// url， 传送的类型
		Map<String, String> paramsMap = StringUtils.getParamMap(
				"get_user_info", true);
		// Same endpoint and signing as sendPost; only this type value differs.
		paramsMap.put("type", "safe_level");

		RequestParams params = ParamsUtils.getParams(paramsMap,
				new String[] { paramsMap.get("type"),
						paramsMap.get("user_id"),
						paramsMap.get("time"),
						paramsMap.get("q") });
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.portal.example/mobile/get_user_info/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						// No progressDismiss here, because this request never calls progressShow.
						ExceptionUtil.handleException(mContext, error,
								new IExceptionCallBack() {
									@Override
									public void exceptionCallBack(
											Throwable throwable, String errorMsg) {
										PrintLog.e("sendPostMemberSafe",
												errorMsg);
									}
								});
					}

					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						String result = StringUtils
								.clearStringSpace(resultInfo.result);
						if (result != null) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject
										.optString("error_code");
								if (code.endsWith("200")) {
									String data = StringUtils
											.clearStringSpace(jsonObject
													.optString("data"));

									if (data != null) {
										// The user id is set from the current member before
										// saving, because getMemberSafe looks the record up by
										// that id.
										mMemberSafe = JSON.parseObject(data,
												MemberSafe.class);
										mMemberSafe.setUser_id(MApplication.mMember
												.getUser_id());
										// 存储到表
										mMemberSafeDao.saveAndDelAll(
												mMemberSafe, mContext);
										// 设置到控件上
										setSafeValue();
										}
								} else {
									ToastUtils
											.showShort(
													mContext,
													ResultCode
															.getInstance(code));
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e("MemberActivity-sendPostMemberSafe",
										"数据解析出错： " + result);
							}
						} else {
							ToastUtils.showShort(mContext,
									R.string.request_load_error);
						}

					}
				});
	}

	/**
	 * 设置安全等级
	 */
	private void setSafeValue() {
		// Guards against the case where neither the store nor the network has supplied a level
		// yet.
		if (mMemberSafe != null) {
			mAccountSafeLeveTv.setText(mMemberSafe.getLevel());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right_two:
			// Toggles the popup. It is shown when it was never built or is hidden, and dismissed
			// when it is showing.
			if (mPopupWindow == null || !mPopupWindow.isShowing()) {
				// mPopView is null only before the first build. After that the same window is
				// reused, so initPopupWindowView runs at most once.
				if (mPopView == null) {
					initPopupWindowView();
				}
				mPopupWindow.showAsDropDown(mPopupWindowParent);
			} else {
				mPopupWindow.dismiss();
			}
			break;

		case R.id.fengxuan_iv:
			// 法律声明
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(StrConstans.WEBVIEW_URL,
					"https://www.portal.example/legal/index.html?q=sync_login_wap");
			intent.putExtra(StrConstans.WEBVIEW_TITLE, "法律声明");
			startActivity(intent);

			break;

		case R.id.home_recharge_money:
			// Popup item. Starting recharge is deferred to the toOpenHuifuCallback that
			// HuifuListener invokes, so nothing opens unless that callback runs; the popup is
			// closed only then.
			HuifuListener.setHuifuInterAndHuifu(mContext,
					new HuifuIncepter() {
						@Override
						public void toOpenHuifuCallback() {
							// 跳转到充值界面
							Intent intent = new Intent(
									MemberActivity.this,
									RechargeActivity.class);
							startActivity(intent);
							dismiss();
						}
					});
			
			break;

		case R.id.home_cash_money:
			//级联验证汇付，银行卡
			HuifuListener.setHuifuInterAndHuifu(mContext, new HuifuIncepter() {
				@Override
				public void toOpenHuifuCallback() {
					BankListener.setBankInterAndBank(mContext, new BankIncepter() {
						@Override
						public void toBankCallback() {
							// 跳转到提现界面
							Intent intent = new Intent(MemberActivity.this,
									CashActivity.class);
							startActivity(intent);
							dismiss();
						}
					});
				}
			});
			
			break;

		case R.id.home_security:

			// Popup item. It opens through BaseWebViewActivity.start with a localized title and
			// closes the popup straight away, since there is no check to wait for.
			BaseWebViewActivity.start(this,
					"https://www.portal.example/mechanism/index.html", getString(R.string.security_title));
			dismiss();
			break;

		case R.id.home_about:
			// 关于
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			dismiss();
			break;

		case R.id.acount_money_ly:// 账户明细
			Intent accountIntent = new Intent(this, MemberAccountActivity.class);
			startActivity(accountIntent);
			break;

		case R.id.account_loan_ly:
			// 我的交易
			Intent tradeIntent = new Intent(this, MemberTradeActivity.class);
			startActivity(tradeIntent);
			break;
		case R.id.account_profit_ly:
			// 我的回款
			Intent paymentIntent = new Intent(this, MemberPaymentActivity.class);
			startActivity(paymentIntent);
			break;

		case R.id.account_cardcoupons_ly:
			// 优惠卡
			Intent cardCouponsIntent = new Intent(this, CardCouponsActivity.class);
			// Both counts fall back to 0 when neither the network nor the store has filled
			// mAccount yet, so the coupon screen never receives missing extras.
			cardCouponsIntent.putExtra("member_hongbao_num", mAccount != null ? mAccount.getHongbao() : 0);// 红包
			cardCouponsIntent.putExtra("member_jiaxi_num", mAccount != null ? mAccount.getJiaxi() : 0);// 加息券
			startActivity(cardCouponsIntent);
			break;

		case R.id.account_inviation_layout:
			// 邀请好友
			Intent invitationIntent = new Intent(this, InvitationActivity.class);
			
			// The user id is prefixed with "reg_invite" before encoding, e.g. user id 42 encodes
			// the bytes of "reg_invite42", on one line and escaped for the URL.
			byte[] inviteBytes = Base64.encode(("reg_invite" + MApplication.mMember
					.getUser_id()).getBytes(), Base64.NO_WRAP);
			// Uri.encode escapes the '+', '/' and '=' characters that Base64 output may contain,
			// so the code survives as a single query value.
			String inviteCode = Uri.encode(new String(inviteBytes));
			String url = "https://www.portal.example/?user&q=invite_qr&u=" + inviteCode;
			// InvitationActivity receives the url, the page title and a second title for its
			// record view, all under StrConstans keys.
			invitationIntent.putExtra(StrConstans.WEBVIEW_URL, url);
			invitationIntent.putExtra(StrConstans.WEBVIEW_TITLE,
					getString(R.string.account_invitation));
			invitationIntent.putExtra(StrConstans.WEBVIEW_RECORD,
					getString(R.string.account_invitation_record));
			startActivity(invitationIntent);
			break;

		case R.id.account_safe_ly:
			Intent safeIntent = new Intent(this, MemberSafeActivity.class);
			startActivity(safeIntent);
			break;
		case R.id.account_gesture_pass_ly:
			// 手势密码
			Intent gestureIntent = new Intent(this, GestureModifyActivity.class);
			startActivity(gestureIntent);
			break;
		case R.id.account_login_pass_ly:
			Intent modifyPassIntent = new Intent(this, MemberModifyPassActivity.class);
			startActivity(modifyPassIntent);
			break;
		case R.id.account_apay_ly:
			// 验证汇付后跳转
			HuifuListener.setHuifuInterAndHuifu(this,
					new HuifuIncepter() {
						@Override
						public void toOpenHuifuCallback() {
							// 汇付授权管理
							Intent huifuIntent = new Intent(mContext,
									MemberHuifuActivity.class);
							mContext.startActivity(huifuIntent);
						}
					});
			break;
		default:
			break;
		}
	}

	// 隐藏弹出菜单
	private void dismiss() {
		// Called from popup item handlers; the null check lets it run even if the popup was never
		// built.
		if (mPopupWindow != null && mPopupWindow.isShowing()) // 不为空且可见
		{
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Inflates home_more_pop, routes its four items to this activity's onClick, and wraps the view
	 * in a window that fills the screen in both directions.
	 */
	private void initPopupWindowView() {
		// 获取自定义布局文件的视图
		mPopView = getLayoutInflater().inflate(R.layout.home_more_pop, null);
		// 为其控件绑定事件
		mRechargeTv = (TextView) mPopView.findViewById(R.id.home_recharge_money);
		mCashTv = (TextView) mPopView.findViewById(R.id.home_cash_money);
		mSecurityTv = (TextView) mPopView.findViewById(R.id.home_security);
		mAboutTv = (TextView) mPopView.findViewById(R.id.home_about);

		mRechargeTv.setOnClickListener(this);
		mCashTv.setOnClickListener(this);
		mSecurityTv.setOnClickListener(this);
		mAboutTv.setOnClickListener(this);

		// 创建弹出对话框
		mPopupWindow = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 这样设置就会响应back 键
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Together with the background drawable, these settings let touches outside the window and
		// the back key close the popup rather than reaching the screen beneath.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);

		// The popup covers the whole screen, so a tap on this dark area is the visible way to
		// close it without choosing an item.
		mPopView.findViewById(R.id.linear_dark).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopupWindow != null && mPopupWindow.isShowing()) // 不为空且可见
						{
							mPopupWindow.dismiss();
						}
					}
				});
	}
}
