/*
 * Static access to one SharedPreferences file. init must run before any getter or setter, because
 * sp stays null until then. Writes use apply, which changes the in-memory values at once and saves
 * to disk in the background.
 */
package com.qc.qcbasecompose.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's preferences (one file); init once with any context. Unset keys read as false / "". */
public class SharePreUtils {
    public static final String FILE = "qc_sdk";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // Using the application context keeps the static field from holding an activity; calling
        // init again fetches the same file.
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
