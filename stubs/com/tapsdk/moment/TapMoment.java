// Stand-in for TapTap's moment (community feed) SDK (com.tapsdk.moment.TapMoment): keeps whether the
// moment page is open, the posts published since it was last opened (the new-message count), and
// reports every event through the callback with the SDK's codes.
package com.tapsdk.moment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import org.json.JSONObject;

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
        if (ready()) report(20000, String.valueOf(newMessages));
        else report(20100, "moment not initialized");
    }

    /** Opens the feed page (30000); a TapTap-logged-in player is signed in on the page (60000). */
    public static void open(int orientation) {
        if (!ready()) {
            Log.e("TapMoment", "open before init");
            return;
        }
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
        if (!opened) return;
        try {
            report(70000, new JSONObject().put("uri", uri).put("params", new JSONObject(params)).toString());
        } catch (Exception e) {
            report(70000, uri);
        }
    }

    /** One-key publish: 10000 (or 10100 when there is nothing to post), then the publish page closes (10200). */
    public static void publish(int orientation, String[] imagePaths, String content) {
        if (!ready()) {
            report(10100, "moment not initialized");
            return;
        }
        int images = imagePaths == null ? 0 : imagePaths.length;
        if (TextUtils.isEmpty(content) && images == 0) {
            report(10100, "nothing to publish");
        } else {
            newMessages++;
            try {
                report(10000, new JSONObject().put("content", content).put("images", images)
                        .put("orientation", name(orientation)).toString());
            } catch (Exception e) {
                report(10000, content);
            }
        }
        report(10200, "");
    }

    private static boolean ready() {
        return !TextUtils.isEmpty(clientId);
    }

    private static String name(int orientation) {
        return orientation == ORIENTATION_LANDSCAPE ? "landscape" : orientation == ORIENTATION_PORTRAIT ? "portrait" : "default";
    }

    private static String json(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (Exception e) {
            return value;
        }
    }

    private static void report(int code, String result) {
        if (callback != null) callback.onCallback(code, result);
    }
}
