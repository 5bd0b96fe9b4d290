package com.qc.qcsmallsdk.utils;

import android.content.Context;

import com.qc.qcbasecompose.utils.SharePreUtils;

/** Text read of the SDK preferences (the store SharePreUtils writes). */
public class SharedPreferenceUtil {

    public static Object getPreference(Context context, String key, Object def) {
        return context.getSharedPreferences(SharePreUtils.FILE, Context.MODE_PRIVATE).getString(key, String.valueOf(def));
    }
}
