/*
 * Fetches the SDK's remote configuration and caches it in a static field. getSDKConfig posts the
 * app id from the manifest meta-data key QC_SMALL_APP_ID to the config endpoint. The callback then
 * either parses "content" into an SDKConfigInfo and publishes it, or, when "ret" is not 1, shows
 * the server's "msg" as a toast. getSdkConfigData returns whatever was last published, so it
 * yields null until one response has been parsed.
 */
package com.qc.qcloginsdk.utils;

import android.content.Context;
import android.util.Log;

import com.qc.qcsmallsdk.sdk.SDKConfigInfo;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;
import com.qc.qcsmallsdk.utils.QcHttpCallBack;
import com.qc.qcsmallsdk.utils.SysTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    private static Context mContext;
    /**
     * Written only from the response callback. Readers see null before the first parsed response,
     * and the previous value after a failed one.
     */
    private static SDKConfigInfo sdkConfigInfo;

    /**
     * Returns at once and the result arrives later through the callback, so getSdkConfigData may
     * still be empty right after this call.
     */
    public static void getSDKConfig(Context context) {
        mContext = context.getApplicationContext();
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", SysTools.getMetaData(context, "QC_SMALL_APP_ID"));
        QcHttpAsyTask.newInstance().doPost(context, Constant.URL_GET_CONFIG_DATA, params, new QcHttpCallBack() {
            @Override
            public void onResponse(String response) {
                Log.e("tag", "sdk配置返回：" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing "ret" throws here and goes to the catch below, so the cache is
                    // left as it was.
                    int ret = json.getInt("ret");
                    if (ret == 1) {
                        JSONObject configJson = json.getJSONObject("content");
                        // A fresh object replaces the cache only once it is fully parsed. Every key
                        // read with get* must be present, or the parse fails and the cache stays.
                        SDKConfigInfo sdkConfigInfo = new SDKConfigInfo();
                        sdkConfigInfo.setPrivacyUrl(configJson.getJSONObject("compact").getString("privacy_url"));
                        sdkConfigInfo.setServeUrl(configJson.getJSONObject("compact").getString("serve_url"));
                        sdkConfigInfo.setChildUrl(configJson.getJSONObject("compact").getString("child_url"));
                        sdkConfigInfo.setAccountLogin(configJson.getJSONObject("login_switch").getBoolean("is_login_username"));
                        sdkConfigInfo.setMobileCodeLogin(configJson.getJSONObject("login_switch").getBoolean("is_login_mobile_code"));
                        sdkConfigInfo.setMobileQuickLogin(configJson.getJSONObject("login_switch").getBoolean("is_login_mobile_quick"));
                        sdkConfigInfo.setTaptapLogin(configJson.getJSONObject("login_switch").getBoolean("is_login_taptap"));
                        sdkConfigInfo.setOnlyTaptapLogin(configJson.getJSONObject("login_switch").getBoolean("is_login_taptap_only"));
                        sdkConfigInfo.setTaptapFloatView(configJson.getBoolean("is_taptap_float"));
                        sdkConfigInfo.setProblemUrl(configJson.getString("usual_problem_url"));
                        // The two community links are optional. When a key is absent its setter is
                        // skipped, and SDKConfigInfo keeps its own default for it.
                        if (configJson.has("sq_comm_url"))
                            sdkConfigInfo.setCommunityUrl(configJson.getString("sq_comm_url"));
                        if (configJson.has("sq_tap_url"))
                            sdkConfigInfo.setSQTaptapUrl(configJson.getString("sq_tap_url"));
                        DataUtils.sdkConfigInfo = sdkConfigInfo;
                    } else {
                        // Any other ret, for example 0, shows the server message and leaves the
                        // cache unchanged.
                        ToastUtils.show(context, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing required key keeps the earlier cached config.
                    e.printStackTrace();
                }
            }

            // A cancelled request leaves the cache unchanged.
            @Override
            public void onCancel() {
            }
        });
    }

    public static SDKConfigInfo getSdkConfigData() {
        return sdkConfigInfo;
    }
}
