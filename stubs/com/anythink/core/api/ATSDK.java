// Stand-in for the TopOn (AnyThink) SDK entry point: keeps the app id/key given at init; the ads
// of this stand-in are served only after init.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";
    static Context appContext;
    static String appId;
    static String appKey;
    static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /** Logs what this integration lacks (init parameters are checked at init). */
    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration check: " + (context == null ? "no context" : context.getPackageName()) + ", initialized=" + isInited());
    }

    public static void init(Context context, String id, String key) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            Log.e(TAG, "init failed: app id or app key is empty");
            return;
        }
        appContext = context.getApplicationContext();
        appId = id;
        appKey = key;
        if (networkLogDebug) Log.d(TAG, "init appId=" + id);
    }

    public static String getSDKVersionName() {
        return "standin-1.0";
    }

    static boolean isInited() {
        return appId != null;
    }
}
