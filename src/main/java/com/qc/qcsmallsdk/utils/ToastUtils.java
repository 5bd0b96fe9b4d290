/*
 * Shows short toasts from any thread by posting them to the main looper, using the SDK's stored
 * application context.
 */
package com.qc.qcsmallsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.qc.qcsmallsdk.QcSdkInfo;

public class ToastUtils {

    /** Short toast on the main thread; empty text shows nothing. */
    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // QcSdkInfo.getContext() is read when the runnable runs, so the context must
                // already be set by then.
                Toast.makeText(QcSdkInfo.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
