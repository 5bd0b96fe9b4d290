package com.qc.qcsmallsdk.taptap.antiaddiction;

/**
 * 防沉迷付费限制检查结果：canPay 为 false 时 msg 说明原因
 */
public interface AntiAdditionPayLimitCallBack {
    void onResult(boolean canPay, String msg);
}
