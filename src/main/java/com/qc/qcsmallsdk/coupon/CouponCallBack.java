/*
 * Delivers a CouponInfo, with the player's coupon visibility and remaining amount, to the code
 * that asked for it.
 */
package com.qc.qcsmallsdk.coupon;

import com.qc.qcsmallsdk.buy.entity.CouponInfo;

public interface CouponCallBack {
    void callback(CouponInfo info);
}
