package com.qc.qcsmallsdk.small.entity;

import org.json.JSONObject;

/** A paid order the game has not been given yet, as the server lists it. */
public class RepairOrderEntity {
    private final String oId;
    private final String cpOId;
    private final String productId;
    private final String money;

    public RepairOrderEntity(JSONObject order) {
        oId = order.optString("order_id");
        cpOId = order.optString("cp_order_id");
        productId = order.optString("product_id");
        money = order.optString("amount");
    }

    public String getOId() {
        return oId;
    }

    public String getCpOId() {
        return cpOId;
    }

    public String getProductId() {
        return productId;
    }

    public String getMoney() {
        return money;
    }
}
