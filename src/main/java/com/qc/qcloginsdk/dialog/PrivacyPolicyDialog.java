package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.qc.channel.Callable;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcloginsdk.utils.ToastUtils;
import com.qc.qcsmallsdk.sdk.SDKConfigInfo;

/**
 * Shows a policy page from the SDK config: type 1 the privacy policy, 2 the user agreement.
 * Closing reports "close" to the callable, if any.
 */
public class PrivacyPolicyDialog extends BaseDialog {
    public PrivacyPolicyDialog(Activity activity) {
        super(activity, 0.9f);
    }

    public void show(boolean cancelable, int policyType, Callable callback) {
        // the config may still be on its way when the guide shows at start
        SDKConfigInfo config = DataUtils.getSdkConfigData();
        String url = config == null ? null : policyType == 1 ? config.getPrivacyUrl() : config.getServeUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(ownerActivity, "协议地址未配置");
            return;
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        show(callback);
        ((TextView) findViewById("tv_policy_title")).setText(policyType == 1 ? "隐私政策" : "用户协议");
        webView("wv_policy").loadUrl(url);
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_privacy_policy");
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
        closeOn("tv_policy_close", "close");
    }

    @Override
    protected void processLogic() {
    }
}
