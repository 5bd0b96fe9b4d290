/*
 * Declares what an ad library must provide: init with a context, three activity lifecycle hooks,
 * and load/show pairs for rewarded video, info-stream and interstitial ads, each reporting through
 * an AdCallback.
 */
package com.qc.qcsmallsdk.ad;

import android.app.Activity;
import android.content.Context;

/**
 * An ad library behind QcAdApi (e.g. com.qc.qcadsdk.topon.LogicTopon, created by name).
 */
public interface ILibAdInterface {
    void init(Context context);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestory(Activity activity);

    void loadRewardVideoAd(Activity activity, String codeId, String extra, AdCallback iCallBack);

    void showRewardVideoAd(Activity activity, String codeId, String extra, AdCallback iCallBack);

    /**
     * w and h give the ad's size; the matching show call adds x and y as its position.
     */
    void loadInfoStreamAd(Activity activity, String codeId, String extra, int w, int h, AdCallback iCallBack);

    void showInfoStreamAd(Activity activity, String codeId, String extra, int w, int h, int x, int y, AdCallback iCallBack);

    void closeInfoStreamAd(Activity activity);

    void loadInterstitialAd(Activity activity, String codeId, String extra, AdCallback iCallBack);

    void showInterstitialAd(Activity activity, String codeId, String extra, AdCallback iCallBack);
}
