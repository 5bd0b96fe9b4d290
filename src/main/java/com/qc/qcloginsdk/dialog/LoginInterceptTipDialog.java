/*
 * One-button notice: show(message) displays the dialog and fills in the text, and the OK button
 * closes it without reporting an action.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.widget.TextView;

/**
 * Shows the server's intercept message (a "[6013]" answer, prefix removed) until confirmed.
 */
public class LoginInterceptTipDialog extends BaseDialog {
    public LoginInterceptTipDialog(Activity activity) {
        super(activity, 0.8f, false);
    }

    /**
     * The dialog is shown first and the text view looked up afterwards. Calling plain show()
     * instead leaves whatever text the layout holds.
     */
    public void show(String message) {
        show();
        ((TextView) findViewById("tv_intercept_msg")).setText(message);
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_intercept_tip");
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
        closeOn("btn_intercept_ok", null);
    }

    @Override
    protected void processLogic() {
    }
}
