// Stand-in for TapTap's moment (community feed) SDK (com.tapsdk.moment.TapMoment): keeps whether the
// moment page is open, the posts published since it was last opened (the new-message count), and
// reports every event through the callback with the SDK's codes.
package com.tapsdk.moment;

import android.content.Context;
import android.text.TextUtils;

import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class TapMoment {
    public static final int ORIENTATION_DEFAULT = -1;
    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;

    private static String clientId;
    private static TapMomentCallback callback;
    private static boolean opened;
    private static int newMessages;

    public interface TapMomentCallback {
        void onCallback(int code, String result);
    }

    public static void init(Context context, String clientId, boolean isCN) {
        TapMoment.clientId = clientId;
        opened = false;
        newMessages = 0;
    }

    public static void setCallback(TapMomentCallback momentCallback) {
        callback = momentCallback;
    }

    /** 20000 with the number of new messages, 20100 before init. */
    public static void fetchNotification() {
        if (TextUtils.isEmpty(clientId)) report(20100, "moment not initialized");
        else report(20000, String.valueOf(newMessages));
    }

    /** Opens the feed page (30000); a TapTap-logged-in player is signed in on the page (60000). */
    public static void open(int orientation) {
        if (TextUtils.isEmpty(clientId)) return;
        opened = true;
        newMessages = 0;
        report(30000, json("orientation", name(orientation)));
        Profile profile = TapLoginHelper.getCurrentProfile();
        if (profile != null) report(60000, json("unionid", profile.getUnionid()));
    }

    public static void close() {
        if (!opened) return;
        opened = false;
        report(30100, "");
    }

    /** Opens the page at a scene: the scene event (70000) carries the uri and its parameters. */
    public static void directlyOpen(int orientation, String uri, Map<String, String> params) {
        open(orientation);
        if (opened) report(70000, json("uri", uri, "params", new JSONObject(params)));
    }

    /** One-key publish: 10000 (10100 when there is nothing to post or before init), then the publish page closes (10200). */
    public static void publish(int orientation, String[] imagePaths, String content) {
        int images = imagePaths == null ? 0 : imagePaths.length;
        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(content) && images == 0) {
            report(10100, TextUtils.isEmpty(clientId) ? "moment not initialized" : "nothing to publish");
        } else {
            newMessages++;
            report(10000, json("content", content, "images", images, "orientation", name(orientation)));
        }
        report(10200, "");
    }

    private static String name(int orientation) {
        return orientation == ORIENTATION_LANDSCAPE ? "landscape" : orientation == ORIENTATION_PORTRAIT ? "portrait" : "default";
    }

    private static String json(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return new JSONObject(map).toString();
    }

    private static void report(int code, String result) {
        if (callback != null) callback.onCallback(code, result);
    }
}
