package com.qc.qcsmallsdk.taptap.tapfloatview;

import android.app.Activity;

/**
 * TapTap 悬浮入口模块接口（com.qc.tapfloatview.TapChannelFloatView）
 */
public interface QcFloatviewInterface {
    void initFloatView(Activity activity);

    void showFloatView();

    void hideFloatView();
}
