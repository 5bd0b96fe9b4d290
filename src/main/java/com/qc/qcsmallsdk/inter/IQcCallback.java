package com.qc.qcsmallsdk.inter;

import org.json.JSONObject;

/** Result channel from the SDK to the game (code, data). */
public interface IQcCallback {
    void callback(int code, JSONObject data);
}
