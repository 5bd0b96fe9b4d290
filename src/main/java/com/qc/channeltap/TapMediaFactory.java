package com.qc.channeltap;

import com.qc.qcsmallsdk.QcMediaApi;

/**
 * Creates the media API the TapTap channel reports to.
 */
public class TapMediaFactory {
    public static QcMediaApi createMediaApi() {
        return new QcMediaApi();
    }
}
