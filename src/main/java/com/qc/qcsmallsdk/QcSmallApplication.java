package com.qc.qcsmallsdk;

import android.app.Application;

import com.qc.qcbasecompose.utils.SharePreUtils;

/** Readies the SDK preferences and context, then creates the channel and runs its applicationCreate. */
public class QcSmallApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharePreUtils.init(this);
        QcSdkInfo.init(this);
        QcSmallApi.applicationCreate(this);
    }
}
