/*
 * show(notices, callable) first shows the dialog, which builds its views through the base hooks.
 * It then fills one tab per notice and selects the first notice, which sets the title and loads
 * its URL in the web view. Every dismissal goes through the listener set in the constructor, which
 * reports "close" to the callable.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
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
    private TextView tvTitle;
    private LinearLayout llTabs;
    private WebView webView;

    public BulletinDialog(Activity activity, boolean cancelable) {
        super(activity, 0.9f, cancelable);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The callable is cleared before it is called, so a later dismissal does not
                // report "close" a second time.
                Callable c = callable;
                callable = null;
                if (c != null) c.call("close");
            }
        });
    }

    public void show(final List<NoticeInfo> notices, Callable callback) {
        // This call must come first because tvTitle, llTabs and webView are only set once the
        // first show builds the views.
        show(callback);
        // Clears the tabs left from an earlier show of this dialog.
        llTabs.removeAllViews();
        for (final NoticeInfo notice : notices) {
            TextView tab = new TextView(getContext());
            tab.setText(notice.getTitle());
            tab.setPadding(20, 10, 20, 10);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(notice);
                }
            });
            llTabs.addView(tab);
        }
        // The tab row only appears for two or more notices; with one, only its title and page
        // show.
        llTabs.setVisibility(notices.size() > 1 ? View.VISIBLE : View.GONE);
        // Opens on the first notice; an empty list throws IndexOutOfBoundsException here.
        select(notices.get(0));
    }

    private void select(NoticeInfo notice) {
        tvTitle.setText(notice.getTitle());
        webView.loadUrl(notice.getUrl());
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_bulletin");
    }

    @Override
    protected void findViewById() {
        tvTitle = findViewById("tv_bulletin_title");
        llTabs = findViewById("ll_bulletin_tabs");
        webView = webView("wv_bulletin");
    }

    @Override
    protected void setListener() {
        // The action is null, so closeOn only dismisses; the "close" report comes from the dismiss
        // listener.
        closeOn("tv_bulletin_close", null);
    }

    @Override
    protected void processLogic() {
    }
}
