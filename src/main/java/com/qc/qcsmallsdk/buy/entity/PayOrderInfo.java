/*
 * Holds one game order as strings and ints filled in through setters, then turns it into the
 * request map for the server. Every string field starts as an empty string and the product count
 * as "1", so a field the caller never sets is still sent rather than left out; the two levels
 * default to 0. amount is the only field that can be read back, through getAmount.
 */
package com.qc.qcsmallsdk.buy.entity;

import java.util.Map;

import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

/** The game's order as it is sent to the server. */
public class PayOrderInfo {
    private String cpOrderID = "";
    private String productName = "";
    private String productID = "";
    private String amount = "";
    private String roleID = "";
    private String roleName = "";
    private String serverID = "";
    private String serverName = "";
    /**
     * Stays "1" when setProductCount is never called, so an order for one item needs no setter
     * call.
     */
    private String productCount = "1";
    private String desc = "";
    private String notifyUrl = "";
    private String extend = "";
    /**
     * Unlike the other fields these are ints, so they go into the map as numbers; they are 0 when
     * not set.
     */
    private int roleLevel;
    private int vipLevel;

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    /** Request parameters of this order (server names). */
    public Map<String, Object> toParams() {
        // Pairs each server key with its field in the map that QcHttpAsyTask.params returns;
        // PayModel.unionPay adds keys to that map, so it must be modifiable. For example, an order
        // with only amount "600" set sends amount "600", product_count "1", role_level 0,
        // vip_level 0 and "" for every other key.
        return QcHttpAsyTask.params("cp_order_id", cpOrderID, "product_id", productID, "product_name", productName,
                "amount", amount, "product_count", productCount, "desc", desc, "role_id", roleID, "role_name", roleName,
                "role_level", roleLevel, "vip_level", vipLevel, "server_id", serverID, "server_name", serverName,
                "notify_url", notifyUrl, "extend", extend);
    }
}
