/*
 * Lets the user type a duihuan code and redeem it. The button handler cleans the input, requires
 * exactly 18 characters and posts the code to the card_exchange endpoint, then toasts a message
 * chosen from the server's error_code. The view is inflated once and reused, so the fields looked
 * up in init stay valid across tab switches. progressShow runs before each request, and
 * progressCancel runs on both the success and the failure path.
 */
package com.selrenix.shop.activity.member.cardcoupons.duihuan.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.selrenix.shop.R;
import com.selrenix.shop.activity.BaseFragment;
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
 * @ClassName: CardDuihuanCodeFragment
 * @Description: 兑换券 兑换码
 */
public class CardDuihuanCodeFragment extends BaseFragment implements View.OnClickListener {
    
    private View mRootView;
    /**
     * Set in onAttach from the host activity and used for every toast, including those fired from
     * network callbacks.
     */
    private Context mContext;
    
    private Button mDuihuanCodeBtn;
    private EditText mDuihuanCodeEd;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept for the fragment's lifetime. init therefore runs once, and the
        // same EditText, with its text, is returned when the ViewPager asks for this page's view
        // again.
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.card_coupons_duihuan_code, container, false);
            init(mRootView);
        }
        // A reused root may still be attached to its old container. Android throws
        // IllegalStateException when adding a view that already has a parent, so the root is
        // detached first.
        ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
        if(viewGroup != null){
            viewGroup.removeView(mRootView);
        }
        return mRootView;
    }
    
    private void init(View view){
        mDuihuanCodeEd = (EditText)view. findViewById(R.id.card_duihuan_code_ed);
        mDuihuanCodeBtn = (Button) view.findViewById(R.id.card_duihuan_code_btn);
        mDuihuanCodeBtn.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_duihuan_code_btn: // 兑换码兑换
                // Input that cleans to null shows the empty-input hint. Any length other than 18
                // shows the format hint, so a 17-character code never reaches the server.
                String duihuanCode = StringUtils.clearStringSpace(mDuihuanCodeEd.getText().toString());
                if(duihuanCode != null){
                    if(duihuanCode.length() == 18 ){
                        sendPost(duihuanCode);
                    }else{
                        ToastUtils.showShort(mContext, R.string.card_duihuan_code_error_hint);
                    }
                }else{
                    ToastUtils.showShort(mContext, R.string.card_duihuan_code_hint);
                }
                break;
        }
    }
    
    /**
     * @Title: sendPost 
     * @Description: 发送POST请求
     */
    private void sendPost(String duihuanCode){
        progressShow();
        Map<String, String> paramsMap = StringUtils.getParamMap("card_exchange", true);
        paramsMap.put("sn", duihuanCode);
        // user_id, time and q come from the map built by getParamMap and are passed to getParams
        // with sn, in this fixed order.
        RequestParams params =ParamsUtils.getParams(paramsMap, new String[]{paramsMap.get("sn"), paramsMap.get("user_id"), paramsMap.get("time"),paramsMap.get("q")});
        HttpUtils http = HttpUtil.getHttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.shopapp.example/mobile/card_exchange/",
                params,
                new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the typed code stays in the field so it can be sent again; only the
                // progress indicator is dismissed, after the error is handled.
                ExceptionUtil.handleException(mContext, error, new IExceptionCallBack() {
                    @Override
                    public void exceptionCallBack(Throwable e, String errInfo) {
                        PrintLog.e("CardDuihuanCodeFragment-sendPost", errInfo);
                    }
                    
                });
                progressCancel();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // The field is cleared on any server reply, before the reply is parsed, so a code
                // the server refuses also has to be typed again.
                mDuihuanCodeEd.setText("");
                String resultStr = StringUtils.clearStringSpace(result.result);
                if(resultStr != null){
                    try {
                        JSONObject resultJSON = new JSONObject(resultStr);
                        String code = resultJSON.optString("error_code");
                        // A code ending in "200" is success. An absent error_code gives an empty
                        // string from optString and, like any other code, is turned into a message
                        // by ResultCode.getInstance.
                        if(code.endsWith("200")){
                            ToastUtils.showShort(mContext, "兑换成功");
                        }else{
                            ToastUtils.showShort(mContext, ResultCode.getInstance(code));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PrintLog.e("CardDuihuanCodeFragment-sendPost", "数据解析出错： "+ resultStr);
                        ToastUtils.showShort(mContext, R.string.request_load_error);
                    }
                }else{
                    ToastUtils.showShort(mContext, R.string.request_load_error);
                }
                // Progress is cancelled last, so the indicator stays up until the toast for the
                // reply has been shown.
                progressCancel();
            }
        });
    }
}
