/*
 * Turns the CaptureFragment scanner into a redemption reader. Each decoded QR text is checked for
 * a kinhop-prefixed code after a question mark, and a valid code is posted to the card_exchange
 * endpoint. onActivityCreated registers this fragment as the analyze callback, so scan results
 * arrive in onAnalyzeSuccess or onAnalyzeFailed. A rejected scan shows a toast and calls reset,
 * which restarts scanning two seconds later. A sent request restarts scanning as soon as the
 * server answers, on success or failure.
 */
package com.selrenix.shop.activity.member.cardcoupons.duihuan.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.selrenix.shop.R;
import com.selrenix.shop.constans.ResultCode;
import com.selrenix.shop.iface.IExceptionCallBack;
import com.selrenix.shop.libzxing.activity.CaptureFragment;
import com.selrenix.shop.libzxing.activity.CodeUtils;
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
 * @ClassName: CardDuiHuanQRCodeFragment
 * @Description: 兑换券 二维码
 */
public class CardDuiHuanQRCodeFragment extends CaptureFragment implements CodeUtils.AnalyzeCallback {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment so that onAnalyzeSuccess and onAnalyzeFailed receive the
        // scanner's results.
        setAnalyzeCallback(this);
    }

    @Override
    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
        // The decoded frame is drawn onto the viewfinder before the text is checked.
        this.viewfinderView.drawResultBitmap(mBitmap);
        // The regex [?] splits on a literal question mark, and exactly two parts are required.
        // "x?kinhopAB12" passes; text with no mark, two marks, or nothing after the mark gives a
        // different count and is rejected.
        String[] duihuanCodeArr = result.split("[?]");
        if (duihuanCodeArr.length == 2) {
            String prefixedCode = duihuanCodeArr[1];
            if (StringUtils.clearStringSpace(prefixedCode) != null) {
                // Text shorter than six characters is compared whole. This keeps substring from
                // throwing, and such text still fails the check.
                String kinhop = prefixedCode.length() >= 6 ? prefixedCode.substring(0, 6) : prefixedCode;
                if (kinhop.equals("kinhop")) {
                    // replace removes every occurrence of kinhop, not only the leading one;
                    // "kinhopAB12" sends "AB12".
                    sendPost(prefixedCode.replace(kinhop, ""));
                } else {
                    ToastUtils.showLong(getActivity(), "无效的兑换码!");
                    reset();
                }
            } else {
                ToastUtils.showLong(getActivity(), "无效的兑换码!");
                reset();
            }
        } else {
            ToastUtils.showLong(getActivity(), "无效的兑换码!");
            reset();
        }
    }

    @Override
    public void onAnalyzeFailed() {
        // A failed decode also goes through reset, so scanning resumes after the delay.
        ToastUtils.showLong(getActivity(), "Scan failed!");
        reset();
    }

    private void reset() {
        // Posting to the viewfinder view runs restartErcode on the main thread after 2000 ms,
        // leaving a pause before scanning resumes.
        viewfinderView.postDelayed(new Runnable() {

            @Override
            public void run() {
                restartErcode();
            }

        }, 2000);
    }

    /**
     * 发送POST请求
     * 
     * @param duihuanCode
     */
    private void sendPost(String duihuanCode) {
        progressShow();
        // user_id, time and q are read back out of this map on the next lines, so getParamMap is
        // relied on to have filled them; sn is the scanned code.
        Map<String, String> paramsMap = StringUtils.getParamMap("card_exchange", true);
        paramsMap.put("sn", duihuanCode);
        // The values go to getParams in the fixed order sn, user_id, time, q.
        RequestParams params = ParamsUtils.getParams(paramsMap, new String[] { paramsMap.get("sn"),paramsMap.get("user_id"), paramsMap.get("time"), paramsMap.get("q") });
        HttpUtils http = HttpUtil.getHttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "https://www.shopapp.example/mobile/card_exchange/", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the scanner restarts at once. The callback given to ExceptionUtil
                // only logs errInfo.
                restartErcode();
                progressCancel();
                ExceptionUtil.handleException(getActivity(), error, new IExceptionCallBack() {

                    @Override
                    public void exceptionCallBack(Throwable e, String errInfo) {
                        PrintLog.e("CardDuihuanErcodeFragment-sendPost", errInfo);
                    }

                });
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                restartErcode();
                progressCancel();
                // A null cleaned body is treated as a load error; otherwise the JSON error_code
                // decides which toast appears.
                String resultStr = StringUtils.clearStringSpace(result.result);
                if (resultStr != null) {
                    try {
                        JSONObject resultJSON = new JSONObject(resultStr);
                        String code = resultJSON.optString("error_code");
                        // Any code ending in "200" counts as success. optString gives an empty
                        // string when error_code is absent, so that case, like every other code,
                        // is turned into a message by ResultCode.getInstance.
                        if (code.endsWith("200")) {
                            ToastUtils.showLong(getActivity(), "兑换成功");
                        } else {
                            ToastUtils.showLong(getActivity(), ResultCode.getInstance(code));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PrintLog.e("CardDuihuanErcodeFragment-sendPost", "数据解析出错： " + resultStr);
                        ToastUtils.showLong(getActivity(), R.string.request_load_error);
                    }
                } else {
                    ToastUtils.showLong(getActivity(), R.string.request_load_error);
                }
            }

        });
    }
}
