package com.qc.qcloginsdk.utils;

import android.app.Activity;

import com.qc.channel.Callable;
import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.callback.PrivacyCallBack;
import com.qc.qcloginsdk.dialog.GuideDialog;

public class PrivacyUtils {
    /**
     * Shows the privacy guide until the player accepts it once; accepted (now or before) ->
     * onPrivacySucess. "Not now" leaves it unaccepted and reports nothing.
     */
    public static void showPrivacyWindow(final Activity activity, final PrivacyCallBack callBack) {
        if (SharePreUtils.getBoolean("privacy_agree")) {
            callBack.onPrivacySucess();
            return;
        }
        new GuideDialog(activity).show(new Callable() {
            @Override
            public void call(Object action) {
                if ("agree".equals(action)) {
                    SharePreUtils.putBoolean("privacy_agree", true);
                    callBack.onPrivacySucess();
                }
            }
        });
    }
}
