/*
 * Builds a non-cancelable progress dialog in code, with a spinner beside the tip text. The one
 * current dialog is kept in a static field shared by showTip and dismiss.
 */
package com.qc.qcloginsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One progress tip at a time (a spinner and a text). Main thread only.
 */
public class ProgressUtil {
    private static Dialog dialog;

    public static void showTip(Context context, String tip) {
        // Closing any previous tip first keeps only one on screen, so no open dialog loses its
        // reference.
        dismiss();
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(tip);
        layout.addView(tv);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) dialog.dismiss();
        // Clearing the field makes repeated dismiss calls do nothing.
        dialog = null;
    }
}
