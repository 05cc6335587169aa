/*
 * Runs an Alipay payment in two stages. First it posts payAmount to the caller's order-creation
 * URL and reads orderStr from the reply. Then it runs the Alipay SDK PayTask with that order
 * string on an IO thread and reports the outcome to PaymentCallback on the main thread.
 */
package com.prirevex.jxs.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: PaymentHelper
 */
public class PaymentHelper {

    private static final String TAG = "PaymentHelper";

    public static void paymentByAlipay(final Activity activity, String createOrderUrl, String payAmount, PaymentCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("payAmount", payAmount);
        // The amount is sent as a URL parameter through concatParams, with a null body.
        HttpUtil.post(HttpUtil.concatParams(createOrderUrl, params), null, new JSONCallback(activity, true) {
            @Override
            public void onSuccess(JSONObject data) {
                // A null reply or an empty orderStr reports onFail and stops before the SDK is
                // called.
                if (data == null || TextUtils.isEmpty(data.getString("orderStr"))) {
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }
                // payV2 blocks until the payment screen finishes, so subscribeOn(io) keeps it off
                // the main thread, and observeOn(mainThread) delivers the result map where
                // callbacks may touch the UI.
                Observable.just(data.getString("orderStr")).map(orderStr -> {
                    PayTask payTask = new PayTask(activity);
                    return payTask.payV2(orderStr, true);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(payResult -> {
                    LogUtil.d(TAG, JSON.toJSONString(payResult));
                    String resultStatus = payResult.get("resultStatus");
                    String result = payResult.get("result");
                    String memo = payResult.get("memo");
                    // Only a resultStatus of exactly "9000" counts as success; any other value,
                    // including a missing one, reports onFail.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                });
            }
        });
    }

    public interface PaymentCallback {
        void onSuccess();

        void onFail();
    }
}
