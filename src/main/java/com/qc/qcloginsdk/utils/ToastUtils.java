package com.qc.qcloginsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    /** Short toast; empty messages are not shown. Call on the main thread. */
    public static void show(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
