/*
 * Loads and shows the details of one borrow, identified by the "borrow_nid" fragment argument. The
 * first time the fragment becomes visible, it posts a get_borrow_info request. The "data" object
 * in the reply is parsed into a Borrow with fastjson and then drives every widget in a layout that
 * is inflated once and cached. The host must be a TenderInfoActivity: the fragment writes the
 * loaded Borrow and a risk-condition text into it and calls updateLoanBtn so the activity's button
 * matches. For open ("loan") borrows, a MyTimer counts down on the time label; it is replaced on
 * each redraw and cancelled in onDestroy.
 */
package com.selrenix.shop.activity.tender.info.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseFragment;
import com.selrenix.shop.activity.tender.info.TenderInfoActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Borrow;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.MyTimer;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.TimerUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.view.RoundProgressBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the cached root view and its child widgets between onCreateView calls, so they keep their
 * content when the view is shown again.
 */
public class TenderInfoBaseFragment extends BaseFragment{
	private Context mContext;
	
	private View mRootView;
	
	/**
	 * Stays true until a reply reaches onSuccess, and each visible hint re-sends the request while
	 * it is true. A network failure goes to onFailure and leaves it true, so showing the page
	 * again retries.
	 */
	private boolean minit=true;
	
	private ImageView mNewbie_mark_iv;
	private TextView mTenderNameTv;
	private TextView mTenderNumTv;
	private RoundProgressBar mProgressBar;
	private ImageView mLoanYwIv;
	private TextView mTenderMoneyTv;
	private TextView mTenderProfitTv;
	private TextView mTenderLoanTv;
	private TextView mTenderSmoneyTv;
	private TextView mTenderRepayTv;
	private TextView mTenderPeoTv;
	private TextView mTenderTimeTv;
	private RatingBar mRatingBar;
	private TextView fx_info_tv;
	
	private Borrow mBorrow;
	/**
	 * Holds the single countdown writing to mTenderTimeTv; setValue cancels the old one before
	 * starting a new one.
	 */
	private MyTimer myTimer;
	
	private String mBorrowNid;
	
	private TenderInfoActivity mTenderInfoActivity;
		
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=activity;
		mTenderInfoActivity=(TenderInfoActivity)activity;
		mBorrowNid=getArguments().getString("borrow_nid");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and all findViewById lookups happen only once; later calls return the same
		// view tree with the same field references.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.tender_info_base, container, false);
			mNewbie_mark_iv = (ImageView)mRootView.findViewById(R.id.newbie_mark_iv);
			mTenderNameTv = (TextView) mRootView.findViewById(R.id.tender_name_tv);
			mTenderNumTv = (TextView) mRootView.findViewById(R.id.tender_num_tv);
			mProgressBar = (RoundProgressBar) mRootView.findViewById(R.id.loan_pro_rb);
			mLoanYwIv = (ImageView) mRootView.findViewById(R.id.loan_yw_iv);
			mTenderMoneyTv = (TextView) mRootView.findViewById(R.id.tender_money_tv);
			mTenderProfitTv = (TextView) mRootView.findViewById(R.id.tender_profit_tv);
			mTenderLoanTv = (TextView) mRootView.findViewById(R.id.tender_loan_tv);
			mTenderSmoneyTv = (TextView) mRootView.findViewById(R.id.tender_smoney_tv);
			mTenderRepayTv = (TextView) mRootView.findViewById(R.id.tender_repaytype_tv);
			mTenderPeoTv = (TextView) mRootView.findViewById(R.id.tender_peopel_tv);
			mTenderTimeTv = (TextView) mRootView.findViewById(R.id.tender_time_tv);
			mRatingBar=(RatingBar)mRootView.findViewById(R.id.fx_ratingbar);
			fx_info_tv=(TextView)mRootView.findViewById(R.id.fx_info_tv);
		}
		// Detach the cached root view from its previous parent before reusing it
		ViewGroup p = (ViewGroup) mRootView.getParent();
		if (p != null) {
			p.removeView(mRootView);
		}
		return mRootView;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && minit) {
			sendPost();
		}
	}
	
	
	private void sendPost(){
		progressShow();
		// The signature array passed to ParamsUtils lists borrow_nid, then the map's "time" and
		// "q" entries, in that order.
		Map<String, String> paramMap = StringUtils.getParamMap("get_borrow_info", false);
		paramMap.put("borrow_nid", String.valueOf(mBorrowNid));
		
		RequestParams requestParams= ParamsUtils.getParams(paramMap, new String[]{String.valueOf(mBorrowNid),paramMap.get("time"),paramMap.get("q")});
		HttpUtils httpUtils=HttpUtil.getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop-api.example/mobile/get_borrow_info/", requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
				ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {
					@Override
					public void exceptionCallBack(Throwable e, String errorMsg) {
						PrintLog.e("sendPost", errorMsg);
						ToastUtils.showShort(mContext, errorMsg);
					}
				});
				progressCancel();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null result from clearStringSpace is treated the same as a failed request.
				String resultStr = StringUtils.clearStringSpace(responseInfo.result);
				if(resultStr != null){
					LogUtils.e(resultStr);
					try{
						JSONObject jsonObject = new JSONObject(resultStr);
						String errorCodeStr = jsonObject.optString("error_code");
						// Only error_code "200" counts as success; any other code is turned into a
						// message by ResultCode and shown as a toast.
						if(errorCodeStr.equals("200")){
							String dataStr=StringUtils.clearStringSpace(jsonObject.optString("data"));
							if(dataStr != null){
								mBorrow = JSON.parseObject(dataStr,Borrow.class);
								
								// The activity's mBorrow is assigned before updateLoanBtn() so that
								// updateLoanBtn() sees the borrow just loaded.
								mTenderInfoActivity.mBorrow=mBorrow;
								mTenderInfoActivity.updateLoanBtn();
							}else {
								ToastUtils.showShort(mContext, R.string.data_load_error);
							}
							// Runs even when "data" is missing; setValue then redraws whatever
							// mBorrow already holds, or does nothing if it is still null.
							setValue();
						}else {
							ToastUtils.showShort(mContext, ResultCode.getInstance(errorCodeStr));
						}
					}catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("TenderInfoBaseFragment-sendPost", "数据解析出错： "+resultStr);
						ToastUtils.showShort(mContext, R.string.request_load_error);
					}
				}else {
					ToastUtils.showShort(mContext, R.string.request_load_error);
				}
				// These steps run after every reply, including error codes and parse failures, so
				// no reply of any kind triggers an automatic retry.
				progressCancel();
				minit=false;
			}
		});
	}
	
	/**
	 * Copies mBorrow into the widgets; it returns without change while mBorrow is null.
	 */
	private void setValue(){
		if(mBorrow!=null){
			mTenderNameTv.setText(mBorrow.getName());
			
			final String type=mBorrow.getBorrow_type();
			Drawable leftDraw=null;
			// Any borrow type other than the four listed leaves leftDraw null, which removes the
			// left icon from the name label.
			if(type.equals("credit")){
				leftDraw=getResources().getDrawable(R.drawable.home_credit_icon);
			}else if(type.equals("vouch")){
				leftDraw=getResources().getDrawable(R.drawable.home_guarantee_icon);
			}else if(type.equals("pawn")){
				leftDraw=getResources().getDrawable(R.drawable.home_mortgage_icon);
			}else if(type.equals("impawn")){
				leftDraw=getResources().getDrawable(R.drawable.home_zhiya_icon);
			}		
			// The newbie mark is only ever made visible here and is never hidden again.
			if(mBorrow.getBorrow_new_status() == 1){
				mNewbie_mark_iv.setVisibility(View.VISIBLE);
			}
			mTenderNameTv.setCompoundDrawablesWithIntrinsicBounds(leftDraw, null, null, null);
			
			mTenderNumTv.setText(String.format(getString(R.string.tender_base_info_tender_num),mBorrow.getBorrow_nid()));
			
			// Amounts of 10000 or more are shown in units of ten thousand using integer division,
			// so 25000 shows 2 and 19999 shows 1; smaller amounts are shown in full.
			if(mBorrow.getAccount()>=10000){
				mTenderMoneyTv.setText(String.format(getString(R.string.tender_base_info_tender_money_w_unit),String.valueOf((int)(mBorrow.getAccount())/10000)));
			}else{
				mTenderMoneyTv.setText(String.format(getString(R.string.tender_base_info_tender_money_y_unit),String.valueOf(mBorrow.getAccount())));
			}
			// Commas in the rate description become plus signs, so "10,2" is shown as "10+2".
			String rate=mBorrow.getBorrow_describe().replace(",", "+");
			mTenderProfitTv.setText(rate);
			mTenderLoanTv.setText(mBorrow.getBorrow_period() + mBorrow.getBorrow_period_name());
			mTenderSmoneyTv.setText(String.format(getString(R.string.tender_base_info_tender_smoney_unit_unit),String.valueOf((int)mBorrow.getBorrow_account_wait())));
			mTenderRepayTv.setText(mBorrow.getStyle_title());
			mTenderPeoTv.setText(String.format(getString(R.string.tender_base_info_tender_people_unit),mBorrow.getTender_times()));
			
			// The order of the checks matters. "pre_loan" wins first. Then the deadline is
			// compared with the server's system_time, not the device clock. Only an open "loan"
			// borrow gets a live countdown, and every other status past these checks shows the
			// closed message.
			if(mBorrow.getBorrow_status_nid().equals("pre_loan")){
				mTenderTimeTv.setText("项目招标即将开始");
			}else if((mBorrow.getBorrow_end_time()-mBorrow.getSystem_time())<0){
				mTenderTimeTv.setText("项目招标已截止");
			}else{
				if(mBorrow.getBorrow_status_nid().equals("loan")){
					mTenderTimeTv.setText(TimerUtils.convertTime(mBorrow.getBorrow_end_time()-mBorrow.getSystem_time()));
					if(myTimer!=null){
						myTimer.cancel();
					}
					// Both times are in seconds, so the remaining time is scaled to milliseconds
					// with 1000 ms ticks: end 1000 and system 400 give 600 s, which becomes 600000
					// ms.
					myTimer=new MyTimer((mBorrow.getBorrow_end_time()-mBorrow.getSystem_time())*1000L,1000L,mTenderTimeTv);
					myTimer.start();
				}else{
					mTenderTimeTv.setText("项目招标已截止");
				}
			}
			// The cast drops the fractional part, so a scale of 87.6 draws 87.
			int progress=(int) mBorrow.getBorrow_account_scale();
			// "loan" and "full" show the progress ring. Other statuses show a status image
			// instead, and a status not listed below keeps whatever image the view already had.
			if(mBorrow.getBorrow_status_nid().equals("loan") || mBorrow.getBorrow_status_nid().equals("full")){
				mProgressBar.setVisibility(View.VISIBLE);
				mLoanYwIv.setVisibility(View.GONE);
				mProgressBar.setProgress(progress, mProgressBar);
			}else{
				mLoanYwIv.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				if(mBorrow.getBorrow_status_nid().equals("repay")){
					mLoanYwIv.setImageResource(R.drawable.tender_repayment);
				}else if(mBorrow.getBorrow_status_nid().equals("repay_yes")){
					mLoanYwIv.setImageResource(R.drawable.tender_repayment_finish);
				}else if(mBorrow.getBorrow_status_nid().equals("pre_loan")){
					mLoanYwIv.setImageResource(R.drawable.cb_tender);
				}
			}
			String info=info(mBorrow.getStar_user_low());
			mRatingBar.setRating(mBorrow.getStar_level());
			fx_info_tv.setText(info);
			// The same text is stored on the activity so it can use it outside this fragment.
			mTenderInfoActivity.info=info;
		}
	}
	
	/**
	 * Builds the risk-condition text from the lowest user level. 30 or more appends one quoted
	 * label, 20 up to 30 appends two, and below 20 appends three. For example, 25 gives two
	 * labels, and NaN fails every test and returns the base text alone.
	 */
	private String info(float level){
		String str="该项目投资人条件为风险承受能力";
		if(level>=30){
			str=str+"\"积极型\"";
		}else if(level<30&&level>=20){
			str=str+"\"稳健型\" \"积极型\"";
		}else if(level<20){
			str=str+"\"保守型\" \"稳健型\" \"积极型\"";
		}
		return str;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(myTimer!=null){
			myTimer.cancel();
			myTimer=null;
		}
	}
	
}
