package com.qc.qcloginsdk.callback;

import org.json.JSONObject;

/**
 * Result of a login-SDK step: a code and its JSON data.
 */
public interface ICallback {
    void callback(int code, JSONObject jsonObject);
}
