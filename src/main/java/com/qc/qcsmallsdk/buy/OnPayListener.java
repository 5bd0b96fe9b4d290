package com.qc.qcsmallsdk.buy;

import com.qc.qcsmallsdk.buy.entity.PayResultEntity;

/** Payment result: 2 paid (with the result), 1 failed with msg. */
public interface OnPayListener {
    void result(int code, String msg, PayResultEntity result);
}
