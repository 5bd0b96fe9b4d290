/*
 * Reads the host app's manifest meta-data and version through PackageManager, turning a failed
 * package lookup into null, an empty string or 0 rather than an exception.
 */
package com.qc.qcsmallsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SysTools {

    /** Manifest meta-data value as text; null when the app has no such entry. */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is required; without it ApplicationInfo.metaData is left null and
            // every key would read as missing.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-string entries are turned into text, so an integer value 10001 comes back as
            // "10001".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getMetaData " + key + ": " + e.getMessage());
            return null;
        }
    }

    /** versionName of the app ("" when unknown). */
    public static String getCurVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** versionCode of the app (0 when unknown). */
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Shared by both version getters; flag 0 asks for no extra sections, and a
     * NameNotFoundException becomes null so callers fall back to "" or 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
