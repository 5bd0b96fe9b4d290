/*
 * Adds a TapTap login text to the carrier auth page builder when the SDK config enables it. A tap
 * closes the auth page and reports the other way to the caller, with code 0 and an empty JSON
 * object.
 */
package com.qc.qconekeylogin;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;

import org.json.JSONObject;

/**
 * The SDK's control on the carrier's auth page: TapTap login (the "other way"), when the SDK
 * config allows it.
 */
public class UIConfigUtils {
    public static void setCustomUITheme(Activity activity, String sdkType, UIConfigBuild.Builder builder,
                                        IQcCallback iQcCallback, final IoneKeyLoginCallBack callBack) {
        // Without the config switch the builder is left unchanged, so the page gets no extra
        // control.
        if (!DataUtils.getSdkConfigData().getTaptapLogin()) return;
        TextView tapLogin = new TextView(activity);
        tapLogin.setText("TapTap登录");
        tapLogin.setPadding(16, 16, 16, 16);
        tapLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                // The auth page is closed before reporting, so the caller continues with the page
                // already gone.
                RichAuth.getInstance().closeOauthPage();
                callBack.otherWayClickCallBack(0, new JSONObject());
            }
        });
        builder.setAuthContentView(tapLogin);
    }
}
