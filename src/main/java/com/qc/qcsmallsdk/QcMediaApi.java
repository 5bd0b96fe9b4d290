package com.qc.qcsmallsdk;

import android.app.Activity;
import android.content.Context;

import com.qc.mediastub.MediaSdk;

import org.json.JSONException;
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
        MediaSdk.onEvent("register", params("method", "qc"));
    }

    /** money in the smallest currency unit, e.g. 600 = 6.00 CNY. */
    public void onPurchase(Activity activity, String productName, String productId, int count, String payChannel, int money) {
        JSONObject p = params("content_name", productName);
        try {
            p.put("content_id", productId).put("content_num", count).put("payment_channel", payChannel)
                    .put("currency", "CNY").put("amount", money);
        } catch (JSONException ignored) {
        }
        MediaSdk.onEvent("purchase", p);
    }

    public void onLogEvent(Activity activity, String event, JSONObject params) {
        MediaSdk.onEvent(event, params);
    }

    private static JSONObject params(String key, String value) {
        JSONObject p = new JSONObject();
        try {
            p.put(key, value);
        } catch (JSONException ignored) {
        }
        return p;
    }
}
