/*
 * Runs a timed red-envelope grab game inside one activity that swaps three layouts in and out of
 * rootLy: a countdown page before a round, the falling-envelope page during it, and a result page
 * after it. init asks the server for the round status. A running round builds hongBaoList from the
 * returned money and plays a countdown animation. After that, dropThread posts one message per
 * envelope to MyHandler, which adds, fades and removes ImageViews on the UI thread. Taps add each
 * envelope's money to qHbMoney, and when the drop ends the total is posted to the server, with a
 * retry dialog on failure. hongBaoList, locationMap and qHbMoney are shared between handler
 * messages and click listeners, while isBackAllowed gates the back key.
 */
package com.selrenix.shop.activity.hongbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.member.invitation.InvitationPresenter;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.constans.hongbao.HongBaoConstant;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.hongbao.HongBao;
import com.selrenix.shop.model.hongbao.HongBaoMoney;
import com.selrenix.shop.model.hongbao.HongBaoVO;
import com.selrenix.shop.model.hongbao.LocationVO;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.TimerUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.utils.hongbao.ApplaudAnimationListener;
import com.selrenix.shop.utils.hongbao.ApplaudAnimationUtils;
import com.selrenix.shop.utils.hongbao.CreateHongBao;
import com.selrenix.shop.utils.hongbao.CreateXYUtils;
import com.selrenix.shop.utils.hongbao.HongBaoDialogUtils;
import com.selrenix.shop.utils.hongbao.HongBaoDiaologListener;
import com.selrenix.shop.utils.hongbao.HongbaoTimer;
import com.selrenix.shop.utils.hongbao.HongbaoTimerListener;
import com.selrenix.shop.view.gesture.common.AppUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements Runnable so the activity itself is the body of dropThread; run must only start after
 * hongBaoList has been set by the status request.
 */
public class HongBaoActivity extends BaseActivity implements Runnable, View.OnClickListener{
	
	private Context mContext;
	
	private Animation applaudAnimation;
	
	/**
	 * Envelope pictures picked at random for each dropped view; getRandomHongBaoImgs reads the
	 * length each time, so adding an entry widens the range by itself.
	 */
	private int[] hongbaoImgsId = new int[]{
			R.drawable.qiang_hongbao,
			R.drawable.qiang_hongbao2,
			R.drawable.qiang_hongbao3,
			R.drawable.qiang_hongbao4};
	/**
	 * Image swapped onto an envelope that was not tapped in time, shortly before it is removed.
	 */
	private int taoPaoImgsId = R.drawable.taopao_hongbao;
	
	/**
	 * order counts down the pre-round animation: starting at 3 it plays steps 3, 2, 1 and 0, and
	 * the drop starts once it reaches -1. randomCount is only passed through to
	 * CreateXYUtils.getRandomXY.
	 */
	private int screenW,
		screenH,
		imgW, imgH,	//图片宽高
		order = 3,	//开抢倒计时
		randomCount = 0;
	
	private Thread dropThread;
	/**
	 * Created in init on the UI thread, so messages sent from dropThread are handled there and may
	 * touch views.
	 */
	private MyHandler mHandler;
	
	/**
	 * Set to false only when a round opens, and onKeyDown swallows the back key while it is false;
	 * the end of the drop and every error path set it back to true.
	 */
	private boolean isBackAllowed = true;
	
	private LinearLayout rootLy, failLy, successLy;
	private AbsoluteLayout hongBaoly;
	private ImageView orderIv, applaudIv;
	
	private ImageView t1Iv, t2Iv, t3Iv, gifView;
	private TextView downTimeTv, hongBaoCountTv, qhongBaoMoneyTv, qhongBaoCountTv;
	private Button backBtn, shareBtn;
	public Button hongbaoResultBtn, back2Btn;
	
	/**
	 * One entry per envelope to drop, built by CreateHongBao.createHongbao from the server money.
	 * The drop index i is both the index into this list and the key in locationMap.
	 */
	private List<HongBaoVO> hongBaoList;
	
	/**
	 * Placement and click state of each envelope on screen, keyed by drop index; this class only
	 * reads and removes entries, and hands the map to CreateXYUtils.getRandomXY.
	 */
	private Map<Integer, LocationVO> locationMap = new HashMap<Integer, LocationVO>();
	
	private HongbaoTimer hongbaoTimer;
	
	/**
	 * Running total of tapped money for the round. sendMoneyPost sends it, and the result page and
	 * share text show it; the result handler may reset it to 0.
	 */
	private double qHbMoney;
	
	/** 再次提交的次数，超过3次不再提交*/
	private int againCount;
	
	/**
	 * Created once together with the popup in initPopupWindow and refilled by setPopValue on every
	 * list request.
	 */
	private HongbaoPopAdapter adapter;
	private PopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_hong_bao);
		
		init();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Forwards activity results to UMShareAPI, which the share started from onClick relies on.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private void init(){
		// 屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must exist before sendQianHongBaoPost runs, because its callbacks post to it.
		mHandler = new MyHandler();
		mContext = this;
		rootLy = (LinearLayout)findViewById(R.id.root_ly);
		
		// Screen size in pixels drives both the envelope size in initStart and the popup size in
		// initPopupWindow.
		screenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		
	
		//初始化分享回调
		if(mPresenter == null){
			// Used later for the install check and the share action in onClick.
			mPresenter = new InvitationPresenter();
		}
		
		// Which page appears first depends entirely on this request's answer.
		sendQianHongBaoPost();
	}
	
	private InvitationPresenter mPresenter;
	
	
	/**
	 * Binds the in-round page and sizes each envelope as a square, so that mCol columns fit across
	 * the screen with an offset margin on each side and distance_W gaps between columns. For
	 * example, with screenW 1080 px, offset 30 px, mCol 4 and distance_W 20 px: (1080 - 60 - 3 *
	 * 20) / 4 = 240 px. A new dropThread is made every time this page is built, because a Thread
	 * can only be started once.
	 */
	private void initStart(View view){
		hongBaoly = (AbsoluteLayout)view.findViewById(R.id.hongbao_ly);
		orderIv = (ImageView)view.findViewById(R.id.order_iv);
		applaudIv = (ImageView)view.findViewById(R.id.applaud_animation_iv);
		hongBaoCountTv = (TextView)view.findViewById(R.id.hongBao_count_tv);
		applaudAnimation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation);
		int distance_W = AppUtil.dip2px(this, CreateXYUtils.distanceW),
			offset = AppUtil.dip2px(this, CreateXYUtils.offsetXY);

		imgW = (screenW - offset * 2 - (CreateXYUtils.mCol - 1) * distance_W) / CreateXYUtils.mCol;
		imgH = imgW;
		
		dropThread = new Thread(this);
	}
	
	/**
	 * Binds the countdown page. showDownTime later makes one of the slot images t1Iv to t3Iv
	 * opaque, and the frame animation in adai_gif starts at once.
	 */
	private void initNoStart(View view){
		t1Iv = (ImageView)view.findViewById(R.id.t1_iv);
		t2Iv = (ImageView)view.findViewById(R.id.t2_iv);
		t3Iv = (ImageView)view.findViewById(R.id.t3_iv);
		
		gifView = (ImageView)view.findViewById(R.id.adai_gif);
		// The cast requires the layout to give adai_gif an AnimationDrawable as its image.
		AnimationDrawable animationDrawable = (AnimationDrawable)gifView.getDrawable();
		animationDrawable.start();
		
		downTimeTv = (TextView)view.findViewById(R.id.downTime_tv);
		
		hongbaoResultBtn = (Button) view.findViewById(R.id.hong_bao_result_btn);
		back2Btn = (Button) view.findViewById(R.id.hong_bao_back2_btn);
		hongbaoResultBtn.setOnClickListener(this);
		back2Btn.setOnClickListener(this);
	}
	
	/**
	 * Binds the result page, whose success and fail sections are toggled by showHongBaoEnd.
	 */
	private void initEnd(View view){
		failLy = (LinearLayout)view.findViewById(R.id.q_hong_bao_fail_ly);
		successLy = (LinearLayout)view.findViewById(R.id.q_hong_bao_success_ly);
		qhongBaoMoneyTv = (TextView)view.findViewById(R.id.q_hongbao_money_tv);
		qhongBaoCountTv = (TextView)view.findViewById(R.id.q_hongbao_count_tv);
		shareBtn = (Button)view.findViewById(R.id.hong_bao_share_btn);
		backBtn = (Button)view.findViewById(R.id.hong_bao_back_btn);
		shareBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}
	
	/** 需要传递：<br/><li>
	 * 1.source，app:2；<br/><li>
	 * 2.user_id，用户ID；<br/><li>
	 * 3.time，时间戳<br/><li>
	 * ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝<br/><li>
	 * 返回: data<br/><li>
	 *  status＝4 时返回红包金额money，进入开抢页面；<br/><li>
	 *  其他状态根据服务器时间戳time显示倒计时或活动结束页面
	 *  */
	private void sendQianHongBaoPost(){
		// The values array lists source, user_id, time and q in this order; the other two requests
		// use their own orders, so each array must stay in step with its own request.
		progressShow(R.string.progress_load_message,false);
		Map<String, String> paramsMap = StringUtils.getParamMap("red_envelope_start",true);
		paramsMap.put("source", String.valueOf(2));
		RequestParams params =  ParamsUtils.getParams(paramsMap, new String[]
				{paramsMap.get("source"), paramsMap.get("user_id"),paramsMap.get("time"), paramsMap.get("q") });
		HttpUtils http = HttpUtil.getHttpUtils();
		
		// Every exit path of both callbacks dismisses the progress shown above, and every path
		// that does not open a round sets isBackAllowed so the user can leave.
		http.send(HttpRequest.HttpMethod.POST,"https://www.shop-site.example/mobile/red_envelope_start/",params,new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ExceptionUtil.handleException(mContext, error, new IExceptionCallBack(){
							@Override
							public void exceptionCallBack(Throwable ex,String errInfo) {
								isBackAllowed = true;
								PrintLog.e("HongBaoActivity-sendQianHongBaoPost",errInfo);
								ToastUtils.showShort(mContext, errInfo);
							}});
						progressDismiss();
					}
					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						String result = StringUtils.clearStringSpace(resultInfo.result);
						if (result != null) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// error_code: 200-成功
								if (jsonObject.optString("error_code").endsWith("200")) {
									String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
									if (data != null) {
										HongBaoMoney hongBaoMoney = JSON.parseObject(data, HongBaoMoney.class);
										if(hongBaoMoney != null){
											// A running round turns the money into envelopes and
											// opens the game. Any other status falls back to a
											// countdown page or an ended page, chosen by the
											// server time.
											if(hongBaoMoney.getStatus() == HongBaoConstant.ACTIVITY_ING){//开始页面
												hongBaoList = CreateHongBao.createHongbao(hongBaoMoney.getMoney());
												
												mHandler.sendEmptyMessage(HongBaoConstant.open_index_what);
											}else{//未开始，未结束，和结束页面
												isBackAllowed = true;
												long serverTime = hongBaoMoney.getTime();
												// The fixed end of the whole activity comes from
												// HongBaoConstant. A server time at or past it shows
												// the ended page; otherwise the server time travels
												// in the message Bundle to showDownTime.
												long endTime = TimerUtils.convert2long(HongBaoConstant.ACTIVITY_END_TIME, HongBaoConstant.ACTIVITY_END_TIME_FORMAT);
												
												if(serverTime >= endTime){
													mHandler.sendEmptyMessage(HongBaoConstant.q_hongbao_activity_end);
												}else{
													Message msg = new Message();
													Bundle bundle = new Bundle();
													bundle.putLong("serverTime", serverTime);
													msg.setData(bundle);
													
													msg.what = HongBaoConstant.q_hongbao_no_start;
													mHandler.sendMessage(msg);
												}
												
											}
											
										}else{
											PrintLog.e("HongBaoActivity-sendQianHongBaoPost", "数据解析出错： " + result);
											isBackAllowed = true;
										}
									}else{
										PrintLog.e("HongBaoActivity-sendQianHongBaoPost", "数据解析出错： " + result);
										isBackAllowed = true;
									}
								}else{
									PrintLog.e("HongBaoActivity-sendQianHongBaoPost", "数据解析出错： " + result);
									isBackAllowed = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
								PrintLog.e("HongBaoActivity-sendQianHongBaoPost", "数据解析出错： " + result);
								isBackAllowed = true;
							}
						} else {
							ToastUtils.showShort(mContext,R.string.request_load_error);
							isBackAllowed = true;
						}
						progressDismiss();
					}});
	}
	
	/**
	 * 活动结束请求
	 */
	private void sendMoneyPost(){
		// Reports the round total. A running status in the answer goes straight to the result
		// page. Any other status sets againCount to 4, so the result handler zeroes the shown
		// money. A network failure posts q_hongbao_end_fail, which offers a retry.
		progressShow(R.string.progress_load_message,false);
		Map<String, String> paramsMap = StringUtils.getParamMap("red_envelope_end",true);
		paramsMap.put("money", String.valueOf(qHbMoney));
		paramsMap.put("source", String.valueOf(2));
		RequestParams params =  ParamsUtils.getParams(paramsMap, new String[]
				{ paramsMap.get("source"),paramsMap.get("money"),paramsMap.get("user_id"),paramsMap.get("time"), paramsMap.get("q") });
		
		HttpUtils http = HttpUtil.getHttpUtils();
		
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop-site.example/mobile/red_envelope_end/",params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ExceptionUtil.handleException(mContext, error, new IExceptionCallBack(){
					@Override
					public void exceptionCallBack(Throwable ex,String errInfo) {
						PrintLog.e("HongBaoActivity-sendMoneyPost",errInfo);
						ToastUtils.showShort(mContext, errInfo);
						mHandler.sendEmptyMessage(HongBaoConstant.q_hongbao_end_fail);
					}});
				progressDismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String result = StringUtils.clearStringSpace(resultInfo.result);
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// error_code: 200-成功
						String code = jsonObject.optString("error_code");
						if (code.endsWith("200")) {
							String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
							if (data != null) {
								
								HongBaoMoney hongBaoMoney = JSON.parseObject(data, HongBaoMoney.class);
								
								if(hongBaoMoney != null){
									int status = hongBaoMoney.getStatus();
									
									if(status == HongBaoConstant.ACTIVITY_ING){//所有红包金额成功领取，可以进入最终页面
										mHandler.sendEmptyMessage(HongBaoConstant.q_hongbao_end_success);
									}else {//其他状态不再重试，进入结束页面
										// 4 is above the retry limit of 3, so
										// q_hongbao_end_success resets qHbMoney and againCount
										// before the page is shown.
										againCount = 4;
										mHandler.sendEmptyMessage(HongBaoConstant.q_hongbao_end_success);
										
										PrintLog.d("HongBaoActivity-sendMoneyPost-desc", hongBaoMoney.getDesc());
									}
									
								}else{
									PrintLog.e("HongBaoActivity-sendMoneyPost", "数据解析出错： " + result);
								}
							}else{
								PrintLog.e("HongBaoActivity-sendMoneyPost", "数据解析出错： " + result);
							}
							
						} else {
							// A failing error_code only shows a toast, and only when ResultCode
							// knows the code; no page change or retry follows.
							if(ResultCode.getInstance(code) != null){
								ToastUtils.showShort(mContext, ResultCode.getInstance(code));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("HongBaoActivity-sendMoneyPost", "数据解析出错： " + result);
					}

				} else {
					ToastUtils.showShort(mContext,R.string.request_load_error);
				}
				progressDismiss();
			}
			
		});
	}
	
	/**
	 * 点击结果按钮，显示popwindow
	 * 1.user_id，用户ID
	 * 2.time，时间戳
	 */
	private void sendHongbaoListPost(final View v){
		// Fetches the user's won envelopes for the popup; v is only used to anchor the popup once
		// the answer arrives.
		progressShow(R.string.progress_load_message,false);
		Map<String, String> paramsMap = StringUtils.getParamMap("red_envelope_mygift",true);
		RequestParams params =  ParamsUtils.getParams(paramsMap, new String[]
				{paramsMap.get("user_id"),paramsMap.get("time"), paramsMap.get("q") });
		HttpUtils http = HttpUtil.getHttpUtils();
		
		http.send(HttpRequest.HttpMethod.POST, "https://www.shop-site.example/mobile/red_envelope_mygift/", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ExceptionUtil.handleException(mContext, error, new IExceptionCallBack(){
					@Override
					public void exceptionCallBack(Throwable ex,String errInfo) {
						PrintLog.e("HongBaoActivity-sendHongbaoListPost",errInfo);
						ToastUtils.showShort(mContext, errInfo);
					}});
				progressDismiss();
			}
			@Override
			public void onSuccess(ResponseInfo<String> resultInfo) {
				String result = StringUtils.clearStringSpace(resultInfo.result);
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// error_code: 200-成功
						String code = jsonObject.optString("error_code");
						if (code.endsWith("200")) {
							String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
							if (data != null) {
								JSONObject dataObject = new JSONObject(data);
								String list = StringUtils.clearStringSpace(dataObject.optString("list"));
								List<HongBao> hongBaoList = null;
								// A missing list leaves this local hongBaoList (not the field)
								// null, which setPopValue shows as an empty list.
								if(list != null){
									hongBaoList = JSON.parseArray(list, HongBao.class);
								}
								
								setPopValue(hongBaoList, v);
							}else{
								PrintLog.e("HongBaoActivity-sendHongbaoListPost", "数据解析出错： " + result);
							}
							
						} else {
							if(ResultCode.getInstance(code) != null){
								ToastUtils.showShort(mContext, ResultCode.getInstance(code));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						PrintLog.e("HongBaoActivity-sendHongbaoListPost", "数据解析出错： " + result);
					}

				} else {
					ToastUtils.showShort(mContext,R.string.request_load_error);
				}
				progressDismiss();
			}
			
		});
	}
	
	@Override
	public void run() {
		
		
		// Runs on dropThread. For each envelope it waits add_index_delay and then asks the handler
		// to show index i, so with n envelopes the last one appears after n waits. Once all are
		// posted, q_hongbao_end follows after q_hongbao_end_delay. Any exception, such as size()
		// on a null hongBaoList, ends the drop and re-enables back.
		try {
			int length = hongBaoList.size();
			for(int i = 0; i < length; i++){
				//每隔200毫秒掉一个红包
				try {	
					Log.d("run", i + "");
					// An interrupt only cuts this wait short; the loop still posts every index.
					Thread.sleep(HongBaoConstant.add_index_delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("addIndex", i);
				msg.setData(data);
				msg.what = HongBaoConstant.add_index_what;
				mHandler.sendMessage(msg);
			}
			
			// Taps made during this delay still add to qHbMoney, because the total is only read
			// when sendMoneyPost runs.
			mHandler.sendEmptyMessageDelayed(HongBaoConstant.q_hongbao_end,HongBaoConstant.q_hongbao_end_delay);
			
		} catch (Exception e) {
			isBackAllowed = true;
		}
	}
	
	/**
	 * Plays one countdown step for the current order value. The listener then decrements order and
	 * either requests the next step through the handler or, past 0, hides the countdown image and
	 * starts the drop. Starting from 3, this plays four steps.
	 */
	private void startOrderAnimation(){
		ApplaudAnimationUtils.startAnimation(orderIv, order, new ApplaudAnimationListener() {

			@Override
			public void onAnimationEndCallback() {
				order--;
				if(order > -1){
					mHandler.sendEmptyMessage(HongBaoConstant.start_animation_what);
				}else{
					orderIv.setVisibility(View.GONE);
					dropThread.start();
					
				}
				
			}
		}, this);
	}
	
	/**
	 * Adds envelope addIndex at a random spot and schedules its timeout. getRandomXY returns x and
	 * y, and a 0 in either is taken as no placement: the view is then not added, no timeout is
	 * scheduled, and back is re-enabled.
	 */
	private void createView(int addIndex){
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(getRandomHongBaoImgs());
		imageView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		int[] xy = CreateXYUtils.getRandomXY(addIndex,imageView, screenH, screenW, imgH, imgW, 
				randomCount, locationMap, this);
		int locationX = xy[0];
		int locationY = xy[1];
		
		if(locationX != 0 && locationY != 0){
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(imgW, imgH, locationX, locationY);
			imageView.setLayoutParams(params);
			hongBaoly.addView(imageView);
			// The listener keeps addIndex, so a tap maps to the same hongBaoList entry and
			// locationMap key.
			imageView.setOnClickListener(new HongBaoClickListener(addIndex));
			
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("modifyIndex", addIndex);
			msg.setData(data);
			msg.what = HongBaoConstant.modify_index_what;
			// After remove_index_delay, modifyView checks the envelope; a tap before then takes
			// precedence.
			mHandler.sendMessageDelayed(msg, HongBaoConstant.remove_index_delay);
		}else{
			Log.d("xy", locationX + ", " + locationY);
			Log.d("getRandomXY", "抢红包取坐标有问题！");
			isBackAllowed = true;
		}
	}
	
	/**
	 * First timeout step for an untapped envelope: it disables the view, shows taoPaoImgsId, then
	 * schedules removeNoClickView. Tapped or already removed envelopes are left alone, because the
	 * click path schedules its own removal.
	 */
	private void modifyView(int removeIndex){
		LocationVO location = locationMap.get(removeIndex);
		if(location != null && !location.isClick()){
			ImageView view = (ImageView) location.getView();
			view.setEnabled(false);
			view.setImageResource(taoPaoImgsId);
			
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("removeIndex", removeIndex);
			msg.setData(data);
			msg.what = HongBaoConstant.remove_index_noclick_what;
			mHandler.sendMessageDelayed(msg, HongBaoConstant.remove_index_noclick_delay);
		}
	}
	
	/**
	 * Second timeout step; the isClick check keeps it from removing an envelope that was tapped
	 * after being faded.
	 */
	private void removeNoClickView(int removeIndex){
		LocationVO location = locationMap.get(removeIndex);
		
		if(location != null && !location.isClick()){
			hongBaoly.removeView(location.getView());
			locationMap.remove(removeIndex);
		}
		
	}
	
	/**
	 * Removal scheduled by a tap. The map entry goes along with the view, so later messages for
	 * this index find nothing.
	 */
	private void removeClickView(int removeIndex){
		LocationVO location = locationMap.get(removeIndex);
		
		if(location != null && location.isClick()){
			hongBaoly.removeView(location.getView());
			locationMap.remove(removeIndex);
		}
	}
	
	/**
	 * Math.random is in [0, 1), so with four images the product stays below 4 and the cast yields
	 * 0 to 3; for example, 0.8 * 4 = 3.2 gives index 3.
	 */
	private int getRandomHongBaoImgs(){
		int min = 0,
		max = hongbaoImgsId.length;
		return hongbaoImgsId[(int)(min + (Math.random() * (max - min)))];
	}
	
	/**
	 * Replaces whatever rootLy holds with one of the three pages, checking the flags in the order
	 * start, not started, ended, and binds that page's views into the fields. Fields of pages not
	 * shown keep pointing at views from earlier inflations.
	 */
	private void addStatusHongBaoView(boolean isStart, boolean isNostart, boolean isEnd){
		rootLy.removeAllViews();
		View view = null;
		if(isStart){
			view = getLayoutInflater().inflate(R.layout.q_hong_bao_start, rootLy, false);
			initStart(view);
		}else if(isNostart){
			view = getLayoutInflater().inflate(R.layout.q_hong_bao_no_start, rootLy, false);
			initNoStart(view);
		}else if(isEnd){
			view = getLayoutInflater().inflate(R.layout.q_hong_bao_end, rootLy, false);
			initEnd(view);
		}
		
		rootLy.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Each flag sets its section independently, so both sections or neither may be visible.
	 */
	private void showHongBaoEnd(boolean issuccess, boolean isfail){
		if(issuccess){
			successLy.setVisibility(View.VISIBLE);
		}else{
			successLy.setVisibility(View.GONE);
		}
		
		if(isfail){
			failLy.setVisibility(View.VISIBLE);
		}else{
			failLy.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示距离下一场开抢的倒计时，或活动已结束
	 */
	private void showDownTime(long serverTime, boolean isActivityEnd){
		// Counts down to the next slot at 11:00, 17:00 or 23:00 of the server's day and highlights
		// that slot's image. serverTime is used as seconds: it is multiplied by 1000 to format the
		// day, and differences go to startDownTimer, which multiplies by 1000 again. For example,
		// at 14:00 the time falls between the 11:00 and 17:00 marks, so t2Iv is highlighted and
		// 10800 seconds are counted down.
		if(isActivityEnd){
			downTimeTv.setText("活动已结束");
		}else{
			String serverTimeStr = TimerUtils.getSimpleDate(serverTime * 1000, "yyyy-MM-dd");
			// A server day earlier than the first hardcoded day is moved forward to it, so the
			// countdown targets that day's first slot.
			if(TimerUtils.convert2long("2015-11-09", "yyyy-MM-dd") > TimerUtils.convert2long(serverTimeStr, "yyyy-MM-dd")){
				serverTimeStr = "2015-11-09";
			}
			
			long time11 = TimerUtils.convert2long( serverTimeStr + " 11:00", "yyyy-MM-dd HH:mm");
			long time17 = TimerUtils.convert2long( serverTimeStr + " 17:00", "yyyy-MM-dd HH:mm");
			long time23 = TimerUtils.convert2long( serverTimeStr + " 23:00", "yyyy-MM-dd HH:mm");
			
			if(serverTime < time11){
				downTimeTv.setText(TimerUtils.convertTime((time11 - serverTime)));
				t1Iv.setAlpha(1f);
				startDownTimer((time11 - serverTime), downTimeTv);
			}else if(serverTime >= time11 && serverTime < time17){
				downTimeTv.setText(TimerUtils.convertTime((time17 - serverTime)));
				t2Iv.setAlpha(1f);
				startDownTimer((time17 - serverTime), downTimeTv);
			}else if(serverTime >= time17 && serverTime < time23){
				downTimeTv.setText(TimerUtils.convertTime((time23 - serverTime)));
				t3Iv.setAlpha(1f);
				startDownTimer((time23 - serverTime), downTimeTv);
			}else if(serverTime >= time23){//当天场次已结束，倒计时到次日11点
				// After the last slot, each hardcoded day maps to the next day's first slot. The
				// last listed day and any unlisted day keep 0, so the check below fails and no
				// countdown starts, leaving the layout's text in place.
				long time_next_11 = 0;
				if(serverTimeStr.equals("2015-11-09")){
					time_next_11 = TimerUtils.convert2long("2015-11-10 11:00", "yyyy-MM-dd HH:mm");
				}else if(serverTimeStr.equals("2015-11-10")){
					time_next_11 = TimerUtils.convert2long("2015-11-11 11:00", "yyyy-MM-dd HH:mm");
				}else if(serverTimeStr.equals("2015-11-11")){
					time_next_11 = TimerUtils.convert2long("2015-11-12 11:00", "yyyy-MM-dd HH:mm");
				}else if(serverTimeStr.equals("2015-11-12")){
					time_next_11 = TimerUtils.convert2long("2015-11-13 11:00", "yyyy-MM-dd HH:mm");
				}else if(serverTimeStr.equals("2015-11-13")){
					//最后一天已选全部结束了
				}
				
				if(time_next_11 - serverTime > 0){
					downTimeTv.setText(TimerUtils.convertTime((time_next_11 - serverTime)));
					t1Iv.setAlpha(1f);
					startDownTimer((time_next_11 - serverTime), downTimeTv);
				}
			}
		}
	}
	
	/**
	 * Ticks every second for downTime seconds on downTimeTv. When it finishes, the status is
	 * requested again, so the page is rebuilt from whatever the server reports then.
	 */
	private void startDownTimer(long downTime, TextView downTimeTv){
		hongbaoTimer = new HongbaoTimer(downTime * 1000, 1000, downTimeTv, new HongbaoTimerListener() {
			
			@Override
			public void timerOnFinishCallback() {
				sendQianHongBaoPost();
			}
		});
		
		hongbaoTimer.start();
	}
	
	/**
	 * hongBaoCountTv belongs to the in-round page, which rootLy no longer holds, but the field
	 * still refers to it and keeps its last count text.
	 */
	private void showQiangHongBaoMoney(){
		qhongBaoCountTv.setText("恭喜您抢到了" + hongBaoCountTv.getText() + "个红包");
		qhongBaoMoneyTv.setText("获得" + qHbMoney + "元奖励");
	}
	
	/**
	 * Retrying bumps againCount and resends the total, so each further failure comes back through
	 * q_hongbao_end_fail. After the fourth retry fails, againCount is 4 and the result page is
	 * shown. Giving up only resets the counter; no page change follows.
	 */
	private void showAgainDialog(){
		new HongBaoDialogUtils(this, new HongBaoDiaologListener(){

			@Override
			public void onRetry() {
				againCount++;
				sendMoneyPost();
			}

			@Override
			public void onGiveUp() {
				againCount = 0;
			}
			
		}).showAgainDialog();
	}
	
	/**
	 * Tap handler for one envelope, bound to its drop index.
	 */
	private class HongBaoClickListener implements View.OnClickListener{
		
		private int removeIndex;
		
		public HongBaoClickListener(int addIndex) {
			super();
			removeIndex = addIndex;
		}

		@Override
		public void onClick(View view) {
			LocationVO location = locationMap.get(removeIndex);
			
			// The index always lies within hongBaoList, because it came from the loop over that
			// list in run.
			HongBaoVO hongBaoVO = hongBaoList.get(removeIndex);
			
			if(location != null && hongBaoVO != null){
				// Envelopes with money of 0 or less ignore taps and simply time out.
				if(hongBaoVO.getMoney() > 0){
					// Each tap gets its own player, released when the sound finishes.
					MediaPlayer player = MediaPlayer.create(mContext, R.raw.hongbao);
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					player.start();
					
					// Marking the location clicked steers the pending timeout messages away from
					// it and leaves removal to removeClickView.
					location.setClick(true);
					location.getView().setEnabled(false);
					
					ApplaudAnimationUtils.applaudStartAnimation(applaudIv, applaudAnimation);

					// The count text is parsed back as an int, so it must hold digits. One-digit
					// counts are padded: "05" becomes 6 and is shown as "06", while 10 is shown as
					// "10".
					int num = Integer.valueOf(hongBaoCountTv.getText().toString()) + 1;
					if(num <= 9){
						hongBaoCountTv.setText("0" + num);
					}else{
						hongBaoCountTv.setText("" + num);
					}
					
					// The running total goes through StringUtils.saveTwoNumber and back to a
					// double, so it is stored in that formatted form.
					qHbMoney = StringUtils.strToDouble(StringUtils.saveTwoNumber((qHbMoney + hongBaoVO.getMoney())));
					
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("removeIndex", removeIndex);
					msg.setData(data);
					msg.what = HongBaoConstant.remove_index_click_what;
					mHandler.sendMessageDelayed(msg, HongBaoConstant.remove_index_click_delay);
					
				}
				
			}
			
		}
	}
	
	/**
	 * Runs every step on the UI thread. A round flows through open_index_what, then
	 * start_animation_what once per countdown step, then add_index_what per envelope, with modify,
	 * noclick and click removals as timeouts and taps occur. It ends with q_hongbao_end, followed
	 * by q_hongbao_end_success or q_hongbao_end_fail.
	 */
	@SuppressLint("HandlerLeak") 
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			switch (msg.what) {
			case HongBaoConstant.open_index_what:
				// Back stays blocked from here until the drop ends or an error occurs.
				isBackAllowed = false;
				addStatusHongBaoView(true, false, false);
				mHandler.sendEmptyMessage(HongBaoConstant.start_animation_what);
				break;
			case HongBaoConstant.start_animation_what:
				startOrderAnimation();
				break;
			case HongBaoConstant.add_index_what:
				createView(data.getInt("addIndex"));
				break;
			case HongBaoConstant.modify_index_what:
				modifyView(data.getInt("modifyIndex"));
				break;
			case HongBaoConstant.remove_index_noclick_what:
				removeNoClickView(data.getInt("removeIndex"));
				break;
			case HongBaoConstant.remove_index_click_what:
				removeClickView(data.getInt("removeIndex"));
				break;
			case HongBaoConstant.q_hongbao_end:
				sendMoneyPost();
				// Back is allowed again as soon as the total is sent, before the answer arrives.
				isBackAllowed = true;
				break;
			case HongBaoConstant.q_hongbao_end_success:{
				addStatusHongBaoView(false, false, true);
				
				// A nonzero total shows the success section. More than three failed retries, or a
				// non-running status from sendMoneyPost, first zero the total and the counter
				// while still showing the success section. A zero total shows the fail section.
				if(qHbMoney != 0){
					if(againCount > 3){
						qHbMoney = 0;
						againCount = 0;
					}
					showHongBaoEnd(true, false);
				}else{
					showHongBaoEnd(false, true);
				}
				showQiangHongBaoMoney();
				break;
			}
			case HongBaoConstant.q_hongbao_end_fail:
				// An againCount above 3 stops offering retries and goes straight to the result
				// page.
				if(againCount > 3){
					mHandler.sendEmptyMessage(HongBaoConstant.q_hongbao_end_success);
				}else{
					showAgainDialog();
				}
				break;
			case HongBaoConstant.q_hongbao_no_start:{
				addStatusHongBaoView(false, true, false);
				
				long serverTime = data.getLong("serverTime");
				showDownTime(serverTime, false);
				break;
			}
			case HongBaoConstant.q_hongbao_activity_end:{
				// The ended case reuses the not-started page with a fixed message; the 0 time is
				// never read on that path.
				addStatusHongBaoView(false, true, false);
				showDownTime(0, true);
				break;
			}
				
			default:
				break;
			}
		}
	}
	
	/** 点击结果响应：【初始化PopupWindow，设置适配器】
	 */
	private void initPopupWindow(View v){
		// Built once and shown later by setPopValue. Its size is the screen minus d2 on each side
		// horizontally and minus d2 plus d4 vertically; with d2 = 20 px and screenW 1080, the
		// width is 1040.
		View popView = getLayoutInflater().inflate(R.layout.q_hong_bao_pop, rootLy, false);
		
		// getDimension is already in pixels
		int popW = screenW - 2 * (int) this.getResources().getDimension(R.dimen.d2),
			popH = screenH - (int) (this.getResources().getDimension(R.dimen.d2) + 
					this.getResources().getDimension(R.dimen.d4));
		// The final false makes the popup not focusable; popCloseBtn closes it through onClick.
		popupWindow = new PopupWindow(popView, popW,
				popH, false);
		
		Button popCloseBtn = (Button)popView.findViewById(R.id.hong_bao_pop_close_btn);
		popCloseBtn.setOnClickListener(this);
		
		ListView popListView = (ListView) popView.findViewById(R.id.pop_list);
		// The empty view appears whenever setPopValue leaves the adapter empty.
		popListView.setEmptyView(popView.findViewById(R.id.pop_empty_ly));
		adapter = new HongbaoPopAdapter(this, getLayoutInflater());
		popListView.setAdapter(adapter);
	}
	
	/** 设置值：【调用适配器，显示popwindow】
	 */
	private void setPopValue(List<HongBao> hongBaoList,View v){
		// Clearing before adding keeps repeated result requests from stacking entries. Showing is
		// skipped once the activity is finishing.
		adapter.clear();
		
		if(hongBaoList != null){
			for(HongBao hongBao : hongBaoList){
				adapter.add(hongBao);
			}
		}
		adapter.notifyDataSetChanged();
		
		if(!isFinishing()){
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves the page buttons and the popup close button, switched on view id.
		switch (v.getId()) {
		case R.id.hong_bao_share_btn:{
			// Sharing is only offered when mPresenter.isWxInstall passes, and the text embeds the
			// current qHbMoney.
			if(!mPresenter.isWxInstall(this)){
				ToastUtils.showShort(this, getString(R.string.wx_not_install));
			}else{
				UMWeb umWeb = new UMWeb("https://www.shop-site.example/download/index.html");
				UMImage image = new UMImage(this, "https://www.shop-site.example/dyweb/dythemes/new/images/ic_launcher.png");
				umWeb.setThumb(image);
				umWeb.setDescription("我在乐购网准点抢现金中抢到了" + qHbMoney + "元,想抢你也来！");
				
				mPresenter.sharePlatform(this, SHARE_MEDIA.WEIXIN_CIRCLE, umWeb);
			}
			break;
		}
		case R.id.hong_bao_back_btn:
			finish();
			break;
		case R.id.hong_bao_result_btn:
			// The popup is built on first use and reused, while the list is fetched again on every
			// press.
			if(popupWindow == null){
				initPopupWindow(v);
			}
			sendHongbaoListPost(v);
			break;
		case R.id.hong_bao_back2_btn:
			finish();
			break;
		case R.id.hong_bao_pop_close_btn:
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its finish callback cannot request the status again after the
		// activity is gone.
		if(hongbaoTimer != null){
			hongbaoTimer.cancel();
			hongbaoTimer = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false while back is not allowed drops the key, so a running round cannot be
		// left this way.
		if(keyCode == KeyEvent.KEYCODE_BACK && !isBackAllowed){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
