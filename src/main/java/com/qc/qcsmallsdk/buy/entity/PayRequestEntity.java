package com.qc.qcsmallsdk.buy.entity;

import com.qc.qcsmallsdk.buy.OnPayListener;

import java.util.HashMap;
import java.util.Map;

/** One payment: the game's order, who hears the result, and what the server answered for it. */
public class PayRequestEntity {
    private final PayOrderInfo orderInfo;
    private final OnPayListener listener;
    private final OrderResultEntity orderResult = new OrderResultEntity();

    public PayRequestEntity(PayOrderInfo orderInfo, OnPayListener listener) {
        this.orderInfo = orderInfo;
        this.listener = listener;
    }

    public PayOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public OnPayListener getListener() {
        return listener;
    }

    public OrderResultEntity getOrderResultEntity() {
        return orderResult;
    }

    /** What the server answered for the order: the data the channel's payment needs. */
    public static class OrderResultEntity {
        private final Map<String, String> channel_pay_data = new HashMap<>();

        public Map<String, String> getChannel_pay_data() {
            return channel_pay_data;
        }
    }
}
