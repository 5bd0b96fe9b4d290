/*
 * Privacy guide with four controls. Two open a PrivacyPolicyDialog on top of this one, and two
 * close it, each reporting its own choice string to the caller.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.View;

/**
 * Privacy guide: links to the user agreement and the privacy policy, "agree" or "not_use".
 */
public class GuideDialog extends BaseDialog {
    public GuideDialog(Activity activity) {
        super(activity, 0.85f, false);
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_guide");
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
        policyLink("tv_user_protocol", 2);
        policyLink("tv_privacy_protocol", 1);
        closeOn("btn_guide_agree", "agree");
        closeOn("btn_guide_not_use", "not_use");
    }

    /**
     * Type 2 opens the user agreement and 1 the privacy policy. The policy dialog is cancelable
     * and gets no callback, so closing it leaves this guide open with nothing reported.
     */
    private void policyLink(String idName, final int type) {
        findViewById(idName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrivacyPolicyDialog(ownerActivity).show(true, type, null);
            }
        });
    }

    @Override
    protected void processLogic() {
    }
}
