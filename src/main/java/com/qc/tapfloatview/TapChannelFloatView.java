/*
 * Adapts the Tap connect entry to the SDK's float-view interface. Initialization reads the client
 * ID and token from manifest metadata through SysTools, and the entry's visibility is then
 * switched on demand.
 */
package com.qc.tapfloatview;

import android.app.Activity;
import android.util.Log;

import com.qc.qcsmallsdk.taptap.tapfloatview.QcFloatviewInterface;
import com.qc.qcsmallsdk.utils.SysTools;
import com.tapsdk.tapconnect.TapConnect;

public class TapChannelFloatView implements QcFloatviewInterface {
    @Override
    public void initFloatView(Activity activity) {
        Log.e("tag", "TapChannelFloatView：initFloatView=" + SysTools.getMetaData(activity,
                "CHANNEL_CLIENT_ID"));
        TapConnect.init(activity, SysTools.getMetaData(activity,
                "CHANNEL_CLIENT_ID"), SysTools.getMetaData(activity, "CHANNEL_CLIENT_TOKEN"), true);
        // Hides the entry straight after setup, so it stays hidden until showFloatView is called.
        hideFloatView();
    }

    @Override
    public void showFloatView() {
        Log.e("tag", "TapChannelFloatView：showFloatView");
        TapConnect.setEntryVisible(true);
    }

    @Override
    public void hideFloatView() {
        Log.e("tag", "TapChannelFloatView：hideFloatView");
        TapConnect.setEntryVisible(false);
    }
}
