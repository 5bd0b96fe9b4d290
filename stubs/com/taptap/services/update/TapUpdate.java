// Stand-in for TapTap's update service (com.taptap.services.update.TapUpdate): asks the player to
// update the game from its TapTap store page; declining reports onCancel.
package com.taptap.services.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class TapUpdate {
    private static String clientId;

    public static void init(Context context, String clientId, String clientToken) {
        TapUpdate.clientId = TextUtils.isEmpty(clientToken) ? null : clientId;
    }

    public static void updateGame(final Activity activity, final TapUpdateCallback callback) {
        if (TextUtils.isEmpty(clientId)) {
            Log.e("TapUpdate", "updateGame before init");
            callback.onCancel();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("游戏更新")
                .setMessage("前往 TapTap 更新游戏")
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + activity.getPackageName())));
                        } catch (Exception e) {
                            Log.e("TapUpdate", "no store app", e);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
