package com.qc.qcloginsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One progress tip at a time (a spinner with an optional text). Main thread only.
 */
public class ProgressUtil {
    private static Dialog dialog;

    public static void showTip(Context context, String tip) {
        dismiss();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(tip)) {
            TextView tv = new TextView(context);
            tv.setText(tip);
            layout.addView(tv);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    public static void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception ignored) {
        }
        dialog = null;
    }
}
