package com.qc.qcsmallsdk.taptap.antiaddiction;

/**
 * 防沉迷回调：code 为防沉迷 SDK 的结果码，msg 为说明
 */
public interface AntiAddictionCallBack {
    void onCallback(int code, String msg);
}
