package com.qc.qcsmallsdk.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.qc.billing.BillingStandIn;
import com.qc.qcsmallsdk.QcSdkInfo;
import com.qc.qcsmallsdk.buy.entity.PayOrderInfo;
import com.qc.qcsmallsdk.buy.entity.PayResultEntity;
import com.qc.qcsmallsdk.coupon.MenuManager;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.small.ICallBack;
import com.qc.qcsmallsdk.small.OnRepairOrderListener;
import com.qc.qcsmallsdk.small.SmallManager;
import com.qc.qcsmallsdk.small.entity.RepairOrderEntity;
import com.qc.qcsmallsdk.utils.LogUtil;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own steps: run-time permissions, server init (then repair of paid, undelivered
 * orders), payment with the order check on the server, delivery report and the exit question.
 */
public class QdSDK {
    private static final QdSDK instance = new QdSDK();
    private static final int PERMISSION_REQUEST = 0x5144;
    private OnRepairOrderListener repairListener;
    private ICallBack permissionCallBack;

    public static QdSDK getInstance() {
        return instance;
    }

    public void applicationCreate(Context context) {
        QcSdkInfo.init(context);
    }

    /**
     * Asks for the listed permissions not yet granted, given none the SDK's own READ_PHONE_STATE
     * (one-key login reads the device number): 1 all granted, 0 refused; nothing to ask = 1 at once.
     */
    public void onRequestRunPermission(Activity activity, List<String> permissions, ICallBack callBack) {
        if (permissions == null || permissions.isEmpty()) permissions = Collections.singletonList(Manifest.permission.READ_PHONE_STATE);
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            callBack.result(1, null);
            return;
        }
        permissionCallBack = callBack;
        activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST);
    }

    /** The same answer as onRequestRunPermission, without asking the player. */
    public void fakeOnRequestRunPermission(Activity activity, List<String> permissions, ICallBack callBack) {
        callBack.result(missing(activity, permissions).isEmpty() ? 1 : 0, null);
    }

    private static List<String> missing(Activity activity, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST || permissionCallBack == null) return;
        ICallBack callBack = permissionCallBack;
        permissionCallBack = null;
        int code = grantResults.length > 0 ? 1 : 0;
        for (int result : grantResults) if (result != PackageManager.PERMISSION_GRANTED) code = 0;
        callBack.result(code, null);
    }

    public void setOnRepairListener(OnRepairOrderListener listener) {
        repairListener = listener;
    }

    /** Server init: 1 with the answer's content and msg, else 0 with msg. */
    public void init(Activity activity, Map<String, Object> params, ICallBack callBack) {
        serverInit(activity, params, "", callBack);
    }

    /** Server init that also names the union channel (SmallManager.setUnionChannel). */
    public void bn_tap_init(Activity activity, Map<String, Object> params, ICallBack callBack) {
        serverInit(activity, params, SmallManager.getInstance().getUnionChannel(), callBack);
    }

    private void serverInit(Activity activity, Map<String, Object> params, String unionChannel, final ICallBack callBack) {
        Map<String, Object> p = new HashMap<>(params);
        p.put("channel_id", QcSdkInfo.getChannelId());
        p.put("union_channel", unionChannel);
        QcHttpAsyTask.signedPost(Constant.URL_INIT, p, (ret, msg, content) -> {
            if (ret != 1) {
                callBack.result(0, msgJson(msg));
                return;
            }
            SmallManager.getInstance().setUid(content.optString("uid"));
            SmallManager.getInstance().setCustomerService(content.optString("customer_service"));
            QcSdkInfo.setProjectId(content.optString("project_id"));
            MenuManager.getInstance().getMenuEntity().setCoupon(content.optBoolean("is_coupon"));
            try {
                if (!content.has("msg")) content.put("msg", msg);
            } catch (JSONException e) {
                LogUtil.e(e.toString());
            }
            callBack.result(1, content);
            repairOrders();
        });
    }

    /** Paid orders the game has not received reach the repair listener with code 2. */
    private void repairOrders() {
        QcHttpAsyTask.signedPost(Constant.URL_ORDER_REPAIR, QcHttpAsyTask.params("uid", SmallManager.getInstance().getUid()), (ret, msg, content) -> {
            if (repairListener == null) return;
            List<RepairOrderEntity> orders = new ArrayList<>();
            JSONArray list = content.optJSONArray("orders");
            for (int i = 0; list != null && i < list.length(); i++) orders.add(new RepairOrderEntity(list.optJSONObject(i)));
            if (ret != 1) repairListener.onRepair(1, msg, orders);
            else if (!orders.isEmpty()) repairListener.onRepair(2, msg, orders);
        });
    }

    /** Tells the server the game has been given the order. */
    public void sendProduct(Activity activity, final String orderId, int money) {
        QcHttpAsyTask.signedPost(Constant.URL_ORDER_DELIVER, QcHttpAsyTask.params("order_id", orderId, "money", money),
                (ret, msg, content) -> LogUtil.d("QdSDK", "deliver " + orderId + ": " + ret + " " + msg));
    }

    /**
     * Order on the server, payment through billing, then the server's order status decides:
     * 10001 / 10002 around the query, 2 paid (pay_oid, pay_cp_oid, pay_pid, money), 10 already
     * delivered, 4 not paid, 8 unknown, 1 failed request (msg).
     */
    public void buy(final Activity activity, final PayOrderInfo info, final ICallBack callBack) {
        Map<String, Object> p = info.toParams();
        p.put("token", LoginModel.getToken());
        p.put("uid", SmallManager.getInstance().getUid());
        QcHttpAsyTask.signedPost(Constant.URL_ORDER_CREATE, p, (ret, msg, content) -> {
            if (ret != 1) {
                callBack.result(1, msgJson(msg));
                return;
            }
            final String orderId = content.optString("order_id");
            BillingStandIn.pay(activity, orderId, info.getAmount(), (paid, payMsg) -> {
                LogUtil.d("QdSDK", "billing " + orderId + ": " + payMsg);
                callBack.result(10001, null);
                QcHttpAsyTask.signedPost(Constant.URL_ORDER_QUERY, QcHttpAsyTask.params("order_id", orderId), (qRet, qMsg, order) -> {
                    callBack.result(10002, null);
                    if (qRet != 1) {
                        callBack.result(1, msgJson(qMsg));
                        return;
                    }
                    String status = order.optString("status");
                    if (status.equals("paid")) {
                        PayResultEntity result = new PayResultEntity(order);
                        callBack.result(2, new JSONObject(QcHttpAsyTask.params("msg", qMsg, "pay_oid", result.getOId(),
                                "pay_cp_oid", result.getCpOId(), "pay_pid", result.getProductId(), "money", result.getMoney())));
                    } else if (status.equals("unpaid")) {
                        callBack.result(4, msgJson(payMsg));
                    } else {
                        callBack.result(status.equals("delivered") ? 10 : 8, order);
                    }
                });
            });
        });
    }

    private static JSONObject msgJson(String msg) {
        return new JSONObject(QcHttpAsyTask.params("msg", msg));
    }

    /** Asks the player: 1 leave, 0 stay. */
    public void exit(final Activity activity, final ICallBack callBack) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callBack.result(1, null))
                .setNegativeButton("继续游戏", (dialog, which) -> callBack.result(0, null))
                .show());
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
