/*
 * Shows the signed-in member's account-safety screen: a safety score and level sentence, plus
 * verified/unverified marks for real name, bound phone, bank cards and risk assessment. onCreate
 * binds the views, fills the level from the record stored locally by MemberSafeDao, then posts a
 * phone/realname/bankcard status request whose callback updates the marks. onRestart repeats that
 * request and also refetches the safety level, but only when MApplication.m_safe_redown_data was
 * set, and then clears the flag. Clicks either finish, open the bank card or assessment screens,
 * or log out by clearing the global member, stored preferences and the MemberDao table.
 */
package com.selrenix.shop.activity.member.safe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.member.safe.bank.MemberBankListActivity;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPingguActivity;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPinggujieguActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.dao.MemberSafeDao;
import com.selrenix.shop.iface.HuifuIncepter;
import com.selrenix.shop.iface.HuifuListener;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.MemberSafe;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.SPUtils;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description：安全界面
 */
public class MemberSafeActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mLeftBtn;
	private TextView mTitleTv;
	private Button mLogoutBtn;

	// 信息更改区域
	private TextView mSafeLeveFenTv;
	/**
	 * Receives an HTML-built sentence from setSafeValue rather than plain text.
	 */
	private TextView mSafeLeveTv;
	/**
	 * Mark icons start in their layout state and are only ever switched to member_safe_real_ok
	 * here, never back.
	 */
	private ImageView mRealNameIv;
	private ImageView mBangPhoneIv;
	private ImageView mBangCarIv;
	private ImageView mPingguIv;

	private TextView mRealNameTv;
	private TextView mBangPhoneTv;
	private TextView mBangCarTv;
	private TextView mPingguTv;

	private LinearLayout mRealNameLy;
	private LinearLayout mBangPhoneLy;
	private LinearLayout mBangCarLy;
	private LinearLayout mPingguLy;
	// 信息更改区域

	private Context mContext;

	/**
	 * Starts as the locally stored record and is replaced by the parsed server response in
	 * sendPostMemberSafe.
	 */
	private MemberSafe mMemberSafe;
	private MemberSafeDao mMemberSafeDao;
	private MemberDao mMemberDao;

	/**
	 * Last bank card count from the server, forwarded to the bank list screen; it stays 0 until
	 * sendPostReal succeeds.
	 */
	private int mbankcardnums;

	/**
	 * The content view must be set before init() so findViewById resolves, and both DAOs must
	 * exist before getMemberSafe(). At creation the level comes only from the local store; the
	 * server level is fetched only in onRestart.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_safe);
		mContext = this;
		mMemberSafeDao = new MemberSafeDao();
		mMemberDao = new MemberDao();
		init();
		initContent();

		getMemberSafe();
		sendPostReal();
	}

	private void init() {
		mLeftBtn = (Button) findViewById(R.id.left);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		mLogoutBtn = (Button) findViewById(R.id.logout_btn);
		// 信息更改区域
		mSafeLeveFenTv = (TextView) findViewById(R.id.member_safe_leve_fen_tv);
		mSafeLeveTv = (TextView) findViewById(R.id.member_safe_leve_tv);
		mRealNameIv = (ImageView) findViewById(R.id.member_safe_realname_mark_iv);
		mBangPhoneIv = (ImageView) findViewById(R.id.member_safe_bangphone_mark_iv);
		mBangCarIv = (ImageView) findViewById(R.id.member_safe_bangcar_mark_iv);
		mPingguIv = (ImageView) findViewById(R.id.member_safe_pinggu_mark_iv);

		mRealNameTv = (TextView) findViewById(R.id.member_safe_realname_tv);
		mBangPhoneTv = (TextView) findViewById(R.id.member_safe_bangphone_tv);
		mBangCarTv = (TextView) findViewById(R.id.member_safe_bangcar_tv);
		mPingguTv = (TextView) findViewById(R.id.member_safe_pinggu_tv);

		mRealNameLy = (LinearLayout) findViewById(R.id.member_safe_realname_ly);
		mBangPhoneLy = (LinearLayout) findViewById(R.id.member_safe_bangphone_ly);
		mBangCarLy = (LinearLayout) findViewById(R.id.member_safe_bangcar_ly);
		mPingguLy = (LinearLayout) findViewById(R.id.member_safe_pinggu_ly);

		// 信息更改区域

		mLeftBtn.setOnClickListener(this);
		mRealNameLy.setOnClickListener(this);
		mBangPhoneLy.setOnClickListener(this);
		mBangCarLy.setOnClickListener(this);
		mPingguLy.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
	}

	private void initContent() {
		mTitleTv.setText(R.string.member_safe_title);
	}

	/**
	 * Runs on every return to this screen, so an assessment just completed elsewhere shows up
	 * without a new request. The text is always overwritten, but the icon only changes when the
	 * grade is positive.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (MApplication.mMember.getAssess_grade() > 0) {
			mPingguIv.setImageResource(R.drawable.member_safe_real_ok);
		}
		mPingguTv.setText(MApplication.mMember.getAssess_grade_name());
	}

	/**
	 * 得到安全级别
	 */
	private void getMemberSafe() {
		// Looks up the stored record by the current member's user id; when nothing is stored,
		// mMemberSafe stays null and setSafeValue leaves the level views untouched.
		mMemberSafe = mMemberSafeDao.findMemberSafeById(this,
				MApplication.mMember.getUser_id());
		setSafeValue();
	}

	/**
	 * Builds white and red font runs with sizes taken from the t5 and t3 dimensions. The two
	 * branches differ only in the tail: level "高" ends after the level, while any other value,
	 * e.g. "中", appends ",建议立即完善资料".
	 */
	private void setSafeValue() {
		if (mMemberSafe != null) {
			mSafeLeveFenTv.setText(mMemberSafe.getScore());
			if (mMemberSafe.getLevel().equals("高")) {
				mSafeLeveTv.setText(Html
						.fromHtml("<font color='#ffffff' size='"
								+ getResources().getDimension(R.dimen.t5)
								+ "'>您的账户安全等级&#160;</font><font color='#e70012' size='"
								+ getResources().getDimension(R.dimen.t3) + "'>"
								+ mMemberSafe.getLevel()
								+ "</font><font color='#ffffff' size='"
								+ getResources().getDimension(R.dimen.t5)
								+ "'>"));
			} else {
				mSafeLeveTv.setText(Html
						.fromHtml("<font color='#ffffff' size='"
								+ getResources().getDimension(R.dimen.t5)
								+ "'>您的账户安全等级&#160;</font><font color='#e70012' size='"
								+ getResources().getDimension(R.dimen.t3) + "'>"
								+ mMemberSafe.getLevel()
								+ "</font><font color='#ffffff' size='"
								+ getResources().getDimension(R.dimen.t5)
								+ "'>,建议立即完善资料</font>"));
			}
		}
	}

	private void setRealName() {
		mRealNameIv.setImageResource(R.drawable.member_safe_real_ok);
		mRealNameTv.setText("已认证");
	}

	/**
	 * The mobile number is passed through StringUtils.getProtectedMobile before display, not shown
	 * as received.
	 */
	private void setRealPhone(String aMobile) {
		mBangPhoneIv.setImageResource(R.drawable.member_safe_real_ok);
		mBangPhoneTv.setText(StringUtils.getProtectedMobile(aMobile));
	}

	/**
	 * The count is stored even when zero so the bank list always gets the latest value; zero
	 * leaves the mark and text unchanged.
	 */
	private void setRealBangCar(int numCar) {
		mbankcardnums = numCar;
		if (numCar > 0) {
			mBangCarIv.setImageResource(R.drawable.member_safe_real_ok);
			mBangCarTv.setText(numCar + "张");
		}
	}

	/**
	 * The flag is reset before the requests are sent, so each time it is set yields one refresh.
	 */
	protected void onRestart() {
		super.onRestart();
		if (MApplication.m_safe_redown_data) {
			MApplication.m_safe_redown_data = false;
			sendPostMemberSafe();
			sendPostReal();
		}
	}

	/**
	 * 请求会员信息
	 */
	@SuppressWarnings("deprecation")
	private void sendPostReal() {
		// getParamMap supplies the user_id, time and q entries read back below; the array gives
		// ParamsUtils the values in the order type, user_id, time, q.
		Map<String, String> paramsMap = StringUtils.getParamMap(
				"get_user_info", true);
		paramsMap.put("type", "phone_realname_bankcard");
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				"phone_realname_bankcard", paramsMap.get("user_id"),
				paramsMap.get("time"), paramsMap.get("q") });
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/mobile/get_user_info/",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ExceptionUtil.handleException(mContext, error,
								new IExceptionCallBack() {

									@Override
									public void exceptionCallBack(Throwable ex,
											String errInfo) {
										PrintLog.e("sendPostReal", errInfo);
										ToastUtils.showShort(mContext, errInfo);
									}
								});
					}

					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						String result = StringUtils
								.clearStringSpace(resultInfo.result);
						// A null result after clearStringSpace is treated as a failed request and
						// only toasted.
						if (result != null) {
							try {
								JSONObject json = new JSONObject(result);
								String code = json.optString("error_code");
								// Only the exact code "200" is success; any other code is turned
								// into a message through ResultCode.getInstance.
								if (code.equals("200")) {// 请求成功
									String data = StringUtils
											.clearStringSpace(json
													.optString("data"));
									if (data != null) {
										JSONObject dataObject = new JSONObject(data);
										// optInt yields 0 when bankcardnums is missing, so a
										// missing field leaves the card mark off.
										setRealBangCar(dataObject
												.optInt("bankcardnums"));
										String realname = StringUtils
												.clearStringSpace(dataObject
														.optString("realname"));
										// realname is itself a JSON object; optString returns its
										// text, which is parsed again here. Only realname_status
										// equal to 1 marks the name as verified.
										if (realname != null) {
											JSONObject jsonRealName = new JSONObject(
													realname);
											if (jsonRealName
													.optInt("realname_status") == 1) {
												setRealName();
											}
										}

										String phone = StringUtils
												.clearStringSpace(dataObject
														.optString("phone"));
										// phone is a nested object holding both phone_status and
										// the number; the number is shown only when the status is
										// 1.
										if (phone != null) {
											JSONObject jsonPhone = new JSONObject(
													phone);
											if (jsonPhone
													.optInt("phone_status") == 1) {
												setRealPhone(jsonPhone
														.optString("phone"));
											}
										}
									} else {
										ToastUtils.showShort(mContext,
												R.string.data_load_error);
										// 后台返回数据为空
									}
								} else {
									ToastUtils.showShort(mContext,
											ResultCode.getInstance(code));
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e(
										"MemberSafeActivity-sendPostReal",
										"数据解析出错： "
												+ result);
							}
						} else {
							ToastUtils.showShort(mContext,
									R.string.request_load_error);
						}
					}
				});
	}

	/**
	 * 请求会员信息
	 */
	@SuppressWarnings("deprecation")
	private void sendPostMemberSafe() {
		Map<String, String> paramsMap = StringUtils.getParamMap(
				"get_user_info", true);
		// Same endpoint as sendPostReal but asks for the safe_level type; the signature array
		// reads the type back from the map.
		paramsMap.put("type", "safe_level");
		RequestParams params = ParamsUtils.getParams(paramsMap, new String[] {
				paramsMap.get("type"), paramsMap.get("user_id"),
				paramsMap.get("time"), paramsMap.get("q") });
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://www.mall.example/mobile/get_user_info/",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ExceptionUtil.handleException(mContext, error,
								new IExceptionCallBack() {

									@Override
									public void exceptionCallBack(Throwable ex,
											String errInfo) {
										PrintLog.e("sendPostMemberSafe",
												errInfo);
										ToastUtils.showShort(mContext, errInfo);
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
								String code = jsonObject.optString("error_code");
								if (code.endsWith("200")) {// 请求成功
									String data = StringUtils
											.clearStringSpace(jsonObject
													.optString("data"));
									if (data != null) {
										// The parsed record is stamped with the current user id
										// and saved through saveAndDelAll, so the next
										// getMemberSafe in a new instance reads this server copy.
										mMemberSafe = JSON.parseObject(data,
												MemberSafe.class);
										mMemberSafe.setUser_id(MApplication.mMember
												.getUser_id());
										mMemberSafeDao
												.saveAndDelAll(mMemberSafe,
														mContext);
										setSafeValue();
									} else {
										ToastUtils.showShort(mContext,
												R.string.data_load_error);
										// 后台返回数据为空
									}
								} else {
									ToastUtils.showShort(mContext,
											ResultCode.getInstance(code));
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e(
										"MemberSafeActivity-sendPostMemberSafe",
										"数据解析出错： "
												+ result);
							}
						} else {
							ToastUtils.showShort(mContext,
									R.string.request_load_error);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.member_safe_realname_ly:
			// The callback is empty, so tapping the real-name row has no effect beyond what
			// setHuifuInterAndHuifu itself does.
			HuifuListener.setHuifuInterAndHuifu(this, new HuifuIncepter() {

				@Override
				public void toOpenHuifuCallback() {
				}
			});
			break;
		case R.id.member_safe_bangcar_ly:
			// The bank list opens only from the HuifuIncepter callback and receives the count last
			// stored by setRealBangCar.
			HuifuListener.setHuifuInterAndHuifu(this, new HuifuIncepter() {

				@Override
				public void toOpenHuifuCallback() {
					Intent intent = new Intent(mContext, MemberBankListActivity.class);
					intent.putExtra("bankcardnums", mbankcardnums);
					startActivity(intent);
				}
			});
			break;
		case R.id.member_safe_pinggu_ly:
			// Same grade test as onResume: a positive assessment grade opens the result screen,
			// otherwise the assessment itself.
			if (MApplication.mMember.getAssess_grade() > 0) {
				Intent intent = new Intent(this, MemberPinggujieguActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MemberPingguActivity.class);
				startActivity(intent);
			}

			break;
		// Logout clears the global member, the stored member id, gesture flag and member_type
		// preferences, and the MemberDao table, then closes this screen.
		case R.id.logout_btn:
			MApplication.mMember = null;
			SPUtils.create(this).put(MemberConstans.MEMBER_ID, null);
			SPUtils.create(mContext).put(MemberConstans.IS_SET_GESTURE,
					null);
			mMemberDao.delAll(this);
			SPUtils.create(mContext).put("member_type",
					null);
			finish();
			break;
		default:
			break;
		}
	}
}
