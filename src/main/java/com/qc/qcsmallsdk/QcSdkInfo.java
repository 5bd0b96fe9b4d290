package com.qc.qcsmallsdk;

import android.content.Context;

import com.qc.qcsmallsdk.utils.SysTools;

/** App-wide SDK facts: the application context, the app id, the channel id and the project id from init. */
public class QcSdkInfo {
    private static Context context;
    private static String channelId = "";
    private static String projectId = "";

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return SysTools.getMetaData(context, "QC_SMALL_APP_ID");
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    public static String getProjectId() {
        return projectId;
    }

    public static void setProjectId(String id) {
        projectId = id;
    }
}
