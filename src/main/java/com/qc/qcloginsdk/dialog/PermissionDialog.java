/*
 * Two-button dialog on the lr_permission layout. Each button closes it and reports a different
 * action string, so the caller can tell the two choices apart.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;

/**
 * Explains the permissions the game asks for: "determine" or "refuse".
 */
public class PermissionDialog extends BaseDialog {
    public PermissionDialog(Activity activity) {
        super(activity, 0.85f, false);
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_permission");
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
        closeOn("btn_permission_determine", "determine");
        closeOn("btn_permission_refuse", "refuse");
    }

    @Override
    protected void processLogic() {
    }
}
