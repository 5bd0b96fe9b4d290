package com.qc.qcadsdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;

/**
 * Builds the view of a native (info-stream) ad: a label and the control that counts as the ad's
 * click area (getClickView, valid once the view is built).
 */
public class NativeRender implements ATNativeAdRenderer {
    private final Activity activity;
    private View clickView;

    public NativeRender(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View createView(Context context) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(activity);
        label.setText("广告");
        Button button = new Button(activity);
        button.setText("查看详情");
        root.addView(label);
        root.addView(button);
        clickView = button;
        return root;
    }

    public View getClickView() {
        return clickView;
    }
}
