package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qc.channel.Callable;
import com.qc.qcsmallsdk.small.entity.NoticeInfo;

import java.util.List;

/**
 * Bulletin board: one tab per notice (its title), the chosen notice's page below. Closing it
 * (button, or outside when cancelable) reports "close" to the callable.
 */
public class BulletinDialog extends BaseDialog {
    private TextView tvTitle, tvClose;
    private LinearLayout llTabs;
    private WebView webView;
    private List<NoticeInfo> notices;
    private Callable callable;

    public BulletinDialog(Activity activity, boolean cancelable) {
        super(activity, 0.9f, cancelable);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Callable c = callable;
                callable = null;
                if (c != null) c.call("close");
            }
        });
    }

    public void show(List<NoticeInfo> noticeList, Callable callback) {
        notices = noticeList;
        callable = callback;
        show();
        llTabs.removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(notices.get(i).getTitle());
            tab.setPadding(20, 10, 20, 10);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            llTabs.addView(tab);
        }
        llTabs.setVisibility(notices.size() > 1 ? View.VISIBLE : View.GONE);
        if (notices.size() > 0) select(0);
    }

    private void select(int index) {
        for (int i = 0; i < llTabs.getChildCount(); i++) {
            ((TextView) llTabs.getChildAt(i)).setTextColor(i == index ? Color.parseColor("#FF6A00") : Color.DKGRAY);
        }
        tvTitle.setText(notices.get(index).getTitle());
        webView.loadUrl(notices.get(index).getUrl());
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_bulletin");
    }

    @Override
    protected void findViewById() {
        tvTitle = findViewById("tv_bulletin_title");
        tvClose = findViewById("tv_bulletin_close");
        llTabs = findViewById("ll_bulletin_tabs");
        webView = findViewById("wv_bulletin");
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
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
