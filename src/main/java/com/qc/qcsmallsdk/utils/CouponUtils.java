package com.qc.qcsmallsdk.utils;

import android.app.Activity;

import com.qc.qcsmallsdk.buy.entity.CouponInfo;
import com.qc.qcsmallsdk.coupon.CouponCallBack;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.small.Constant;

import org.json.JSONObject;

/** The logged-in player's coupon balance; the last answer is kept for getCouponInfo. */
public class CouponUtils {
    private static CouponInfo couponInfo = new CouponInfo(new JSONObject());

    /** Asks the server for the balance of the session's account; the callback runs only on success. */
    public static void showCoupon(Activity activity, String account, String roleId, final CouponCallBack callBack) {
        QcHttpAsyTask.signedPost(Constant.URL_COUPON, QcHttpAsyTask.params("token", LoginModel.getToken()), new QcHttpAsyTask.Result() {
            @Override
            public void result(int ret, String msg, JSONObject content) {
                if (ret != 1) {
                    LogUtil.w("coupon of " + account + ": " + msg);
                    return;
                }
                couponInfo = new CouponInfo(content);
                if (callBack != null) callBack.callback(couponInfo);
            }
        });
    }

    public static CouponInfo getCouponInfo() {
        return couponInfo;
    }
}
