// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.net.BaseRequest: the base of the
// SDK's HTTP requests. Sends a request over HttpURLConnection on a background thread and calls the
// subclass's hooks.
package com.anythink.core.common.net;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.AdError;
import com.anythink.core.common.util.thread.TaskManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public abstract class BaseRequest {
    private static final String TAG = "BaseRequest";
    /** getRequestType value of a POST; any other value sends a GET. */
    public static final int TYPE_POST = 1;

    /** Told the outcome after the subclass's hooks ran (on the request thread). */
    public interface OnResultListener {
        void onSuccess(Object result);

        void onFailed(AdError error);
    }

    protected abstract String getUrl();

    protected abstract int getRequestType();

    protected abstract String getAppId();

    protected abstract Context getContext();

    protected abstract boolean needsSign();

    protected String getSignString() {
        return "";
    }

    protected abstract Map<String, Object> getRequestParams();

    protected abstract Map<String, String> getHeaders();

    protected abstract String getAppKey();

    protected abstract byte[] getBody();

    protected abstract void onRequestFailed(AdError adError);

    protected abstract void onResponseFailed(AdError adError);

    protected abstract String getApiVersion();

    protected abstract Object parseResponse(String response);

    /** Gzips the UTF-8 bytes of the text; null when it cannot. */
    protected byte[] compress(String text) {
        if (text == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(text.getBytes("UTF-8"));
            gzip.close();
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "compress failed", e);
            return null;
        }
    }

    /**
     * Sends the request on a background thread: POST with getBody() when getRequestType() is
     * TYPE_POST, else GET; getHeaders() as request headers. An IO error or a non-2xx status calls
     * onRequestFailed; a parseResponse that throws calls onResponseFailed.
     */
    public void start(final OnResultListener listener) {
        TaskManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                send(listener);
            }
        });
    }

    private void send(OnResultListener listener) {
        HttpURLConnection conn = null;
        String url = null;
        String text;
        try {
            url = getUrl();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            boolean post = getRequestType() == TYPE_POST;
            conn.setRequestMethod(post ? "POST" : "GET");
            Map<String, String> headers = getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            byte[] body = post ? getBody() : null;
            if (body != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            text = read(ok ? conn.getInputStream() : conn.getErrorStream());
            if (!ok) {
                fail(listener, true, String.valueOf(status), text.isEmpty() ? conn.getResponseMessage() : text);
                return;
            }
        } catch (Throwable e) {
            Log.e(TAG, "request failed: " + url, e);
            fail(listener, true, e.getClass().getSimpleName(), String.valueOf(e.getMessage()));
            return;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        Object result;
        try {
            result = parseResponse(text);
        } catch (Throwable t) {
            fail(listener, false, "parse", String.valueOf(t));
            return;
        }
        listener.onSuccess(result);
    }

    private void fail(OnResultListener listener, boolean request, String platformCode, String platformMsg) {
        AdError error = new AdError("9990", request ? "Http request failed" : "Response parse failed", platformCode, platformMsg);
        if (request) {
            onRequestFailed(error);
        } else {
            onResponseFailed(error);
        }
        listener.onFailed(error);
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toString("UTF-8");
    }
}
