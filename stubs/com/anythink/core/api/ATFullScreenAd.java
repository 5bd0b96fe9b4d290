// Stand-in for the TopOn (AnyThink) SDK's full-screen ad machinery shared by the reward video and
// interstitial stand-ins: a load is answered on the main looper (served for a non-empty placement
// once ATSDK is initialized, otherwise failed with an AdError); show plays the ad in a dialog
// (plays through at once; tapping the ad is a click, the close button or back closes it).
package com.anythink.core.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class ATFullScreenAd {
    /** Network firm id reported for the stand-in's own ad source. */
    public static final int NETWORK_FIRM_ID = 66;
    protected final String placementId;
    private ATAdInfo loadedAd;

    protected ATFullScreenAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public boolean isAdReady() {
        return loadedAd != null;
    }

    public void load() {
        main().post(new Runnable() {
            @Override
            public void run() {
                if (ATSDK.appId == null) {
                    onLoadFail(new AdError("2002", "SDK not initialized", "", ""));
                } else if (TextUtils.isEmpty(placementId)) {
                    onLoadFail(new AdError("3001", "placement id is empty", "", ""));
                } else {
                    loadedAd = new ATAdInfo(NETWORK_FIRM_ID, ATSDK.appId + "_" + placementId,
                            String.valueOf((placementId.hashCode() & 0x7fffffff) % 1000000));
                    onLoadSuccess();
                }
            }
        });
    }

    public void show(Activity activity) {
        final ATAdInfo ad = loadedAd;
        if (ad == null || activity == null || activity.isFinishing()) {
            main().post(new Runnable() {
                @Override
                public void run() {
                    onShowFail(new AdError("4001", ad == null ? "no ad ready" : "activity unavailable", "", ""),
                            ad != null ? ad : new ATAdInfo(0, "", ""));
                }
            });
            return;
        }
        loadedAd = null; // an ad plays once
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(activity);
        content.setText("AD " + placementId);
        content.setTag("at_ad_content");
        content.setOnClickListener(v -> onAdClick(ad));
        Button close = new Button(activity);
        close.setText("X");
        close.setTag("at_ad_close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close);
        root.addView(content, new LinearLayout.LayoutParams(-1, -1));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> onAdClose(ad));
        dialog.show();
        main().post(() -> onAdPlayed(ad));
    }

    protected abstract void onLoadSuccess();

    protected abstract void onLoadFail(AdError error);

    protected abstract void onShowFail(AdError error, ATAdInfo info);

    /** The ad was shown and played to its end. */
    protected abstract void onAdPlayed(ATAdInfo info);

    protected abstract void onAdClick(ATAdInfo info);

    protected abstract void onAdClose(ATAdInfo info);
}
