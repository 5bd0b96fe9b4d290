package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
    public static final int PRIVACY = 1;
    public static final int SERVE = 2;
    private TextView tvTitle, tvClose;
    private WebView webView;
    private Callable callable;
    private int type;

    public PrivacyPolicyDialog(Activity activity) {
        super(activity, 0.9f);
    }

    public void show(boolean cancelable, int policyType, Callable callback) {
        SDKConfigInfo config = DataUtils.getSdkConfigData();
        String url = config == null ? null : (policyType == PRIVACY ? config.getPrivacyUrl() : config.getServeUrl());
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(ownerActivity, "协议地址未配置");
            return;
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        type = policyType;
        callable = callback;
        show();
        tvTitle.setText(type == PRIVACY ? "隐私政策" : "用户协议");
        webView.loadUrl(url);
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_privacy_policy");
    }

    @Override
    protected void findViewById() {
        tvTitle = findViewById("tv_policy_title");
        tvClose = findViewById("tv_policy_close");
        webView = findViewById("wv_policy");
    }

    @Override
    protected void setListener() {
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callable != null) callable.call("close");
            }
        });
    }

    @Override
    protected void processLogic() {
        webView.setWebViewClient(new WebViewClient());
    }
}
