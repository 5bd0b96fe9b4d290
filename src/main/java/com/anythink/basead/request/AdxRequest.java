/*
 * Sends a POST whose body is a JSON object. getUrl builds that body from requestJson, merges in
 * the extra parameters and the scenario, and also resolves the address, taking the Adx tracking
 * address from the app strategy or a fixed fallback. getBody compresses whatever requestBody
 * getUrl last built, so getUrl must run first with a non-empty requestJson. Headers declare
 * gzip-encoded JSON and may add the device User-Agent. On a request failure the headers and body
 * are copied into RequestRecorder and the error is logged with the resolved address.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.util.UserAgentHelper;
import com.anythink.core.api.AdError;
import com.anythink.core.common.RequestRecorder;
import com.anythink.core.common.entity.AdxSetting;
import com.anythink.core.common.entity.CreativeSetting;
import com.anythink.core.common.entity.UnitSetting;
import com.anythink.core.common.log.AgentEventLogger;
import com.anythink.core.common.net.BaseRequest;
import com.anythink.core.common.util.DeviceUtils;
import com.anythink.core.strategy.AppStrategyManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdxRequest extends BaseRequest {

    /**
     * Holds the address last resolved by getUrl; onRequestFailed logs it.
     */
    String url;
    UnitSetting unit;
    Map<String, Object> extraParams;
    /**
     * Base JSON text for the body; when it is empty, getUrl leaves requestBody as it was.
     */
    String requestJson;

    JSONObject requestBody;

    String scenario;

    /**
     * Ad format, passed to UserAgentHelper to decide whether to send the User-Agent header.
     */
    int format;

    /**
     * Kept and put into the body each time getUrl rebuilds it. An empty scenario changes nothing.
     */
    public final void setScenario(String scenario) {
        try {
            if (TextUtils.isEmpty(scenario)) {
                return;
            }
            this.scenario = scenario;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * extra has to be non-null whenever requestJson is non-empty, because getUrl iterates it.
     */
    public AdxRequest(int format, UnitSetting unit, String requestJson, Map<String, Object> extra) {
        this.format = format;
        this.unit = unit;
        this.extraParams = extra;
        this.requestJson = requestJson;
    }

    @Override
    protected final String getUrl() {
        // The body is rebuilt from requestJson on every call, and extraParams entries, then the
        // scenario, overwrite keys of the same name. If requestJson is empty, requestBody keeps its
        // previous value.
        try {
            if (!TextUtils.isEmpty(requestJson)) {
                requestBody = new JSONObject(requestJson);
                for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                    requestBody.put(entry.getKey(), entry.getValue());
                }
                if (!TextUtils.isEmpty(scenario)) requestBody.put("scenario", scenario);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        com.anythink.core.common.adx.AdxManager.getInstance();
        AdxSetting adxSetting = AppStrategyManager.getInstance(com.anythink.core.common.base.SdkContext.getInstance().getContext()).getAppStrategy(com.anythink.core.common.base.SdkContext.getInstance().getAppId()).getAdxSetting();
        // Uses the Adx setting from the strategy for the SDK's current app id; a missing setting
        // or an empty address selects the fallback.
        if (adxSetting != null && !TextUtils.isEmpty(adxSetting.getTkAddress())) {
            url = adxSetting.getTkAddress();
        } else {

            url = "https://tk.adserver.example/v1";
        }
        return url;
    }

    @Override
    protected final String getAppId() {
        return null;
    }

    @Override
    protected final Context getContext() {
        return null;
    }

    @Override
    protected final boolean needsSign() {
        return false;
    }

    @Override
    protected final int getRequestType() {
        return TYPE_POST;
    }

    @Override
    protected final Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    protected final Map<String, String> getHeaders() {
        // A new map is built on every call, so onRequestFailed copies the same headers the request
        // was sent with.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Encoding", "gzip");
        headerMap.put("Content-Type", "application/json;charset=utf-8");
        if (unit != null) {
            CreativeSetting crData = unit.getCreativeSetting();
            // User-Agent is sent only when unit and its creative setting exist, the helper
            // approves for this format, and the device user agent is non-empty.
            if (crData != null && UserAgentHelper.shouldAddUserAgent(format, crData)) {
                String webUa = DeviceUtils.getUserAgent();
                if (!TextUtils.isEmpty(webUa)) {
                    headerMap.put("User-Agent", webUa);
                }
            }
        }
        return headerMap;
    }

    @Override
    protected final String getAppKey() {
        return null;
    }

    @Override
    protected final byte[] getBody() {
        // The JSON text goes through the inherited compress, which the gzip Content-Encoding
        // header above describes.
        return compress(this.requestBody.toString());
    }

    @Override
    protected final void onRequestFailed(AdError adError) {
        // Headers are flattened into a JSON object for the recorder; if a put throws, the headers
        // not yet copied are dropped.
        JSONObject headObject = new JSONObject();
        Map<String, String> headMap = getHeaders();
        if (headMap != null) {
            try {
                for (String headKey : headMap.keySet()) {
                    headObject.put(headKey, headMap.get(headKey));
                }
            } catch (Exception e) {
            }
        }
        String headStr = headObject.toString();
        // Stays empty when no body was ever built.
        String bodyStr = "";
        if (requestBody != null) {
            bodyStr = requestBody.toString();
        }

        // getUrl rebuilds requestBody from requestJson after bodyStr has been captured. It also
        // sets this.url, which the log call below reads.
        RequestRecorder.getInstance().record(TYPE_POST, getUrl(), headStr, bodyStr);
        //日志
        AgentEventLogger.logRequestFailed("tk", adError.getPlatformCode(), adError.getPlatformMSG(), this.url, "", "1", "");
    }

    @Override
    protected final void onResponseFailed(AdError adError) {

    }

    @Override
    protected final String getApiVersion() {
        return null;
    }

    @Override
    protected final Object parseResponse(String response) {
        // No response is parsed; the result is always null.
        return null;
    }
}
