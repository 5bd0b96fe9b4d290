package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qc.channel.Callable;

/**
 * Update offer: the new version's text, "download" or "exit" reported to the callable.
 */
public class UpdateDialog extends BaseDialog {
    private final String downloadUrl;
    private final String content;
    private TextView tvContent;
    private View btnDownload, btnExit;
    private Callable callable;

    public UpdateDialog(String downloadUrl, String content, Activity activity) {
        super(activity, 0.85f, false);
        this.downloadUrl = downloadUrl;
        this.content = content;
    }

    public void show(Callable callback) {
        callable = callback;
        show();
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_update");
    }

    @Override
    protected void findViewById() {
        tvContent = findViewById("tv_update_content");
        btnDownload = findViewById("btn_update_download");
        btnExit = findViewById("btn_update_exit");
    }

    @Override
    protected void setListener() {
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callable != null) callable.call("download");
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callable != null) callable.call("exit");
            }
        });
    }

    @Override
    protected void processLogic() {
        tvContent.setText(content);
        btnDownload.setEnabled(downloadUrl != null && downloadUrl.length() > 0);
    }
}
