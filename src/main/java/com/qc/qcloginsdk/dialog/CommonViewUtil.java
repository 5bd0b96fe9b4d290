/*
 * Wires the shared title bar views, found by resource name, to a login page. Their visibility
 * comes from the SDK config, read on each call. Back dismisses only the given dialog, so the page
 * below shows again. The TapTap entry hands over to INAPI, and the one-key entry sends the SDK
 * broadcast.
 */
package com.qc.qcloginsdk.dialog;

import android.content.Context;
import android.view.View;

import com.qc.qcloginsdk.INAPI;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.BroadCastUtils;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcsmallsdk.res.UIManager;
import com.qc.qcsmallsdk.sdk.SDKConfigInfo;

/**
 * The login pages' common title bar: back (over another page), TapTap login and one-key login
 * entries as the SDK config allows.
 */
public class CommonViewUtil {
    public static void setCommonTitle(final Context context, View title, final BaseDialog dialog) {
        SDKConfigInfo config = DataUtils.getSdkConfigData();
        View back = title.findViewById(UIManager.getID(context, "iv_common_back"));
        View tapLogin = title.findViewById(UIManager.getID(context, "tv_taptap_login"));
        View oneKey = title.findViewById(UIManager.getID(context, "tv_onekey_login"));
        // Back shows only for a dialog above the bottom of BaseDialogStack. The first page has
        // index 0 and a dialog that was never pushed has -1, so neither gets a back button.
        back.setVisibility(BaseDialogStack.getInstance().indexOf(dialog) > 0 ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Shown when either TapTap flag is set, including TapTap-only login.
        tapLogin.setVisibility(config.getTaptapLogin() || config.getOnlyTaptapLogin() ? View.VISIBLE : View.GONE);
        tapLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastClick flags are ignored, so a quick double tap does not start
                // the TapTap login twice.
                if (BaseUtil.isFastClick()) return;
                INAPI.getInstance().tapLogin();
            }
        });
        // one-key login again: the channel's receiver (type 2, "open_data") clears the pages and retries
        oneKey.setVisibility(config.getMobileQuickLogin() && !config.getOnlyTaptapLogin() ? View.VISIBLE : View.GONE);
        // The one-key entry is hidden when TapTap-only login is set, even if mobile quick login is
        // enabled.
        oneKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                BroadCastUtils.sendBroadCast(context, "open_data", 2);
            }
        });
    }
}
