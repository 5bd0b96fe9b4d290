package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import org.json.JSONObject;

/**
 * Coupon centre: the player's coupon balance from the server and its page (or the page given).
 */
public class CouponCenterDialog extends BaseDialog {
    private TextView tvRemain, tvClose;
    private WebView webView;
    private String pageUrl;
    private boolean closable;

    public CouponCenterDialog(Activity activity) {
        super(activity, 0.9f);
    }

    /** The page to show ("" = the server's coupon page) and whether a close control shows. */
    public void setSubContentView(String url, boolean showClose) {
        pageUrl = url;
        closable = showClose;
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_coupon_center");
    }

    @Override
    protected void findViewById() {
        tvRemain = findViewById("tv_coupon_remain");
        tvClose = findViewById("tv_coupon_close");
        webView = findViewById("wv_coupon");
    }

    @Override
    protected void setListener() {
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void processLogic() {
        tvClose.setVisibility(closable ? View.VISIBLE : View.GONE);
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(pageUrl)) webView.loadUrl(pageUrl);
        QcHttpAsyTask.signedPost(Constant.URL_COUPON, QcHttpAsyTask.params("token", LoginModel.getToken()), new QcHttpAsyTask.Result() {
            @Override
            public void result(int ret, String msg, JSONObject content) {
                if (ret != 1) {
                    tvRemain.setText(msg);
                    return;
                }
                tvRemain.setText("余额：" + content.optInt("remain_amount") / 100d + "元");
                if (TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(content.optString("url")))
                    webView.loadUrl(content.optString("url"));
            }
        });
    }
}
