/*
 * Collects a borrower's name, phone, amount and purpose on one screen, checks the name and phone,
 * and posts all four fields as a borrow request. Nothing is read until the loan button is tapped.
 * onClick then calls loan(), which validates the fields, shows a progress dialog, builds the
 * request parameters and sends them by POST. The response callbacks turn the server's error_code
 * into a toast, close the screen on success, and dismiss the progress dialog in every branch.
 */
package com.selrenix.shop.activity.loan;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseActivity;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.utils.ExceptionUtil;
import com.selrenix.shop.utils.HttpUtil;
import com.selrenix.shop.utils.ParamsUtils;
import com.selrenix.shop.utils.PrintLog;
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
 * 会员借款
 */
public class MemberLoanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept because inside the request callbacks this refers to the anonymous callback, not the
     * activity; toasts and exception handling reach the activity through this field.
     */
    private Context mContext;
    private Button mLeftBtn, mLoanBtn;
    private TextView mTitleTv;
    private EditText mTenderPeoEd, mTenderPhoneEd, mTenderMoneyEd, mTenderLoanUserEd;
    private LinearLayout mhidden_keybord_ly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan);
        mContext = this;
        // init must run before initContent, because initContent writes to the title view that init
        // looks up.
        init();
        initContent();
    }

    private void init() {
        mLeftBtn = (Button) findViewById(R.id.left);
        mTitleTv = (TextView) findViewById(android.R.id.title);
        mLoanBtn = (Button) findViewById(R.id.loan_btn);
        mTenderPeoEd = (EditText) findViewById(R.id.tender_loan_people);
        mTenderPhoneEd = (EditText) findViewById(R.id.tender_loan_phone);
        mTenderMoneyEd = (EditText) findViewById(R.id.tender_loan_money);
        mTenderLoanUserEd = (EditText) findViewById(R.id.tender_loan_user);
        mhidden_keybord_ly = (LinearLayout) findViewById(R.id.hidden_keybord_ly);

        mLeftBtn.setOnClickListener(this);
        mLoanBtn.setOnClickListener(this);
        // The background layout also gets this listener, so a tap outside the fields reaches
        // onClick. No case matches its id, so the tap only hides the keyboard.
        mhidden_keybord_ly.setOnClickListener(this);
    }

    private void initContent() {
        mTitleTv.setText(R.string.tender_loan_title);

    }

    @Override
    public void onClick(View v) {
        // Runs for every click before the switch, so the keyboard closes whether the user goes
        // back, submits or taps the background.
        hiddenKeyboardPanel(v);
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.loan_btn:
                loan();
                break;

        }
    }

    private void loan() {
        String people = StringUtils.clearStringSpace(mTenderPeoEd.getText().toString());
        String phone = StringUtils.clearStringSpace(mTenderPhoneEd.getText().toString());
        String money = StringUtils.clearStringSpace(mTenderMoneyEd.getText().toString());
        String purpose = StringUtils.clearStringSpace(mTenderLoanUserEd.getText().toString());

        // Both checks run even after one fails, so every invalid field shows its own error at
        // once, and a field that now passes has its earlier error cleared.
        boolean isLoan = true;
        if (people == null) {
            mTenderPeoEd.setError(getResources().getString(R.string.tender_loan_people_hint));
            isLoan = false;
        } else {
            mTenderPeoEd.setError(null);
        }

        // The phone must be exactly 11 characters after clearStringSpace; a 10-digit entry, for
        // example, sets the length error and blocks the request.
        if (phone == null || phone.length() != 11) {
            mTenderPhoneEd.setError(getResources().getString(R.string.tender_loan_phone_length));
            isLoan = false;
        } else {
            mTenderPhoneEd.setError(null);
        }

        if(isLoan){
            // Shown before the request is built; each callback path below dismisses it.
            progressShow(R.string.progress_commit_message);
            // The map from getParamMap already holds user_id, time and q; those three values are
            // passed to getParams together with the full map.
            Map<String,String> paramsMap = StringUtils.getParamMap("borrow", true);
            paramsMap.put("name", people);
            paramsMap.put("phone", phone);
            paramsMap.put("money", money);
            paramsMap.put("use", purpose);


            RequestParams params = ParamsUtils.getParams(paramsMap, new String[]{
                    paramsMap.get("user_id"),
                    paramsMap.get("time"),
                    paramsMap.get("q")
            });
            HttpUtils http = HttpUtil.getHttpUtils();
            http.send(
                    HttpRequest.HttpMethod.POST,
                    "https://www.lending-app.example/mobile/borrow/",
                    params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // The error text is produced by ExceptionUtil, then logged and shown
                            // as a toast; the progress dialog closes after the handler returns.
                            ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {
                                @Override
                                public void exceptionCallBack(Throwable ex, String errInfo) {
                                    PrintLog.e("loan", errInfo);
                                    ToastUtils.showShort(mContext, errInfo);
                                }
                            });
                            progressDismiss();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String result = StringUtils.clearStringSpace(responseInfo.result);
                            if (result != null) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // optString returns an empty string when error_code is absent,
                                    // so a reply without that key falls through to the ResultCode
                                    // lookup.
                                    String code = jsonObject.optString("error_code");
                                    if (code.equals("200")) {
                                        ToastUtils.showShort(mContext, "借款数据提交成功！");
                                        finish();
                                    } else if (code.equals("2104")) {
                                        ToastUtils.showShort(mContext, "您已提交借款信息，我们将于1个工作日之内与您取得联系！");
                                    }else {
                                        ToastUtils.showShort(mContext, ResultCode.getInstance(code));
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    PrintLog.e("MemberLoanActivity-loan", "数据解析出错： "+ result);
                                    ToastUtils.showShort(mContext, R.string.request_load_error);
                                }
                            } else {
                                ToastUtils.showShort(mContext, R.string.request_load_error);
                            }
                            // Reached after each branch, including a null result and a parse
                            // failure, so the dialog is dismissed once a response arrives.
                            progressDismiss();
                        }
                    });
        }
    }
}
