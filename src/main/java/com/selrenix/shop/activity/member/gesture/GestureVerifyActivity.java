/*
 * Shows a gesture-pattern unlock screen for the member whose id is kept in shared preferences,
 * with the expected pattern taken from that member's check code in the local member table. On
 * every resume it reloads the member, builds a new gesture view with that code, wires the two text
 * links and fills in the avatar and user name. A correct pattern stores the member in
 * MApplication.mMember. It then either refreshes profile fields from the server, or runs the
 * pending login-intercept action at once when MApplication.mScreen is set. Five wrong patterns, or
 * the other-account link, wipe the stored login state and open the login screen.
 */
package com.selrenix.shop.activity.member.gesture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.member.login.MemberLoginActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.iface.LoginListener;
import com.selrenix.shop.model.Member;
import com.selrenix.shop.utils.BitmapHelper;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ImageRound;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.SPUtils;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.view.gesture.common.AppUtil;
import com.selrenix.shop.view.gesture.widget.GestureContentView;
import com.selrenix.shop.view.gesture.widget.GestureDrawline;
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
 * 输入手势密码界面
 */
public class GestureVerifyActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	
	private Button mLeftBtn;
	private TextView mTitleTv;
	
	private TextView mTextUserTv;
	
	private TextView mTextTip;
	private FrameLayout mGestureContainer;
	private GestureContentView mGestureContentView;
	private TextView mTextForget,mTextOther;
	private Member mMember;
	private MemberDao mMemberDao = new MemberDao();
	/**
	 * Expected pattern handed to GestureContentView; it stays empty until getMember finds a stored
	 * member id.
	 */
	private String mGesturePass = "";
	private BitmapUtils mBitmapUtils;
	private ImageView mImgUserLogo; //用户图片
	/**
	 * Attempts left. checkedFail decrements it, and only a 200 result for request 200 from the
	 * modify-pattern screen resets it to 5. Example: after the second wrong pattern it is 3, and
	 * the red tip shows 3 tries remaining.
	 */
	private int errCount = 5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_verify);
		mContext = this;
	}
	
	/**
	 * The member and pattern are reloaded before init(), because init() passes mGesturePass into
	 * the new gesture view.
	 */
	protected void onResume() {
		super.onResume();
		getMember();
		init();
		setUpListeners();
		initContent();
	}
	
	private void init(){
		
		mLeftBtn = (Button) findViewById(R.id.left);
		// The left button is hidden and onKeyDown does not pass back presses on, so the screen
		// offers no way back except the two text links.
		mLeftBtn.setVisibility(View.INVISIBLE);
		mTitleTv = (TextView) findViewById(android.R.id.title);
		
		mImgUserLogo = (ImageView)findViewById(R.id.user_logo);
		mTextUserTv = (TextView)findViewById(R.id.text_user_tv);
		
        mTextTip = (TextView) findViewById(R.id.text_tip);
        //以下是手势相关代码
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        mTextForget = (TextView) findViewById(R.id.text_forget_gesture);
        mTextOther = (TextView) findViewById(R.id.text_other_account);
        mTextTip.setText(R.string.verify_gesture_pattern);
        
        // 初始化一个解锁手势密码视图
        mGestureContentView = new GestureContentView(this, true, mGesturePass, new GestureDrawline.GestureCallBack() {

        	@Override
        	public void onGestureCodeInput(String inputCode) {
        	}
			@Override
			public void checkedSuccess() {
				mGestureContentView.clearDrawlineState(0L);
				// This has to run before sendMemberPost, because its success handler writes server
				// fields straight onto MApplication.mMember, which gotoLogin may have set to null.
				MApplication.mMember = mMember;
				// When mScreen is false, the activity finishes only after a 200 response from
				// sendMemberPost. When mScreen is true, the intercept action runs and the activity
				// finishes right away.
				if(!MApplication.mScreen){
					sendMemberPost();
				}else{
					LoginListener.doActionWithLoginIntercept(mContext);
					finish();
				}
				// This runs as soon as the request is sent, not after its response, so a later
				// failed refresh still leaves mScreen false.
				MApplication.mScreen = false;
			}
			@Override
			public void checkedFail() {
				errCount--;
				// Starting from 5, the fifth wrong pattern brings the count to 0 and takes the
				// else branch to login instead of showing a tip.
				if(errCount>0){
					mGestureContentView.clearDrawlineState(1300L);
					mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>密码错了，还可以输入"+errCount+"次</font>"));
					Animation shakeAnimation=AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
					mTextTip.startAnimation(shakeAnimation);
				}else{
					MApplication.mScreen = false;
					gotoLogin();
					finish();
				}
			}
        });
        // 设置手势解锁视图的父视图
        mGestureContentView.setParentView(mGestureContainer);
                
        // Set up here because onResume calls initContent after init, and initContent uses it for
        // the avatar with member_user as the default image.
        mBitmapUtils = BitmapHelper.getBitmapUtilsDefault(this, R.drawable.member_user);
	}
	private void setUpListeners(){

		mTextForget.setOnClickListener(this);
		mTextOther.setOnClickListener(this);
	}
	 
	 /**
     * 初始化内容
     */
    private void initContent(){
    	mTitleTv.setText(R.string.gesture_pass_ok);
    	if(mMember!=null){
			// An avatar is loaded only when StringUtils.clearStringSpace returns non-null for its
			// URL; otherwise the default member_user drawable is shown.
			if (StringUtils.clearStringSpace(mMember.getAvatar_url())!=null) {
				mBitmapUtils.display(mImgUserLogo, mMember.getAvatar_url(), new BitmapLoadCallBack<ImageView>(){

					@Override
					public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
						int w = bitmap.getWidth();
						int h = bitmap.getHeight();
						// The loaded bitmap is cut to a circle with a 40dp target size on both
						// sides. onLoadFailed does nothing itself.
						Bitmap circleBitmap = ImageRound.toCircleBitmap(w, h, AppUtil.dip2px(mContext, 40.0f),AppUtil.dip2px(mContext, 40.0f), bitmap);
						mImgUserLogo.setImageBitmap(circleBitmap);
					}

					@Override
					public void onLoadFailed(ImageView view, String uri,
							Drawable drawable) {
					}
				});
			}else{
				mImgUserLogo.setImageResource(R.drawable.member_user);
			}			
			mTextUserTv.setText(String.format(getResources().getString(R.string.tip_user), mMember.getUsername()));
		}
    }
    /**
     * If no member id is stored, mMember and mGesturePass keep their earlier values, which are
     * null and an empty string on the first resume.
     */
    private void getMember(){
		String sMember_id = SPUtils.create(this).get(MemberConstans.MEMBER_ID);
		if(sMember_id!=null){
			mMember = mMemberDao.findMemberById(this, StringUtils.strToInt(sMember_id));
			mGesturePass = mMember.getCheckCode();
		}
	}
    
    /**
     * Asks get_user_info for basic_info. ParamsUtils.getParams gets the type, user_id, time and q
     * values from the map in that order. Only a 200 response with parsed data updates the member;
     * on a 200 response the screen finishes even if data was blank. Other codes and parse errors
     * show a toast and keep the screen open. Each response branch dismisses the progress
     * indicator.
     */
    private void  sendMemberPost(){
		progressShow();
		//添加参数
		Map<String, String> map = StringUtils.getParamMap("get_user_info",true);
		map.put("type", "basic_info");
		RequestParams params = ParamsUtils.getParams(map,new String[]{map.get("type"),map.get("user_id"),map.get("time"),map.get("q")});
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"https://www.shop.example/mobile/get_user_info/", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {
							@Override
							public void exceptionCallBack(Throwable ex, String errInfo) {
								PrintLog.e("sendMemberPost", errInfo);
								ToastUtils.showShort(mContext, errInfo);
							}
						});
						progressDismiss();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						String result = StringUtils.clearStringSpace(resultInfo.result);
						if(result!=null){
							try{
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.optString("error_code");
								if(code.equals("200")){//返回正确
									String data = StringUtils.clearStringSpace(jsonObject.optString("data"));
									if(data!=null){
										Member member = JSON.parseObject(data, Member.class);
										if(member!=null){
											// Only these nine fields are copied onto the existing
											// member, so fields held only locally, such as
											// username and check code, keep their values before
											// updateMember saves the row.
											MApplication.mMember.setEmail(member.getEmail());
											MApplication.mMember.setAvatar_url(member.getAvatar_url());
											MApplication.mMember.setPhone(member.getPhone());
											MApplication.mMember.setBind_bank(member.isBind_bank());
											MApplication.mMember.setOpen_chinapnr(member.isOpen_chinapnr());
											MApplication.mMember.setAssess_time(member.getAssess_time());
											MApplication.mMember.setAssess_grade_name(member.getAssess_grade_name());
											MApplication.mMember.setAssess_grade(member.getAssess_grade());
											MApplication.mMember.setAssess_num(member.getAssess_num());
											mMemberDao.updateMember(mContext, MApplication.mMember);
										}
									}else{
										ToastUtils.showShort(mContext, R.string.data_load_error);
									}	
									
									// This also runs after the data_load_error toast, so a blank
									// data field still finishes the screen.
									LoginListener.doActionWithLoginIntercept(mContext);
									finish();
								}else{//返回错误
									ToastUtils.showShort(mContext, ResultCode.getInstance(code));
								}
							}catch(Exception e){
								e.printStackTrace();
								PrintLog.e("GestureVerifyActivity-sendMemberPost", "数据解析出错： "+result);	
								ToastUtils.showShort(mContext, R.string.request_load_error);
							}
						}else{
							ToastUtils.showShort(mContext, R.string.request_load_error);
						}
						progressDismiss();
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_forget_gesture:
			Intent intent = new Intent(this, GestureModifyActivity.class);
        	// Request code 200 is what onActivityResult checks before it restores the five
        	// attempts.
        	startActivityForResult(intent,200);
			break;
		case R.id.text_other_account:
			gotoLogin();
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==200&&resultCode==200){
			errCount = 5;
		}
	}
	
	/**
	 * Clears the in-memory session, the stored member id, the gesture flag and member_type, and
	 * deletes all local member rows before opening login; every caller finishes this activity
	 * afterwards.
	 */
	private void gotoLogin(){
		MApplication.mScreen = false;
		MApplication.mMember = null;
		
		SPUtils.create(this).put(MemberConstans.MEMBER_ID,null);
		SPUtils.create(mContext).put(MemberConstans.IS_SET_GESTURE,null); //解除账号绑定
		mMemberDao.delAll(this);
		SPUtils.create(mContext).put("member_type",null); 
		Intent intent = new Intent(this,MemberLoginActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses return false without reaching super.onKeyDown, so the activity's default
		// back handling is not started from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
