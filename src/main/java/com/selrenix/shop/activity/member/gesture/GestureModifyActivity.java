/*
 * Lets a logged-in member set or replace the gesture pattern after confirming the account
 * password. onCreate loads the member through MemberDao using the id stored in SPUtils, closing
 * the screen if none is found. It then shows a dialog that cannot be cancelled; its confirm button
 * posts the MD5-hashed password to the login endpoint with xUtils, and only an error_code of "200"
 * dismisses it. Beneath the dialog, the same two-step drawing flow as the setup screen collects
 * and compares two patterns. The matching pattern is stored as the member's check code, and the
 * screen finishes with result code 200. mMember is shared by the title, the dialog and the login
 * call.
 */
package com.selrenix.shop.activity.member.gesture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Member;
import com.selrenix.shop.utils.DeviceHelp;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.Md5Utils;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.SPUtils;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.utils.ToastUtils;
import com.selrenix.shop.view.gesture.widget.GestureContentView;
import com.selrenix.shop.view.gesture.widget.GestureDrawline;
import com.selrenix.shop.view.gesture.widget.LockIndicator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GestureModifyActivity extends Activity implements View.OnClickListener {
    private GestureContentView mGestureContentView;
    private Context mContext;
    private boolean mIsFirstInput = true;
    private String mFirstPassword = null;
    private LockIndicator mLockIndicator;
    private TextView mTextTip;
    private TextView mTitleTv, mTextTipUser;
    /**
     * 手势密码输入界面的重设置按钮.
     */
    private TextView mTextReset;
    private Button mLeftBtn;
    /**
     * One MemberDao created in onCreate is reused by initContent and by the gesture callback.
     */
    private MemberDao mMemberDao;
    private FrameLayout mGestureContainer;
    /**
     * Filled by initContent; null means no stored member, and dialog() then does nothing.
     */
    private  Member mMember;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gesture_modify);
        mContext = this;
        // mMemberDao must exist before init and initContent, and initContent must run before
        // dialog, which reads mMember.
        mMemberDao = new MemberDao();
        init();
        setUpListeners();
        initContent();
        dialog();
    }


    private void init() {
        mLeftBtn = (Button) this.findViewById(R.id.left);
        mTitleTv = (TextView) this.findViewById(android.R.id.title);
        mTextReset = (TextView) this.findViewById(R.id.text_reset);
        // Reset stays unclickable until a valid first pattern has been drawn.
        mTextReset.setClickable(false);
        mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mTextTipUser = (TextView) findViewById(R.id.text_tip_user);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(GestureModifyActivity.this, false, "",
                new GestureDrawline.GestureCallBack() {

                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        // Codes shorter than 4 return early, which skips the mIsFirstInput update,
                        // so the screen stays in the first step.
                        if (!isInputPassValidate(inputCode)) {
                            mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>最少连接4个点, 请重新输入</font>"));
                            mGestureContentView.clearDrawlineState(0L);
                            return;
                        }
                        // First valid drawing is kept, shown on the LockIndicator and cleared from
                        // the grid at once.
                        if (mIsFirstInput) {
                            mTextTip.setText(R.string.setup_gesture_pattern_again);
                            mFirstPassword = inputCode;
                            updateCodeList(inputCode);
                            mGestureContentView.clearDrawlineState(0L);
                            mTextReset.setClickable(true);
                            mTextReset.setText(getString(R.string.reset_gesture_code));
                        } else {
                            // A second drawing succeeds only if it equals the kept first code
                            // exactly.
                            if (inputCode.equals(mFirstPassword)) {
                                mGestureContentView.clearDrawlineState(0L);
                                SPUtils util = SPUtils.create(mContext);
                                String member_id = util
                                        .get(MemberConstans.MEMBER_ID);
                                // The check code is saved only when a member id string is stored.
                                if(member_id!=null){
                                    mMemberDao.updateMemberCheckCode(mContext, StringUtils.strToInt(member_id), inputCode);
                                }

                                SPUtils.create(mContext).put(
                                        MemberConstans.IS_SET_GESTURE, MemberConstans.SET_GESTURE_NO);
                                // The caller receives result code 200 in onActivityResult; unlike
                                // the setup screen, there is no LoginListener hand-off.
                                GestureModifyActivity.this.setResult(200);
                                GestureModifyActivity.this.finish();

                            } else {
                                mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                                // 左右移动动画
                                Animation shakeAnimation = AnimationUtils.loadAnimation(GestureModifyActivity.this, R.anim.shake);
                                mTextTip.startAnimation(shakeAnimation);
                                // 保持绘制的线，1.3秒后清除
                                mGestureContentView.clearDrawlineState(1300L);
                            }
                        }
                        mIsFirstInput = false;
                    }

                    @Override
                    public void checkedSuccess() {

                    }

                    @Override
                    public void checkedFail() {

                    }
                });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mGestureContainer);
        updateCodeList("");
    }

    private void setUpListeners() {
        mLeftBtn.setOnClickListener(this);
        mTextReset.setOnClickListener(this);
    }

    private void initContent() {
        // The stored member id string is converted with StringUtils.strToInt before the lookup.
        int member_id=StringUtils.strToInt(SPUtils.create(this).get(MemberConstans.MEMBER_ID));
        mMember=mMemberDao.findMemberById(this, member_id);
        if (mMember!=null) {
            // A stored check code selects the modify title, and no check code selects the setup
            // title.
            if(mMember.getCheckCode()!=null){
                mTitleTv.setText(R.string.modify_gesture_code_title);
            }else{
                mTitleTv.setText(R.string.setup_gesture_code_title);
            }

            mTextTipUser.setText(String.format(getResources().getString(R.string.tip_user), mMember.getUsername()));
        }else{
            // finish() only marks the activity to close, so onCreate still goes on into dialog(),
            // which is why dialog checks mMember itself.
            finish();
        }

    }

    @SuppressLint("NewApi")
    private void dialog() {
        // 找不到会员时界面已关闭，不再弹出验证框
        if (mMember == null) {
            return;
        }
        // The cancel button finishes the whole activity, so the pattern can be changed only after
        // the password is confirmed.
        View dialogView = getLayoutInflater().inflate(R.layout.gesture_modify_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(dialogView);

        TextView userNameTv = (TextView) dialogView.findViewById(R.id.member_username_tv);
        userNameTv.setText(mMember.getUsername());
        final EditText passEd = (EditText) dialogView.findViewById(R.id.member_pass_ed);
        TextView negativeTv = (TextView) dialogView.findViewById(R.id.negative_tv);
        TextView positiveTv = (TextView) dialogView.findViewById(R.id.positive_tv);
        negativeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                GestureModifyActivity.this.finish();
            }
        });
        positiveTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String username=mMember.getUsername();
                // Spaces are removed from the typed password before it is sent.
                String password=StringUtils.clearStringSpace(passEd.getText().toString());
                login(username, password, dialog);
            }
        });
        // getAttributes returns the window's layout params. Width is set to 4/5 of the screen
        // width, for example 1080 px gives 864 px, and the params are written back with
        // setAttributes so the change takes effect.
        ViewGroup.LayoutParams layoutParams=dialog.getWindow().getAttributes();
        layoutParams.width=DeviceHelp.getScreenWidth(this)*4/5;
        dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());
        // Neither an outside touch nor back closes the dialog; only cancel or a successful login
        // does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 用户登录
     */
    private void login(String username, String password, final Dialog dialog){
        // Only a null password stops here with a toast; any other string is hashed and sent.
        if(password==null){
            ToastUtils.showShort(this, "请输入密码");
            return;
        }
        // The password is replaced by its Md5Utils.getMD5_32 hash, so only the hash goes into the
        // request.
        password = Md5Utils.getMD5_32(password);
        String q="user_login";
        // Milliseconds divided by 1000 and cast to int give whole seconds, for example 12,345 ms
        // becomes "12".
        String time=String.valueOf((int)(new Date().getTime()/1000));

        Map<String, String> paramsMap=new HashMap<String, String>();
        paramsMap.put("q", q);
        paramsMap.put("time", time);
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        // The map and an array of username, time and q go to ParamsUtils.getParams, which builds
        // the RequestParams posted below.
        RequestParams params=ParamsUtils.getParams(paramsMap, new String[]{username, time, q});
        HttpUtils http= HttpUtil.getHttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile/user_login/", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String errorMessage) {
                // Failures pass through ExceptionUtil, whose message is logged and toasted; the
                // dialog stays open for another try.
                ExceptionUtil.handleException(mContext, exception, new IExceptionCallBack() {

                    @Override
                    public void exceptionCallBack(Throwable ex, String errInfo) {
                        PrintLog.e("login", errInfo);
                        ToastUtils.showShort(mContext, errInfo);
                    }
                });
            }

            @Override
            public void onSuccess(ResponseInfo<String> resultInfo) {
                // Spaces are removed from the response body before JSON parsing; a null body goes
                // to the load-error toast.
                String result=StringUtils.clearStringSpace(resultInfo.result);
                if(result != null){
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        // optString returns an empty string when the key is absent, so a missing
                        // code falls through to the ResultCode toast instead of throwing.
                        String code=jsonObject.optString("error_code");
                        if(code.equals("200")){
                            // Only this branch dismisses the dialog and uncovers the gesture grid.
                            dialog.dismiss();
                        }else{
                            ToastUtils.showShort(mContext, ResultCode.getInstance(code));
                        }
                    } catch (Exception e) {
                        // Any parse failure leaves the dialog open and shows the generic
                        // load-error message.
                        e.printStackTrace();
                        PrintLog.e("GestureModifyActivity-login", "数据解析出错： "+result);
                        ToastUtils.showShort(mContext, R.string.request_load_error);
                    }
                }else{
                    ToastUtils.showShort(mContext, R.string.request_load_error);
                }
            }});
    }

    private void updateCodeList(String inputCode) {
        // 更新选择的图案
        mLockIndicator.setPath(inputCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.text_reset:
                // Returns to the first step; the kept first code is overwritten by the next valid
                // drawing.
                mIsFirstInput = true;
                updateCodeList("");
                mTextTip.setText(getString(R.string.setup_gesture_pattern));
                break;
            case R.id.left:
                // Leaving this way only finishes: no gesture flag is written and no result code is
                // set.
                this.finish();
                break;
            default:
                break;
        }
    }

    // 输入的密码是否符合要求
    private boolean isInputPassValidate(String inputPassword) {
        // A code of 4 or more characters passes, so "0125" is accepted, while "012", empty or null
        // are rejected.
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
        return true;
    }
}
