/*
 * Shows a web page in a dialog sized with ratio 0.9. A URL given beforehand is loaded directly.
 * Otherwise a signed request carrying the login token asks the server for the page address.
 * processLogic reads both fields, so set them with setSubContentView before it runs.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.qc.qcloginsdk.utils.ToastUtils;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import org.json.JSONObject;

/**
 * Coupon centre: the page given, or the player's coupon page from the server.
 */
public class CouponCenterDialog extends BaseDialog {
    /**
     * Null or empty means the address is fetched from the server instead.
     */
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
    }

    @Override
    protected void setListener() {
        closeOn("tv_coupon_close", null);
    }

    @Override
    protected void processLogic() {
        // Visibility follows closable each time processLogic runs, while the close listener from
        // setListener stays attached either way.
        findViewById("tv_coupon_close").setVisibility(closable ? View.VISIBLE : View.GONE);
        final WebView webView = webView("wv_coupon");
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
            return;
        }
        // Only ret == 1 counts as success, and the address then comes from content's "url" key,
        // which optString turns into "" when absent. Any other ret shows the server's message as a
        // toast.
        QcHttpAsyTask.signedPost(Constant.URL_COUPON, QcHttpAsyTask.params("token", LoginModel.getToken()), new QcHttpAsyTask.Result() {
            @Override
            public void result(int ret, String msg, JSONObject content) {
                if (ret == 1) webView.loadUrl(content.optString("url"));
                else ToastUtils.show(ownerActivity, msg);
            }
        });
    }
}
