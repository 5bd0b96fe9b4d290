package com.qc.channel;

import android.app.Activity;

import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.LogUtil;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import org.json.JSONObject;

import java.util.Map;

/**
 * Uploads ad, game, server, tracking and push events to the SDK server. Each upload is a signed
 * POST (app_id, sign); the answer is only logged, nothing waits for it.
 */
public class LogModel {

    /** kind: 1 loaded, 2 finished, 3 clicked, 4 requested (see dealAdLog). */
    public void uploadAd(Activity activity, int kind, int platform, String type, String codeId, String placementId, String unitId) {
        post(Constant.URL_LOG_AD, QcHttpAsyTask.params("kind", kind, "platform", platform, "type", type,
                "code_id", codeId, "placement_id", placementId, "unit_id", unitId));
    }

    public void uploadGame(Activity activity, String event, Map<String, Object> value) {
        post(Constant.URL_LOG_GAME, eventParams(event, value));
    }

    public void uploadServer(Activity activity, String event, Map<String, Object> value) {
        post(Constant.URL_LOG_SERVER, eventParams(event, value));
    }

    public void uploadTracking(Activity activity, String event) {
        post(Constant.URL_LOG_TRACKING, QcHttpAsyTask.params("event", event));
    }

    /** Ties the push device to the logged-in user's session token. */
    public void uploadPush(Activity activity) {
        post(Constant.URL_LOG_PUSH, QcHttpAsyTask.params("token", LoginModel.getToken()));
    }

    private static Map<String, Object> eventParams(String event, Map<String, Object> value) {
        return QcHttpAsyTask.params("event", event, "data", new JSONObject(value).toString());
    }

    private static void post(final String url, Map<String, Object> params) {
        QcHttpAsyTask.signedPost(url, params, (ret, msg, content) -> LogUtil.d("LogModel", url + " -> " + ret + " " + msg));
    }
}
