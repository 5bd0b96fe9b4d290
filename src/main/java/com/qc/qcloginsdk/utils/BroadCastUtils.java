package com.qc.qcloginsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.qc.qcloginsdk.callback.BroadcastCallBack;

/**
 * The SDK's in-app broadcast (msg + type) and the one listener set by the channel.
 */
public class BroadCastUtils {
    private static final String ACTION = "com.qc.qcloginsdk.SDK_BROADCAST";
    private static BroadcastCallBack callBack;
    private static BroadcastReceiver receiver;
    private static Context registeredIn;

    public static void setBroadcastReceiverBack(BroadcastCallBack broadcastCallBack) {
        callBack = broadcastCallBack;
    }

    /** Sends msg/type to the listener through a broadcast kept inside this app. */
    public static void sendBroadCast(Context context, String msg, int type) {
        Context app = context.getApplicationContext();
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (callBack != null)
                        callBack.onReceiver(c, intent.getStringExtra("msg"), intent.getIntExtra("type", 0));
                }
            };
            IntentFilter filter = new IntentFilter(ACTION);
            if (Build.VERSION.SDK_INT >= 33) app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else app.registerReceiver(receiver, filter);
            registeredIn = app;
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(app.getPackageName());
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        app.sendBroadcast(intent);
    }

    public static void destoryBroadcast(Context context) {
        try {
            if (receiver != null) registeredIn.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
        receiver = null;
        callBack = null;
    }
}
