/*
 * Sends a request of type 2 to a fixed URL after substituting the request id at construction. It
 * sends no headers, parameters or body and parses no response.
 */
package com.anythink.basead.request;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.common.net.BaseRequest;

import java.util.Map;

public final class ReqIdUrlRequest extends BaseRequest {

    String url;

    public ReqIdUrlRequest(String url, String reqId) {
        // Every "{req_id}" is replaced, with a null reqId treated as empty: "a?id={req_id}" with
        // "abc" becomes "a?id=abc". url must be non-null, and a '$' or '\' in reqId is read as
        // regex replacement syntax.
        this.url = url.replaceAll("\\{req_id\\}", reqId == null ? "" : reqId);
    }

    @Override
    protected final String getUrl() {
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
