package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the server's intercept message (a "[6013]" answer, prefix removed) until confirmed.
 */
public class LoginInterceptTipDialog extends BaseDialog {
    private TextView tvMsg;
    private View btnOk;
    private String msg;

    public LoginInterceptTipDialog(Activity activity) {
        super(activity, 0.8f, false);
    }

    public void show(String message) {
        msg = message;
        show();
        tvMsg.setText(msg);
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_intercept_tip");
    }

    @Override
    protected void findViewById() {
        tvMsg = findViewById("tv_intercept_msg");
        btnOk = findViewById("btn_intercept_ok");
    }

    @Override
    protected void setListener() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void processLogic() {
    }
}
