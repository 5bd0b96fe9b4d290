package com.qc.qcreportsdk;

import android.app.Activity;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import org.json.JSONObject;

/** Install report: once per install, an "activate" game event carrying the device's oaid. */
public class QcReportApi {

    public static void initSdk(Activity activity) {
        SharePreUtils.init(activity);
    }

    public static void setOaId(Activity activity, String oaid) {
        if (SharePreUtils.getBoolean("qc_report_activated")) return;
        SharePreUtils.putBoolean("qc_report_activated", true);
        String data = new JSONObject(QcHttpAsyTask.params("oaid", oaid == null ? "" : oaid)).toString();
        QcHttpAsyTask.signedPost(Constant.URL_LOG_GAME, QcHttpAsyTask.params("event", "activate", "data", data), (ret, msg, content) -> {
            if (ret != 1) SharePreUtils.putBoolean("qc_report_activated", false);
        });
    }
}
