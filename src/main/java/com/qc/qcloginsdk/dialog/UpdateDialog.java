/*
 * Update prompt built with a download address and the notes text. processLogic shows the text and
 * enables the download button only when an address was given. Both buttons close the dialog and
 * report their action.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Update offer: the new version's text, "download" or "exit" reported to the callable.
 */
public class UpdateDialog extends BaseDialog {
    /**
     * This class only tests the address for emptiness; it never opens it.
     */
    private final String downloadUrl;
    private final String content;

    public UpdateDialog(String downloadUrl, String content, Activity activity) {
        super(activity, 0.85f, false);
        this.downloadUrl = downloadUrl;
        this.content = content;
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_update");
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
        closeOn("btn_update_download", "download");
        closeOn("btn_update_exit", "exit");
    }

    @Override
    protected void processLogic() {
        ((TextView) findViewById("tv_update_content")).setText(content);
        findViewById("btn_update_download").setEnabled(!TextUtils.isEmpty(downloadUrl));
    }
}
