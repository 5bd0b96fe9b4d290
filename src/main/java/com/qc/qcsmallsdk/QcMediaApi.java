package com.qc.qcsmallsdk;

import android.app.Activity;
import android.content.Context;

import com.qc.mediastub.MediaSdk;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import org.json.JSONObject;

/**
 * The media (attribution) SDK as the channel sees it: channel of the package, init, the user id,
 * register, purchase and custom events.
 */
public class QcMediaApi {

    public String getChannel(Context context) {
        return MediaSdk.getChannel(context);
    }

    public void init(Activity activity) {
        MediaSdk.init(activity.getApplicationContext());
    }

    public void setUserUniqueId(Activity activity, String uid) {
        MediaSdk.setUserUniqueId(uid);
    }

    public void onRegister(Activity activity) {
        MediaSdk.onEvent("register", new JSONObject(QcHttpAsyTask.params("method", "qc")));
    }

    /** money in the smallest currency unit, e.g. 600 = 6.00 CNY. */
    public void onPurchase(Activity activity, String productName, String productId, int count, String payChannel, int money) {
        MediaSdk.onEvent("purchase", new JSONObject(QcHttpAsyTask.params("content_name", productName, "content_id", productId,
                "content_num", count, "payment_channel", payChannel, "currency", "CNY", "amount", money)));
    }

    public void onLogEvent(Activity activity, String event, JSONObject params) {
        MediaSdk.onEvent(event, params);
    }
}
