package com.qc.qcsmallsdk.ad;

import org.json.JSONObject;

/**
 * Result of an ad call: a status code (200 loaded, 207 show requested, 205/206 play start/end,
 * 204 reward, 203 shown, 202 clicked, 201 closed, -1 failure) and the QcAdApi result object.
 */
public interface AdCallback {
    void callback(int code, JSONObject msg);
}
