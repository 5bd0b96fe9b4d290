package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.View;

import com.qc.channel.Callable;

/**
 * Explains the permissions the game asks for: "determine" or "refuse".
 */
public class PermissionDialog extends BaseDialog {
    private View btnDetermine, btnRefuse;
    private Callable callable;

    public PermissionDialog(Activity activity) {
        super(activity, 0.85f, false);
    }

    public void show(Callable callback) {
        callable = callback;
        show();
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_permission");
    }

    @Override
    protected void findViewById() {
        btnDetermine = findViewById("btn_permission_determine");
        btnRefuse = findViewById("btn_permission_refuse");
    }

    @Override
    protected void setListener() {
        btnDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callable != null) callable.call("determine");
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callable != null) callable.call("refuse");
            }
        });
    }

    @Override
    protected void processLogic() {
    }
}
