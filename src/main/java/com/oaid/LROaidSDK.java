package com.oaid;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcsmallsdk.QcSdkInfo;
import com.qc.qcsmallsdk.utils.LogUtil;

/** Reads the device advertising id (OAID) once and keeps it as preference "oaid". */
public class LROaidSDK {
    private static final LROaidSDK instance = new LROaidSDK();

    public static LROaidSDK getInstance() {
        return instance;
    }

    public void initOaid() {
        DeviceIdService.requestOaid(QcSdkInfo.getContext(), (supported, oaid) -> {
            LogUtil.d("LROaidSDK", "oaid supported=" + supported);
            if (supported) SharePreUtils.putString("oaid", oaid);
        });
    }
}
