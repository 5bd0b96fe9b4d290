package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qc.channel.Callable;

/**
 * Privacy guide: links to the user agreement and the privacy policy, "agree" or "not_use".
 */
public class GuideDialog extends BaseDialog {
    private TextView tvUserProtocol, tvPrivacyProtocol, tvAgree, tvNotUse;
    private Callable callable;

    public GuideDialog(Activity activity) {
        super(activity, 0.85f, false);
    }

    public void show(Callable callback) {
        callable = callback;
        show();
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_guide");
    }

    @Override
    protected void findViewById() {
        tvUserProtocol = findViewById("tv_user_protocol");
        tvPrivacyProtocol = findViewById("tv_privacy_protocol");
        tvAgree = findViewById("btn_guide_agree");
        tvNotUse = findViewById("btn_guide_not_use");
    }

    @Override
    protected void setListener() {
        tvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrivacyPolicyDialog(ownerActivity).show(true, 2, null);
            }
        });
        tvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrivacyPolicyDialog(ownerActivity).show(true, 1, null);
            }
        });
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callable != null) callable.call("agree");
            }
        });
        tvNotUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callable != null) callable.call("not_use");
            }
        });
    }

    @Override
    protected void processLogic() {
    }
}
