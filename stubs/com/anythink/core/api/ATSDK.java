// Stand-in for the TopOn (AnyThink) SDK entry point: keeps the app id given at init; the ads of this
// stand-in are served only after init.
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";
    static String appId;
    private static boolean networkLogDebug;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        Log.i(TAG, "integration check: " + context.getPackageName() + ", initialized=" + (appId != null));
    }

    public static void init(Context context, String id, String key) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            Log.e(TAG, "init failed: app id or app key is empty");
            return;
        }
        appId = id;
        if (networkLogDebug) Log.d(TAG, "init appId=" + id);
    }

    public static String getSDKVersionName() {
        return "standin-1.0";
    }
}
