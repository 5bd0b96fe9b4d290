package com.qc.qcsmallsdk.small;

import org.json.JSONObject;

/** Result of a QdSDK call (code, data). */
public interface ICallBack {
    void result(int code, JSONObject data);
}
