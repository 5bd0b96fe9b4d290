package com.qc.qcloginsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qc.qcloginsdk.callback.BroadcastCallBack;

/**
 * The SDK's in-app broadcast (msg + type) to the one listener set by the channel, delivered on the
 * main thread after the sender's work.
 */
public class BroadCastUtils {
    private static BroadcastCallBack callBack;

    public static void setBroadcastReceiverBack(BroadcastCallBack broadcastCallBack) {
        callBack = broadcastCallBack;
    }

    public static void sendBroadCast(final Context context, final String msg, final int type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) callBack.onReceiver(context, msg, type);
            }
        });
    }

    public static void destoryBroadcast(Context context) {
        callBack = null;
    }
}
