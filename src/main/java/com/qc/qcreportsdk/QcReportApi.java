package com.qc.qcreportsdk;

import android.app.Activity;

import com.qc.channel.LogModel;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

/** Report SDK: the device's oaid goes to the server as an "activate" game event. */
public class QcReportApi {

    public static void initSdk(Activity activity) {
    }

    public static void setOaId(Activity activity, String oaid) {
        new LogModel().uploadGame(activity, "activate", QcHttpAsyTask.params("oaid", oaid));
    }
}
