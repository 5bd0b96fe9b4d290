package com.qc.qcsmallsdk.taptap.ad;

/**
 * 开屏、插屏、Banner 广告的回调类型。LogicTapTap 暂不转发它（传 null），所以没有被调用的方法。
 */
public interface TapAdCallback {
}
