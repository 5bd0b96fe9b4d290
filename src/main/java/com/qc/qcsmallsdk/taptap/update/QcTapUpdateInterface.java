package com.qc.qcsmallsdk.taptap.update;

import android.app.Activity;

/**
 * TapTap 更新模块接口（com.qc.tapupdate.TapChannelUpdate）
 */
public interface QcTapUpdateInterface {
    void updateGame(Activity activity);
}
