package com.qc.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.small.SmallManager;
import com.qc.qcsmallsdk.utils.LogUtil;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads ad, game, server, tracking and push events to the SDK server. Each upload is a signed
 * POST (app_id, sign); the answer is only logged, nothing waits for it.
 */
public class LogModel {
    private static final String TAG = "LogModel";

    /** kind: 1 loaded, 2 finished, 3 clicked, 4 requested (see dealAdLog). */
    public void uploadAd(Activity activity, int kind, int platform, String type, String codeId, String placementId, String unitId) {
        Map<String, Object> params = new HashMap<>();
        params.put("kind", kind);
        params.put("platform", platform);
        params.put("type", type);
        params.put("code_id", codeId);
        params.put("placement_id", placementId);
        params.put("unit_id", unitId);
        post(Constant.URL_LOG_AD, params);
    }

    public void uploadGame(Activity activity, String event, Map<String, Object> value) {
        post(Constant.URL_LOG_GAME, eventParams(event, value));
    }

    public void uploadServer(Activity activity, String event, Map<String, Object> value) {
        post(Constant.URL_LOG_SERVER, eventParams(event, value));
    }

    public void uploadTracking(Activity activity, String event) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        post(Constant.URL_LOG_TRACKING, params);
    }

    /** Ties the push device to the logged-in user's session token. */
    public void uploadPush(Activity activity) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", LoginModel.getToken());
        post(Constant.URL_LOG_PUSH, params);
    }

    private Map<String, Object> eventParams(String event, Map<String, Object> value) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("data", value == null ? "{}" : new JSONObject(value).toString());
        return params;
    }

    private void post(final String url, Map<String, Object> params) {
        String uid = SmallManager.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) params.put("uid", uid);
        QcHttpAsyTask.signedPost(url, params, new QcHttpAsyTask.Result() {
            @Override
            public void result(int ret, String msg, JSONObject content) {
                LogUtil.d(TAG, url + " -> " + ret + " " + msg);
            }
        });
    }
}
