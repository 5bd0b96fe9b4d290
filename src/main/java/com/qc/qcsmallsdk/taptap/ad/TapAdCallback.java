package com.qc.qcsmallsdk.taptap.ad;

/**
 * 开屏、插屏、Banner 广告的回调（LogicTapTap 暂不转发，传 null）
 */
public interface TapAdCallback {
}
