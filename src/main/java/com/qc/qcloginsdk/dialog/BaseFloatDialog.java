package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;

/**
 * The float menu's dialog: same hooks as BaseDialog, shown at the screen's left edge.
 */
public abstract class BaseFloatDialog extends BaseDialog {
    public BaseFloatDialog(Activity activity) {
        super(activity, 0.8f, true);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) window.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }
}
