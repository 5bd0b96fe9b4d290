package com.qc.qcloginsdk.callback;

import android.content.Context;

/**
 * Receives the SDK's own broadcasts (see BroadCastUtils): a message and a type.
 */
public interface BroadcastCallBack {
    void onReceiver(Context context, String msg, int type);
}
