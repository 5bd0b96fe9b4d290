// Stand-in for the store billing SDK (payment sheet + the provider's server notification).
// No payment can be made here: every payment answers "unpaid". Only test code sets paid = true;
// then the provider's notification for the order is sent to the SDK server before the answer.
package com.qc.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;
import com.qc.qcsmallsdk.utils.QcHttpCallBack;

public class BillingStandIn {
    /** Whether the player pays; tests only. */
    public static boolean paid = false;

    public interface Listener {
        void onResult(boolean paid, String msg);
    }

    public static void pay(Activity activity, String orderId, String amount, final Listener listener) {
        if (!paid) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false, "unpaid"));
            return;
        }
        QcHttpAsyTask.newInstance().doPost(activity, Constant.URL_PAY_NOTIFY, QcHttpAsyTask.params("order_id", orderId), new QcHttpCallBack() {
            @Override
            public void onResponse(String response) {
                listener.onResult(true, "paid");
            }

            @Override
            public void onCancel() {
                listener.onResult(true, "paid, notification not delivered");
            }
        });
    }
}
