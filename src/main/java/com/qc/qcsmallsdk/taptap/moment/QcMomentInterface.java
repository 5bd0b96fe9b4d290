package com.qc.qcsmallsdk.taptap.moment;

import android.app.Activity;

/**
 * TapTap 动态模块接口（com.qc.tapmoment.TapChannelMoment）
 */
public interface QcMomentInterface {
    void initMoment(Activity context);

    void setMomentCallBack(MomentCallBack momentCallBack);

    void fetchNotification();

    void openMoment(Activity activity);

    void closeMoment();

    void directlyOpen();

    void oneKeyPublish(String content, String[] imagePaths);
}
