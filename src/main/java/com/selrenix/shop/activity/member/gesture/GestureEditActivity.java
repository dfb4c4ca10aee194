/*
 * Runs the two-step gesture pattern setup that follows login. GestureContentView reports each
 * finished drawing to the callback built in init, which checks the length, keeps the first pattern
 * and compares the second against it. A matching second drawing is saved through MemberDao for the
 * member id held in SPUtils. The screen then either asks once per member for a risk assessment or
 * hands off to LoginListener, and finishes. mIsFirstInput and mFirstPassword carry state between
 * the two drawings, the reset text returns to the first step, and the back key is blocked so the
 * screen is left only through these paths.
 */
package com.selrenix.shop.activity.member.gesture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.member.safe.pinggu.MemberPingguActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.iface.LoginListener;
import com.selrenix.shop.utils.SPUtils;
import com.selrenix.shop.utils.StringUtils;
import com.selrenix.shop.view.gesture.widget.GestureContentView;
import com.selrenix.shop.view.gesture.widget.GestureDrawline;
import com.selrenix.shop.view.gesture.widget.LockIndicator;

public class GestureEditActivity extends Activity implements View.OnClickListener {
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
    private FrameLayout mGestureContainer;

    /**
     * The layout must be set before init looks up views, and init must run before setUpListeners
     * and initContent, which use the fields it fills.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gesture_edit);
        mContext = this;
        init();
        setUpListeners();
        initContent();
    }

    /**
     * Looks up the views and builds the gesture grid whose callback holds the whole setup logic;
     * the grid is attached to mGestureContainer only after it is constructed.
     */
    private void init() {
        mLeftBtn = (Button) this.findViewById(R.id.left);
        mTitleTv = (TextView) this.findViewById(android.R.id.title);
        mLeftBtn.setVisibility(View.INVISIBLE);
        mTextReset = (TextView) this.findViewById(R.id.text_reset);
        // Reset stays unclickable until a valid first pattern exists, so there is nothing to reset
        // before then.
        mTextReset.setClickable(false);
        mLockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        mTextTip = (TextView) findViewById(R.id.text_tip);
        mTextTipUser = (TextView) findViewById(R.id.text_tip_user);
        mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);

        // 初始化一个显示各个点的viewGroup
        mGestureContentView = new GestureContentView(GestureEditActivity.this, false, "",
                new GestureDrawline.GestureCallBack() {

                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        // Codes shorter than 4 are rejected and the method returns early, which
                        // also skips the mIsFirstInput update at the end, so a too-short first
                        // drawing leaves the screen in the first step.
                        if (!isInputPassValidate(inputCode)) {
                            mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>最少连接4个点, 请重新输入</font>"));
                            mGestureContentView.clearDrawlineState(0L);
                            return;
                        }
                        // First valid drawing: keep it, mirror it on the LockIndicator preview,
                        // clear the grid at once and enable reset.
                        if (mIsFirstInput) {
                            mTextTip.setText(R.string.setup_gesture_pattern_again);
                            mFirstPassword = inputCode;
                            updateCodeList(inputCode);
                            mGestureContentView.clearDrawlineState(0L);
                            mTextReset.setClickable(true);
                            mTextReset.setText(getString(R.string.reset_gesture_code));
                        } else {
                            // Second drawing: exact string equality with the kept first code
                            // decides success.
                            if (inputCode.equals(mFirstPassword)) {
                                mGestureContentView.clearDrawlineState(0L);
                                SPUtils util = SPUtils.create(mContext);
                                String member_id = util
                                        .get(MemberConstans.MEMBER_ID);
                                // The check code is written only when a member id is stored; the
                                // gesture flag below is written either way.
                                if(member_id!=null){
                                    MemberDao dao = new MemberDao();
                                    dao.updateMemberCheckCode(mContext, StringUtils.strToInt(member_id), inputCode);
                                }

                                SPUtils.create(mContext).put(
                                        MemberConstans.IS_SET_GESTURE, MemberConstans.SET_GESTURE_NO);
                                // With assess grade 0, SPUtils is read using the member id itself
                                // as the key. The first time no value exists, so SET_PINGGU_NO is
                                // stored and the assessment dialog shown; later setups for that
                                // member on this device skip the dialog.
                                if (MApplication.mMember.getAssess_grade()==0) {
                                    SPUtils sUtils=SPUtils.create(mContext);
                                    Object obj= sUtils.get(member_id);
                                    if (obj==null) {
                                        sUtils.put(member_id, MemberConstans.SET_PINGGU_NO);
                                        alertDialog();
                                    }else{
                                        LoginListener.doActionWithLoginIntercept(mContext);
                                        GestureEditActivity.this.finish();
                                    }

                                }else{
                                    LoginListener.doActionWithLoginIntercept(mContext);
                                    GestureEditActivity.this.finish();
                                }

                            } else {
                                // On a mismatch mIsFirstInput still becomes false below, so the
                                // next drawing is compared against the same first code until reset
                                // is tapped.
                                mTextTip.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                                // 左右移动动画
                                Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
                                mTextTip.startAnimation(shakeAnimation);
                                // 保持绘制的线，1.3秒后清除
                                mGestureContentView.clearDrawlineState(1300L);
                            }
                        }
                        // Reached after a first drawing and after a matched or mismatched second
                        // one, never after a rejected short one.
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
        // Starts the preview indicator empty before any drawing.
        updateCodeList("");
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button, and both buttons end by
     * finishing this activity.
     */
    private void alertDialog (){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您还没有进行风险承受能力等级评估!");
        builder.setCancelable(false);
        builder.setPositiveButton("评估", new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, MemberPingguActivity.class);
                // MemberPingguActivity receives "from" = "login" so it can tell where it was
                // opened from.
                intent.putExtra("from", "login");
                startActivity(intent);
                GestureEditActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消",  new DialogInterface.OnClickListener(){

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining takes the same hand-off as the path where no assessment is needed.
                LoginListener.doActionWithLoginIntercept(mContext);
                GestureEditActivity.this.finish();
            }
        });
        builder.create();
        builder.show();
    }

    private void setUpListeners() {
        mLeftBtn.setOnClickListener(this);
        mTextReset.setOnClickListener(this);
    }

    private void initContent() {
        mTitleTv.setText(R.string.setup_gesture_code_title);
        // Fills the tip_user format string with the username of MApplication.mMember, which must
        // already be set when this screen opens.
        mTextTipUser.setText(String.format(getResources().getString(R.string.tip_user), MApplication.mMember.getUsername()));
    }

    private void updateCodeList(String inputCode) {
        // init and reset pass an empty string here to start the preview fresh.
        mLockIndicator.setPath(inputCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Reset returns to the first step; mFirstPassword is kept but is overwritten by the
            // next valid drawing before it is compared again.
            case R.id.text_reset:
                mIsFirstInput = true;
                updateCodeList("");
                mTextTip.setText(getString(R.string.setup_gesture_pattern));
                break;
            // The left button is made invisible in init, but its handler writes the gesture flag,
            // hands off to LoginListener and finishes, like a completed setup.
            case R.id.left:
                SPUtils.create(mContext).put(
                        MemberConstans.IS_SET_GESTURE, MemberConstans.SET_GESTURE_NO);
                LoginListener.doActionWithLoginIntercept(this);
                this.finish();
                break;
            default:
                break;
        }

    }

    // 输入的密码是否符合要求
    private boolean isInputPassValidate(String inputPassword) {
        // Accepts any code of 4 or more characters: "0125" passes, while "012", an empty string or
        // null fail.
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
        return true;
    }

    /**
     * 屏蔽手机返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for the back key without calling the superclass keeps the default back
        // handling from starting, so the activity stays open; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
