// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.util.DeviceUtils: device facts;
// only the User-Agent, built from the system's http.agent or the device's build values.
package com.anythink.core.common.util;

import android.os.Build;
import android.text.TextUtils;

public class DeviceUtils {
    public static String getUserAgent() {
        String ua = System.getProperty("http.agent");
        if (!TextUtils.isEmpty(ua)) {
            return ua;
        }
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
    }
}
