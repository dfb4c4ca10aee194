/*
 * Signs a member in with a username and password. onClick validates the trimmed fields and
 * MD5-hashes the password, then login posts them with signed request parameters. On error code 200
 * the returned member becomes MApplication.mMember and is saved through SPUtils and MemberDao. It
 * is also tagged in Bugly, and the user is sent to GestureEditActivity. The saved username is what
 * initContent prefills on the next visit. The title bar also links to registration and to the
 * forgot-password screen, and the small icons clear each field.
 */
package com.selrenix.shop.activity.member.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.activity.member.gesture.GestureEditActivity;
import com.selrenix.shop.activity.member.password.MemberForgetPassActivity;
import com.selrenix.shop.activity.member.register.MemberRegisterActivity;
import com.selrenix.shop.application.MApplication;
import com.selrenix.shop.constans.MemberConstans;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.dao.MemberDao;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.model.Member;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.Md5Utils;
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
import com.tencent.bugly.Bugly;

import java.util.Map;

import org.json.JSONObject;

public class MemberLoginActivity extends BaseActivity implements View.OnClickListener {

    private Button mRightTwoBtn;
    private Button mLeftBtn;
    private EditText mPassEd;
    private EditText mUsernameEd;
    private Button mLoginBtn;
    /**
     * Set to this activity in onCreate before init, so SPUtils and the request callbacks can use
     * it.
     */
    private Context mContext;
    private ImageView mUserDelIv;
    private ImageView mPassDelIv;
    private LinearLayout mHeadLy;
    private TextView mForgetPassTv;
    private TextView mTitleTv;

    /**
     * Created with the activity; onSuccess uses it to store the signed-in member.
     */
    private MemberDao mMemberDao = new MemberDao();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        mContext = this;
        // init must run first, because initContent sets text on the views it finds.
        init();
        initContent();
    }

    private void init() {
        mLeftBtn = (Button) findViewById(R.id.left);
        mRightTwoBtn = (Button) findViewById(R.id.right_two);
        // The right_two button serves as the register link; initContent gives it its label and a
        // transparent background.
        mRightTwoBtn.setVisibility(View.VISIBLE);
        mTitleTv = (TextView) findViewById(android.R.id.title);
        mUsernameEd = (EditText) findViewById(R.id.login_username);
        mPassEd = (EditText) findViewById(R.id.login_password);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mForgetPassTv = (TextView) findViewById(R.id.login_forget_pass_tv);
        mUserDelIv = (ImageView) findViewById(R.id.user_del_ico_iv);
        mPassDelIv = (ImageView) findViewById(R.id.pass_del_ico_iv);
        mHeadLy = (LinearLayout) findViewById(R.id.head_ly);

        mLeftBtn.setOnClickListener(this);
        mRightTwoBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mForgetPassTv.setOnClickListener(this);
        mUserDelIv.setOnClickListener(this);
        mPassDelIv.setOnClickListener(this);
        mHeadLy.setOnClickListener(this);
    }

    private void initContent() {
        mTitleTv.setText(R.string.login_title);
        mRightTwoBtn.setText(R.string.login_register);
        mRightTwoBtn.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        mUsernameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon shows whenever clearStringSpace returns non-null and hides on
                // null, the same null test that login uses to treat a field as empty.
                String content = StringUtils.clearStringSpace(mUsernameEd.getText().toString());
                if (content != null) {
                    mUserDelIv.setVisibility(View.VISIBLE);
                } else mUserDelIv.setVisibility(View.GONE);
            }
        });

        mPassEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = StringUtils.clearStringSpace(mPassEd.getText().toString());
                if (content != null) {
                    mPassDelIv.setVisibility(View.VISIBLE);
                } else mPassDelIv.setVisibility(View.GONE);
            }
        });

        // Prefills the username of the last successful login. When one is saved, the cursor goes
        // to the end of the text and focus moves to the password field; otherwise the username
        // field gets focus.
        String username = SPUtils.create(mContext).get(MemberConstans.M_USERNAME);
        if (username != null) {
            mUsernameEd.setText(username);
            mUsernameEd.setSelection(username.length());
            mUsernameEd.clearFocus();
            mPassEd.requestFocus();
        } else {
            mUsernameEd.requestFocus();
            mPassEd.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click first hides the keyboard, so the head_ly case needs nothing more.
        hiddenKeyboardPanel(v);
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.right_two:
                Intent intent = new Intent(this, MemberRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.head_ly:
                hiddenKeyboardPanel(v);
                break;
            case R.id.user_del_ico_iv:
                // Setting empty text fires afterTextChanged, which resets the icon by the same
                // null test.
                mUsernameEd.setText("");
                break;
            case R.id.pass_del_ico_iv:
                mPassEd.setText("");
                break;
            case R.id.login_btn:
                // Both fields go through clearStringSpace, and a null for either stops the login
                // with a hint toast.
                String username = StringUtils.clearStringSpace(mUsernameEd.getText().toString());
                String password = StringUtils.clearStringSpace(mPassEd.getText().toString());

                if (username == null || password == null) {
                    ToastUtils.showShort(this, R.string.login_msg_hint);
                    return;
                }

                // The typed password is replaced by its 32-character MD5 before login is called.
                password = Md5Utils.getMD5_32(password);
                login(username, password);
                break;
            case R.id.login_forget_pass_tv:
                Intent forgetPassIntent = new Intent(this, MemberForgetPassActivity.class);
                startActivity(forgetPassIntent);
            default:
                break;
        }
    }


    /**
     * 用户登陆方法
     *
     * @param username
     * @param password
     */
    private void login(final String username, String password) {
        // The progress dialog shown here is dismissed at the end of both callbacks, including
        // after an exception caught in onSuccess.
        progressShow(R.string.login_ing);
        Map<String, String> paramsMap = StringUtils.getParamMap("user_login",false);
        paramsMap.put("username", username);
        paramsMap.put("password", password);
        // The sign values are the username, then the time and q entries read back from the map
        // built by getParamMap, in that order.
        RequestParams params = ParamsUtils.getParams(paramsMap, new String[]{username,  paramsMap.get("time"), paramsMap.get("q")});

        HttpUtils http = HttpUtil.getHttpUtils();
        // The request runs asynchronously; the callbacks below decide what the user sees.
        http.send(HttpRequest.HttpMethod.POST,
                "https://www.mall.example/mobile/user_login/",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // ExceptionUtil turns the HttpException into a message that is logged and
                        // shown as a toast.
                        ExceptionUtil.handleException(mContext, e, new IExceptionCallBack() {
                            @Override
                            public void exceptionCallBack(Throwable e, String msg) {
                                PrintLog.e("login", msg);
                                ToastUtils.showShort(mContext, msg);
                            }
                        });
                        progressDismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A null from clearStringSpace is treated as an empty reply and reported
                        // with the generic request_load_error toast.
                        String result = StringUtils.clearStringSpace(responseInfo.result);
                        if (result != null) {
                            try {

                                JSONObject json = new JSONObject(result);
                                // optString yields an empty string for a missing key, so
                                // code.equals cannot throw, and an absent code falls to the last
                                // branch.
                                String code = json.optString("error_code");
                                String errorMsg = json.optString("error_msg");
                                if (code.equals("200")) {

                                    String data = StringUtils.clearStringSpace(json.optString("data"));
                                    if (data != null) {
                                        // Replaces the global member that other screens read, such
                                        // as the invitation pages that use its user id.
                                        MApplication.mMember = JSON.parseObject(data, Member.class);

                                        // The username stored here is the one initContent
                                        // restores; MEMBER_ID stores the id as text.
                                        SPUtils.create(mContext).put(MemberConstans.M_USERNAME, username);
                                        SPUtils.create(mContext).put(MemberConstans.MEMBER_ID, String.valueOf(MApplication.mMember.getUser_id()));
                                        mMemberDao.saveAndDelAll(MApplication.mMember,mContext);
                                        // Tags crash reports with the member's id.
                                        Bugly.setUserId(mContext, String.valueOf(MApplication.mMember.getUser_id()));

                                        Intent intent = new Intent(mContext, GestureEditActivity.class);
                                        startActivity(intent);
                                    } else ToastUtils.showShort(mContext, R.string.data_load_error);

                                    // finish runs for every 200 reply, so the screen closes even
                                    // when data was empty and only the error toast appeared.
                                    finish();
                                } else if (code.equals("303")) {
                                    // Code 303 gets its own login_error_hint message instead of
                                    // the server's text.
                                    ToastUtils.showShort(mContext, R.string.login_error_hint);
                                } else {
                                    // Other codes show the ResultCode message when one exists for
                                    // the code; otherwise they show the server's error_msg, which
                                    // may be empty.
                                    if (ResultCode.getInstance(code) != null) {
                                        ToastUtils.showShort(mContext, ResultCode.getInstance(code));
                                    } else ToastUtils.showShort(mContext, errorMsg);
                                }
                            } catch (Exception e) {
                                // A JSON parse failure or any exception from the storing steps is
                                // logged with the raw reply and shown as request_load_error;
                                // progressDismiss still runs afterwards.
                                e.printStackTrace();
                                PrintLog.e("MemberLoginActivity-login", "数据解析出错： " + result);
                                ToastUtils.showShort(mContext, R.string.request_load_error);
                            }
                        } else ToastUtils.showShort(mContext, R.string.request_load_error);

                        progressDismiss();
                    }
                });

    }

}
