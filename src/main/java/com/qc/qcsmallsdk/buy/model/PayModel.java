/*
 * Sends a union payment request built from the order's parameters plus the login token, the pay
 * type and extra. On success it copies the server's channel_pay_data into the request's order
 * result before the caller is answered. On failure the request's own pay listener gets code 1 with
 * the server's message, and then the OnPayCallBack gets the server's code.
 */
package com.qc.qcsmallsdk.buy.model;

import com.qc.qcsmallsdk.buy.entity.PayRequestEntity;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** Union payment: the server creates the order and answers the channel's pay data. */
public class PayModel {

    /** Answer: 1 with the order filled into the request, else the server's code and msg. */
    public interface OnPayCallBack {
        void result(int code, String msg, boolean isNative, PayRequestEntity request);
    }

    public void unionPay(String payType, String extra, final PayRequestEntity request, final OnPayCallBack callBack) {
        Map<String, Object> params = request.getOrderInfo().toParams();
        params.put("token", LoginModel.getToken());
        params.put("pay_type", payType);
        params.put("extra", extra);
        QcHttpAsyTask.signedPost(Constant.URL_UNION_PAY, params, (ret, msg, content) -> {
            if (ret == 1) {
                Map<String, String> payData = request.getOrderResultEntity().getChannel_pay_data();
                JSONObject data = content.optJSONObject("channel_pay_data");
                // Each value is stored with optString, so numbers and nested objects arrive as
                // strings in the pay data map.
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    payData.put(key, data.optString(key));
                }
            } else if (request.getListener() != null) {
                request.getListener().result(1, msg, null);
            }
            // isNative is always false here; callBack runs on both paths, and on success only
            // after the pay data has been filled in.
            callBack.result(ret, msg, false, request);
        });
    }
}
