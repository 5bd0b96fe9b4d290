package com.qc.qcsmallsdk.small;

/**
 * Server address and endpoints. Paths starting with "/" are resolved against URL_HTTP_BASE when a
 * request is made (QcHttpAsyTask), so a later change of the base applies to every endpoint.
 */
public class Constant {
    public static String URL_HTTP_BASE = "https://api.sdk.example";
    public static String URL_API_VERSION2 = "/v2";
    public static String URL_LOG_HTTP_PRE = "/v2";

    public static String URL_GET_CONFIG_DATA = "/v2/config";
    public static String URL_INIT = "/v2/init";
    public static String URL_ONEKEYLOGIN_GETPHONENUM = "/v2/onekey/phone";
    public static String URL_LOGIN_ACCOUNT = "/v2/login/account";
    public static String URL_LOGIN_PHONE = "/v2/login/phone";
    public static String URL_REGISTER = "/v2/register";
    public static String URL_LOGIN_ONEKEY = "/v2/login/onekey";
    public static String URL_LOGIN_QUICK = "/v2/login/quick";
    public static String URL_LOGIN_UNION = "/v2/union";
    public static String URL_GET_CODE = "/v2/code";
    public static String URL_BIND_PHONE = "/v2/bind_phone";
    public static String URL_RESET_PWD = "/v2/reset_pwd";
    public static String URL_REAL_NAME = "/v2/realname";
    public static String URL_DEL_ACCOUNT = "/v2/delete_account";
    public static String URL_COUPON = "/v2/coupon";
    public static String URL_ORDER_CREATE = "/v2/order/create";
    public static String URL_ORDER_QUERY = "/v2/order/query";
    public static String URL_PAY_NOTIFY = "/v2/pay/notify";
    public static String URL_ORDER_DELIVER = "/v2/order/deliver";
    public static String URL_ORDER_REPAIR = "/v2/order/repair";
    public static String URL_UNION_PAY = "/v2/union_pay";
    public static String URL_LOG_AD = "/v2/log/ad";
    public static String URL_LOG_GAME = "/v2/log/game";
    public static String URL_LOG_SERVER = "/v2/log/server";
    public static String URL_LOG_TRACKING = "/v2/log/tracking";
    public static String URL_LOG_PUSH = "/v2/log/push";
}
