package com.qc.qcsmallsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.qc.qcbasecompose.utils.SharePreUtils;

/** Typed read of the SDK preferences (the store SharePreUtils writes); the default's type picks the getter. */
public class SharedPreferenceUtil {

    public static Object getPreference(Context context, String key, Object def) {
        SharedPreferences sp = context.getSharedPreferences(SharePreUtils.FILE, Context.MODE_PRIVATE);
        if (def instanceof Boolean) return sp.getBoolean(key, (Boolean) def);
        if (def instanceof Integer) return sp.getInt(key, (Integer) def);
        if (def instanceof Long) return sp.getLong(key, (Long) def);
        if (def instanceof Float) return sp.getFloat(key, (Float) def);
        return sp.getString(key, def == null ? null : String.valueOf(def));
    }
}
