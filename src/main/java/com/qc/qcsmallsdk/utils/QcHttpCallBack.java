package com.qc.qcsmallsdk.utils;

/** Answer of QcHttpAsyTask, on the main thread: the body, or onCancel when no answer came. */
public interface QcHttpCallBack {
    void onResponse(String response);

    void onCancel();
}
