package com.qc.qcloginsdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;


import widget.WebviewActivity;

public class BaseUtil {
    private static final long MIN_CLICK_DELAY = 500L;
    private static long lastClickTime = -MIN_CLICK_DELAY;

    /** True for a click within 500 ms of the last accepted one (that click is then ignored). */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long gap = now - lastClickTime;
        if (gap >= 0 && gap < MIN_CLICK_DELAY) return true;
        lastClickTime = now;
        return false;
    }

    /**
     * Customer service: a web address opens in WebviewActivity, anything else is taken as a QQ
     * number and opened in QQ's chat.
     */
    public static void startQQ(Activity activity, String qqOrUrl) {
        if (TextUtils.isEmpty(qqOrUrl)) {
            ToastUtils.show(activity, "暂无客服信息");
            return;
        }
        if (qqOrUrl.startsWith("http")) {
            Intent intent = new Intent(activity, WebviewActivity.class);
            intent.putExtra("url", qqOrUrl);
            activity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qqOrUrl));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtils.show(activity, "请先安装QQ");
        }
    }
}
