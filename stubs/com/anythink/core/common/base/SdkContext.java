// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.base.SdkContext: holds the app
// context and app id the SDK was initialised with.
package com.anythink.core.common.base;

import android.content.Context;

public class SdkContext {
    private static final SdkContext INSTANCE = new SdkContext();
    private Context context;
    private String appId;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
