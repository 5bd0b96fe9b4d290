package com.qc.qcsmallsdk.buy.entity;

import org.json.JSONObject;

/** A paid order as the server's order query reports it. */
public class PayResultEntity {
    private final String orderId;
    private final String cpOrderId;
    private final String productId;
    private final String money;

    public PayResultEntity(JSONObject order) {
        orderId = order.optString("order_id");
        cpOrderId = order.optString("cp_order_id");
        productId = order.optString("product_id");
        money = order.optString("amount");
    }

    /** SDK order id. */
    public String getOId() {
        return orderId;
    }

    /** Game (cp) order id. */
    public String getCpOId() {
        return cpOrderId;
    }

    /** Product id. */
    public String getProductId() {
        return productId;
    }

    /** Amount paid. */
    public String getMoney() {
        return money;
    }
}
