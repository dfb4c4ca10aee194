/*
 * Shows the details of one project identified by the "borrow_nid" intent extra: a three-tab pager
 * of fragments built by TenderInfoAdapter, a back button, a risk image that opens a web page, and
 * an invest button. The invest button starts disabled and is switched on only through
 * updateLoanBtn(), which reads mBorrow; this class reads mBorrow and info but never assigns them.
 * A click on the button chains login, assessment and account-opening checks through nested
 * callbacks. It then compares the member's assessment grade with the project's minimum and either
 * opens TenderInfoInvestActivity, asks the server whether the user is new, or shows a dialog from
 * showAlert().
 */
package com.selrenix.shop.activity.tender.info;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPingguActivity;
import com.selrenix.shop.activity.tender.info.invest.TenderInfoInvestActivity;
import com.selrenix.shop.activity.webview.WebViewActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.constans.StrConstans;
import com.selrenix.shop.iface.HuifuIncepter;
import com.selrenix.shop.iface.HuifuListener;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.iface.LoginIncepter;
import com.selrenix.shop.iface.LoginListener;
import com.selrenix.shop.iface.PingguIncepter;
import com.selrenix.shop.iface.PingguListener;
import com.selrenix.shop.model.Borrow;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.SPUtils;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.view.PageIndicator.TabPageIndicator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

import org.json.JSONObject;

/******************************
 *
 * @描述 项目详情页.
 *
 ******************************/
public class TenderInfoActivity extends BaseActivity implements View.OnClickListener {
	
	/**ViewPager*/
	private ViewPager mViewPager;
	/**PageIndicator*/
	private TabPageIndicator mIndicator;
	/**TenderInfoAdapter*/
	private TenderInfoAdapter mAdapter;
	
	/** 标题标识符 */
	private String[] mTitleA = { "基本信息", "借款详情", "投资记录"};
	
	/**立即投资*/
	private Button mLoanBtn;
	/**项目基本信息*/
	public Borrow mBorrow;
	/**返回*/
	private Button mLeftBtn;
	/**标题*/
	private TextView mTitleTv;
	
	/**项目nid*/
	private String mBorrowNid;
	
	/**引用*/
	private Context mContext;
	/**风险保障*/
	private ImageView mFengxuanIv;
	/**评估不足时的提示信息*/
	public String info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is kept so the anonymous callbacks created in onClick, sendNewPost and
		// showAlert can reach the activity.
		mContext = this;
		
		setContentView(R.layout.tender_info);
		
		// The nid must be read before init(), because init() passes it to the adapter, which hands
		// it to each fragment as its "borrow_nid" argument; a missing extra gives null.
		mBorrowNid = this.getIntent().getStringExtra("borrow_nid");
		
		init();
		
		initContent();
	}
	
	/****************************************
	 * 功能描述：初始化控件
	 *****************************************/
	private void init(){	
		
		mLeftBtn = (Button) findViewById(R.id.left);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		
		mFengxuanIv = (ImageView) findViewById(R.id.fengxuan_iv);
		
		mIndicator = (TabPageIndicator)findViewById(R.id.indicator);
		mViewPager = (ViewPager)findViewById(R.id.pager);
		
		// The adapter is built from mTitleA, so the array's order fixes the tab order, and each
		// entry must match one of the three titles TenderInfoAdapter recognises.
		mAdapter = new TenderInfoAdapter(getSupportFragmentManager(), mTitleA, mBorrowNid);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		// Keeps one page on each side of the current tab alive.
		mViewPager.setOffscreenPageLimit(1);
		
		mLoanBtn = (Button) findViewById(R.id.loan_btn);
		
		mLeftBtn.setOnClickListener(this);
		mLoanBtn.setOnClickListener(this);
		mFengxuanIv.setOnClickListener(this);
	}
	
	/****************************************
	 * 功能描述：初始化加载数据
	 *****************************************/
	private void initContent(){
		mTitleTv.setText(R.string.tender_info_title);
		// The button stays disabled here. updateLoanBtn() is the only place that enables it, and updateLoanBtn()
		// needs mBorrow, so no click reaches the invest flow before mBorrow is set.
		mLoanBtn.setEnabled(false);
		// c4 is the same greyed-out color updateLoanBtn uses for the disabled state; it switches
		// to c5 when enabling.
		mLoanBtn.setBackgroundColor(getResources().getColor(R.color.c4));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		/**点击返回*/
		case R.id.left:
			this.finish();
			break;
		/**风险保障*/
		case R.id.fengxuan_iv:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(StrConstans.WEBVIEW_URL, "https://www.p2p-lending.example/legal/index.html?q=sync_login_wap");
			intent.putExtra(StrConstans.WEBVIEW_TITLE, "法律声明");
			this.startActivity(intent);
			break;
		/**点击立即投资*/
		case R.id.loan_btn:
			// Each step runs only inside the previous check's callback: login first, then
			// assessment via PingguListener, then account opening via HuifuListener; when each
			// callback fires is decided by those listener classes.
			LoginListener.setLoginInterAndLogin(this, new LoginIncepter() {
				@Override
				public void toLoginCallback() {
					//登录成功后判断评估状态
					PingguListener.setPingguInterAndPinggu(mContext, new PingguIncepter() {
						@Override
						public void toPingguCallback() {
							//评估通过后判断开户状态
							HuifuListener.setHuifuInterAndHuifu(mContext, new HuifuIncepter() {
								// Inside this callback the member's assess grade is compared with
								// the project's star_user_low; for example grade 3 against a
								// minimum of 4 fails. On failure an assess_num above 0 shows the
								// "pinggu" dialog, and 0 shows the "chakan" dialog.
								@Override
								public void toOpenHuifuCallback() {
									//判断用户评估等级是否达到项目要求
									if(MApplication.mMember.getAssess_grade()>=mBorrow.getStar_user_low()){//项目用户风险等级
										// 判断是否新手项目
										if (mBorrow.getBorrow_new_status() == 1) {
											// 判断是否新用户
											String member_type  = SPUtils.create(getApplicationContext()).get("member_type");
											// A null member_type, where nothing has been cached
											// yet, is treated like "new_member", so the server is
											// asked via sendNewPost(). Only another cached value
											// such as "old_member" shows the toast without a
											// request.
											if(member_type == null || member_type.equals("new_member")){
												// 新手用户，向后台确认后进行投资
												sendNewPost();  
											}else{
												// 老用户弹出提示
												ToastUtils.showLong(mContext, "尊敬的老用户，您需移步其他项目哦~");
											}
										} else {
											//不是新手项目
											Intent intent = new Intent(TenderInfoActivity.this, TenderInfoInvestActivity.class);
											// A project that is not for beginners skips the
											// new-user check and passes the whole Borrow as a
											// Serializable extra under "borrow", the same key
											// sendNewPost uses.
											Bundle bundle = new Bundle();
											bundle.putSerializable("borrow", mBorrow);
											intent.putExtras(bundle);
											TenderInfoActivity.this.startActivity(intent);
										}
									}else{
										//低于项目要求
										if (MApplication.mMember.getAssess_num() > 0) {
											//弹出提示框：权限不足
											showAlert(info + ",您可重新评估后进行投资", "重新评估", "pinggu");
										} else {//浏览其他项目
											// Passes info unchanged as the dialog title, whereas
											// the "pinggu" branch appends the re-assessment hint
											// to it.
											showAlert(info, "浏览其他项目", "chakan");
										}
									}
								}
							});
						}
					});
				}
			});
			break;
		}
	}

	/****************************************
	 * 功能描述：已经满标或正在招标
	 *****************************************/
	public void updateLoanBtn(){
		// The button is enabled only when both hold: the waiting amount is above 0 and the status
		// nid equals "loan". For example wait 5000 with status "loan" enables it with color c5,
		// while wait 0 or any other status disables it with c4.
		String borrowStatus = mBorrow.getBorrow_status_nid();
		//待还为0，或者不是招标中，置灰去投资
		if(mBorrow.getBorrow_account_wait() <= 0 || !borrowStatus.equals("loan")){
			mLoanBtn.setEnabled(false);
			mLoanBtn.setBackgroundColor(getResources().getColor(R.color.c4));
		}else{
			mLoanBtn.setEnabled(true);
			mLoanBtn.setBackgroundColor(getResources().getColor(R.color.c5));
		}
		
	}
	
	/****************************************
	 * 功能描述：发送检查用户状态请求
	 *****************************************/
	private void sendNewPost() {
		//展示进度条
		progressShow();
		
		Map<String, String> map = StringUtils.getParamMap("check_user_new", true);
		// String.valueOf turns a null nid into the text "null" rather than throwing.
		map.put("borrow_nid", String.valueOf(mBorrowNid));
		
		// The values under "user_id", "time" and "q" of the map are handed to
		// ParamsUtils.getParams as a separate array alongside the map itself.
		RequestParams params = ParamsUtils.getParams(map, new String[]{map.get("user_id"), map.get("time"), map.get("q")});
		HttpUtils http = HttpUtil.getHttpUtils();
		// The progress shown at the start is dismissed on both outcomes: after exception handling
		// in onFailure and first thing in onSuccess.
		http.send(HttpRequest.HttpMethod.POST, "https://www.p2p-lending.example/mobile/check_user_new/", params, new RequestCallBack<String>() {
					/** 数据请求异常回调  */
					@Override
					public void onFailure(HttpException exception, String errorMsg) {
						ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {
							@Override
							public void exceptionCallBack(Throwable error, String msg) {
								PrintLog.e("sendPost", msg);
							}
						});
						
						// Dismissing here closes the progress indicator for a failed request as
						// well.
						progressDismiss();
					}

					/** 数据请求成功回调  */
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDismiss();
						
						// A null from clearStringSpace is treated the same as a request error in
						// the else branch below.
						String result = StringUtils.clearStringSpace(responseInfo.result);
						if (result != null) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.optString("error_code");
								// Only error_code "200" is parsed further; any other code is
								// turned into a message by ResultCode.getInstance.
								if (code.equals("200")) {
									String userInfo = StringUtils.clearStringSpace(jsonObject.optString("data"));
									// "data" is itself a JSON string that is parsed a second time;
									// optInt yields 0 when "invest_num" is absent, so a missing
									// count is taken as a new user.
									if (userInfo != null) {
										//解析
										int invest_num  = new JSONObject(userInfo).optInt("invest_num");
										//大于0是老用户
										if(invest_num == 0){
											// The answer is cached in member_type, so a later
											// click on a beginner project shows the toast without
											// a request once "old_member" is stored, while
											// "new_member" still goes through sendNewPost each
											// time.
											SPUtils.create(getApplicationContext()).put("member_type", "new_member");
											Intent intent = new Intent(TenderInfoActivity.this, TenderInfoInvestActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("borrow", mBorrow);
											intent.putExtras(bundle);
											TenderInfoActivity.this.startActivity(intent);
										}else{
											SPUtils.create(getApplicationContext()).put("member_type", "old_member");
											ToastUtils.showLong(mContext, "尊敬的老用户，您需移步其他项目哦~");
										}
									} else {
										ToastUtils.showShort(mContext, R.string.data_load_error);
									}
								} else {
									//失败提示由 ResultCode 给出
									ToastUtils.showShort(mContext, ResultCode.getInstance(code));
								}
							} catch (Exception e) {
								// A malformed body or an unparsable data field ends here with a
								// logged copy of the raw result and a generic toast.
								e.printStackTrace();
								PrintLog.e("TenderInfoBaseFragment-sendPost", "数据解析出错： " + result);
								ToastUtils.showShort(mContext, R.string.request_load_error);
							}
						} else {
							ToastUtils.showShort(mContext, R.string.request_load_error);
						}
					}

				});
	}
	
	/**
	 * 描述：自定义弹出框  标题，按钮，前往连接
	 * */
	private void showAlert(String title, String btn, final String type) {
		// The del_dialog layout is reused: dialog_title_tv shows title, del_btn gets the btn text
		// and runs the type action, and delete_icon_iv only closes.
		View dialogView = getLayoutInflater().inflate(R.layout.del_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(dialogView);
		TextView mDialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title_tv);
		mDialogTitle.setText(title);
		Button sureBtn = (Button) dialogView.findViewById(R.id.del_btn);
		sureBtn.setText(btn);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "pinggu" opens MemberPingguActivity and "chakan" closes this activity; any other
				// type only dismisses the dialog.
				if (type.equals("pinggu")) {//重新评估
					Intent intent = new Intent(mContext, MemberPingguActivity.class);
					mContext.startActivity(intent);
				} else if (type.equals("chakan")){
					TenderInfoActivity.this.finish();
				}				
				dialog.dismiss();
			}
		});
		// 取消
		dialogView.findViewById(R.id.delete_icon_iv).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
		android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		dialog.getWindow().setAttributes(lp);

		// Outside touches and the back key are both disabled, so the dialog closes only through
		// its two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
}
