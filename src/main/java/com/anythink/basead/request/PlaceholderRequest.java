/*
 * Issues a request of type 2 to a URL template whose {key} placeholders are filled from params.
 * The body is empty and no signing is used. A User-Agent header is added only under the same
 * creative-setting rule used by the other requests.
 */
package com.anythink.basead.request;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.util.UserAgentHelper;
import com.anythink.core.api.AdError;
import com.anythink.core.common.entity.CreativeSetting;
import com.anythink.core.common.entity.UnitSetting;
import com.anythink.core.common.net.BaseRequest;
import com.anythink.core.common.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public final class PlaceholderRequest extends BaseRequest {

    String url;
    UnitSetting placement;
    /**
     * Each value must be a String, since getUrl casts it when substituting.
     */
    Map<String, Object> params;

    int format;


    public PlaceholderRequest(int format, String url, UnitSetting placement, Map<String, Object> params) {
        this.format = format;
        this.url = url;
        this.placement = placement;
        this.params = params;
    }

    /**
     * The substituted result is stored back into url, so later calls start from the already filled
     * address.
     */
    @Override
    protected final String getUrl() {
        if (params != null) {
            if (!TextUtils.isEmpty(url)) {
                try {
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // Every occurrence of {key} is replaced: "/x?id={pid}" with pid "42"
                        // becomes "/x?id=42". A non-String or null value throws, and the catch
                        // keeps the substitutions made before it.
                        url = url.replace("{" + entry.getKey() + "}", (String) entry.getValue());
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }
        return url;
    }

    @Override
    protected final int getRequestType() {
        return 2;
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
    protected final String getSignString() {
        return "";
    }

    @Override
    protected final Map<String, Object> getRequestParams() {
        return null;
    }

    @Override
    protected final Map<String, String> getHeaders() {
        // No placement gives null headers; otherwise the map may come back empty when no
        // User-Agent is added.
        if (placement != null) {
            Map<String, String> headerMap = new HashMap<>();
            CreativeSetting crData = placement.getCreativeSetting();
            if (crData != null && UserAgentHelper.shouldAddUserAgent(format, crData)) {
                String webUa = DeviceUtils.getUserAgent();
                if (!TextUtils.isEmpty(webUa)) {
                    headerMap.put("User-Agent", webUa);
                }
            }
            return headerMap;
        }
        return null;
    }

    @Override
    protected final String getAppKey() {
        return null;
    }

    @Override
    protected final byte[] getBody() {
        return new byte[0];
    }

    @Override
    protected final void onRequestFailed(AdError adError) {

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
        return null;
    }
}
