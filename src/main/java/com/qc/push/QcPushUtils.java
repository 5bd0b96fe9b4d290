package com.qc.push;

import android.content.Context;

import com.qc.qcbasecompose.utils.SharePreUtils;

import java.util.UUID;

/** Push registration: gives this install its push token once (preference "push_token"). */
public class QcPushUtils {

    public static void init(Context context) {
        SharePreUtils.init(context);
        if (SharePreUtils.getString("push_token").isEmpty()) SharePreUtils.putString("push_token", UUID.randomUUID().toString());
    }
}
