package com.qc.qcsmallsdk.buy.entity;

import org.json.JSONObject;

/** The player's coupon balance from the server (remainAmount in cents). */
public class CouponInfo {
    private final boolean show;
    private final int remainAmount;

    public CouponInfo(JSONObject content) {
        show = content.optBoolean("show");
        remainAmount = content.optInt("remain_amount");
    }

    public boolean isShow() {
        return show;
    }

    public int getRemainAmount() {
        return remainAmount;
    }
}
