package com.qc.qcsmallsdk.small;

import com.qc.qcsmallsdk.small.entity.RepairOrderEntity;

import java.util.List;

/** Paid but undelivered orders found on the server: code 2 with the orders, 1 when the query failed. */
public interface OnRepairOrderListener {
    void onRepair(int code, String msg, List<RepairOrderEntity> orders);
}
