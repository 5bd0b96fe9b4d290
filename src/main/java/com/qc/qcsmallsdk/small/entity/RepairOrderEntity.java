package com.qc.qcsmallsdk.small.entity;

import com.qc.qcsmallsdk.buy.entity.PayResultEntity;

import org.json.JSONObject;

/** A paid order the game has not been given yet, as the server lists it. */
public class RepairOrderEntity extends PayResultEntity {

    public RepairOrderEntity(JSONObject order) {
        super(order);
    }
}
