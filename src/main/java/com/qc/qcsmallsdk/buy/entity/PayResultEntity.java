package com.qc.qcsmallsdk.buy.entity;

import org.json.JSONObject;

/** A paid order as the server's order query reports it. */
public class PayResultEntity {
    private final String c2;
    private final String xl;
    private final String d9;
    private final String je;

    public PayResultEntity(JSONObject order) {
        c2 = order.optString("order_id");
        xl = order.optString("cp_order_id");
        d9 = order.optString("product_id");
        je = order.optString("amount");
    }

    /** SDK order id. */
    public String getC2() {
        return c2;
    }

    /** Game (cp) order id. */
    public String getXl() {
        return xl;
    }

    /** Product id. */
    public String getD9() {
        return d9;
    }

    /** Amount paid. */
    public String getJe() {
        return je;
    }
}
