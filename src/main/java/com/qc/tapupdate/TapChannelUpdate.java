/*
 * Wraps TapUpdate for the SDK's update interface. initTapUpdate sets it up with the manifest
 * client ID and token, and updateGame starts the update flow for an activity.
 */
package com.qc.tapupdate;

import android.app.Activity;
import android.util.Log;

import com.qc.qcsmallsdk.taptap.update.QcTapUpdateInterface;
import com.qc.qcsmallsdk.utils.SysTools;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;

/**
 * tap更新
 */
public class TapChannelUpdate implements QcTapUpdateInterface {
    /**
     * tap初始化
     */
    public void initTapUpdate(final Activity activity) {
        Log.e("tag", "taptap更新初始化:"+ SysTools.getMetaData(activity, "CHANNEL_CLIENT_ID"));
        // The setup is posted to the UI thread, so a call from a background thread returns before
        // TapUpdate.init runs.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                TapUpdate.init(activity, SysTools.getMetaData(activity,"CHANNEL_CLIENT_ID"), SysTools.getMetaData(activity,"CHANNEL_CLIENT_TOKEN"));
            }
        });
    }

    /**
     * tap更新游戏
     */
    @Override
    public void updateGame(Activity activity) {
        Log.e("tag", "taptap更新接口");
        // The callback handles only cancellation, and only by logging it.
        TapUpdate.updateGame(activity, new TapUpdateCallback() {
            @Override
            public void onCancel() {
                Log.e("tag", "taptap取消更新");
            }

        });

    }
}
