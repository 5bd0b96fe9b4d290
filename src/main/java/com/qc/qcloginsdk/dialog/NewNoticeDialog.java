/*
 * Shows either a game notice or an update prompt in one layout, chosen by the type passed to show.
 * show stores the text, type and Callable, and processLogic then switches the views by type and
 * loads mUrl into a WebView. The button listeners report the user's choice to the Callable as the
 * strings cancel, exit or download. In notice mode mUrl is loaded as a page, while in update mode
 * the same string is shown as text and the WebView is hidden.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qc.channel.Callable;
import com.qc.qcsmallsdk.utils.LogUtil;

public class NewNoticeDialog extends BaseDialog {
    /**
     * Any type other than GAME_NOTICE is handled as an update, so GAME_UPDATE is never compared
     * directly.
     */
    public static final int GAME_NOTICE=1;
    public static final int GAME_UPDATE=2;

    private Activity mActivity;

    //updater
    private TextView tvUpdateContent, tvUpdateTip, tvHeight;
    private Button btnUpdate;

    //notice
    private TextView tvTitle;
    private ImageView ivCancel;
    private WebView webView;
    private LinearLayout llBtns;
    private Button btnExit;

    private Callable mCallback;
    private String mUrl;
    private int mType;

    @Override
    protected void findViewById() {
        // These lookups use BaseDialog's overload that takes a view name.
        tvTitle = findViewById("tv_notice_title");
        ivCancel = findViewById("iv_notice_cancel");
        webView = findViewById("wv_notice_content");
        llBtns = findViewById("ll_notice_btn");
        btnExit = findViewById("btn_notice_exit");
        btnUpdate = findViewById("btn_notice_update");
        tvHeight = findViewById("tv_height");
        tvUpdateContent = findViewById("tv_update_content");
        tvUpdateTip = findViewById("tv_update_tip");

    }

    @Override
    protected void processLogic() {
        // Notice mode hides every update control and the close icon, leaving only tvHeight's hint
        // that a tap outside cancels, and it reports cancel to the Callable straight away.
        if (mType==GAME_NOTICE){
            tvTitle.setText("游戏公告");
            tvUpdateTip.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            btnExit.setVisibility(View.GONE);
            ivCancel.setVisibility(View.GONE);
            tvHeight.setVisibility(View.VISIBLE);
            tvHeight.setText("点屏幕外可取消");
            if (null!=mCallback) mCallback.call("cancel");
        }else {
            // Update mode shows the string passed to show as text in place of a web page.
            tvTitle.setText("版本更新");
            webView.setVisibility(View.GONE);
            tvUpdateContent.setVisibility(View.VISIBLE);
            tvUpdateContent.setText(mUrl);
        }

        // The WebView is configured and loaded in both modes, even when it is hidden.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置DOM存储权限，便于javaScript操作
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(mUrl);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Returning false keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    @Override
    protected void setListener() {
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Only notice mode reports cancel here; in any other mode the icon just dismisses
                // the dialog.
                if (mType==GAME_NOTICE && null!=mCallback) mCallback.call("cancel");
            }
        });
        // Exit and download leave the dialog open, and the Callable decides what happens next.
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.call("exit");
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.call("download");
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView("notice_common_dialog");
    }

    public NewNoticeDialog(Activity activity, boolean isCancel) {
        super(activity, 0.9375f, isCancel);
        this.mActivity = activity;
    }

    /**
     * The fields are set before show() because processLogic reads mType and mUrl; webView is
     * non-null only once views are bound, so on a first call the URL is loaded by processLogic
     * instead.
     */
    public void show(String str, int type, Callable callable) {
        LogUtil.i(str);
        mCallback = callable;
        mUrl = str;
        mType=type;
        if (webView!= null)
            webView.loadUrl(str);
        show();
    }
}
