package com.qc.qconekeylogin;

import org.json.JSONObject;

/**
 * Outcome of the one-key login flow (codes of fail: OneKeyLoginUtils.*_FAILE).
 */
public interface IoneKeyLoginCallBack {
    void success(JSONObject jsonObject);

    void fail(int code, String msg);

    /** A control of the auth page chose another way to log in (TapTap). */
    void otherWayClickCallBack(int code, JSONObject jsonObject);
}
