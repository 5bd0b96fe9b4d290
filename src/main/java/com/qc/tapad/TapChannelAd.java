/*
 * Loads TapAdKit ads for reflection callers, taking the media credentials and one placement id per
 * ad format from manifest meta-data, and turns load and show events into the numeric codes listed
 * on the class. Splash, interstitial and banner ads are shown as soon as they load. A rewarded
 * video is parked in the static rewardAd by loadRewardVideoAd until showRewardVideoAd takes it, so
 * a load must come before each show. Every callback carries a JSON object built by result.
 */
package com.qc.tapad;

import android.app.Activity;

import com.qc.qcsmallsdk.QcAdApi;
import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcsmallsdk.utils.SysTools;

import org.json.JSONObject;

import standin.tapad.TapAdKit;

/**
 * TapAd 广告，LogicTapTap 通过反射调用。媒体 id/key 与各广告位 id 取自 meta-data（TAPAD_*）。
 * 回调码同 LogicTopon：200 加载成功，207 请求展示，205 开始播放，206 播放完成，204 奖励，202 点击，201 关闭，-1 失败。
 */
public class TapChannelAd {
    //每次反射调用都会新建实例，已加载的激励视频放在静态字段里
    private static TapAdKit.Ad rewardAd;

    public void getPermission(Activity activity) {
        TapAdKit.requestPermissionIfNecessary(activity);
    }

    public void initTaptapAd(Activity activity) {
        // TAPAD_MEDIA_ID must be present and numeric; a missing entry or non-digit text makes
        // Long.parseLong throw NumberFormatException.
        TapAdKit.init(Long.parseLong(SysTools.getMetaData(activity, "TAPAD_MEDIA_ID")), SysTools.getMetaData(activity, "TAPAD_MEDIA_KEY"));
    }

    /**
     * 上报激活行为
     */
    public void uploadUserAction() {
        TapAdKit.uploadUserAction("active");
    }

    public void loadSplashAd(Activity activity, AdCallback adCallback) {
        load(activity, TapAdKit.SPLASH, "TAPAD_SPLASH_ID", "Splash", adCallback);
    }

    public void loadInterstitialAd(Activity activity, AdCallback adCallback) {
        load(activity, TapAdKit.INTERSTITIAL, "TAPAD_INTERSTITIAL_ID", "Interstitial", adCallback);
    }

    public void loadBannerAd(Activity activity, AdCallback adCallback) {
        load(activity, TapAdKit.BANNER, "TAPAD_BANNER_ID", "Banner", adCallback);
    }

    /**
     * 只加载，不展示；加载好的广告由 showRewardVideoAd 展示
     */
    public void loadRewardVideoAd(Activity activity, AdCallback adCallback) {
        load(activity, TapAdKit.REWARD, "TAPAD_REWARD_ID", "RewardedVideo", adCallback);
    }

    /**
     * 展示已加载的激励视频（只能展示一次）；没有已加载的广告时返回 -1
     */
    public void showRewardVideoAd(Activity activity, AdCallback adCallback) {
        String spaceId = SysTools.getMetaData(activity, "TAPAD_REWARD_ID");
        // 207 is sent before checking for a loaded ad, so a show without one produces 207 and then
        // -1.
        send(adCallback, 207, result(spaceId, "RewardedVideo", null));
        TapAdKit.Ad ad = rewardAd;
        // Taking and clearing the ad before showing it means one load serves exactly one show; a
        // second call gets -1 until the next load.
        rewardAd = null;
        if (ad == null) send(adCallback, -1, result(spaceId, "RewardedVideo", "激励视频未加载"));
        else ad.show(activity, listener(adCallback, result(spaceId, "RewardedVideo", null)));
    }

    /**
     * 激励视频加载后留待展示，其他广告加载后立即展示
     */
    private void load(final Activity activity, final int format, String metaKey, final String type, final AdCallback adCallback) {
        final String spaceId = SysTools.getMetaData(activity, metaKey);
        TapAdKit.load(format, spaceId, new TapAdKit.LoadListener() {
            @Override
            public void onLoaded(TapAdKit.Ad ad) {
                // The ad is stored before 200 is sent, so a show started from inside the 200
                // callback already finds it.
                if (format == TapAdKit.REWARD) rewardAd = ad;
                send(adCallback, 200, result(spaceId, type, null));
                if (format != TapAdKit.REWARD) ad.show(activity, listener(adCallback, result(spaceId, type, null)));
            }

            @Override
            public void onError(int code, String msg) {
                // The numeric error code is dropped; only msg reaches the error JSON.
                send(adCallback, -1, result(spaceId, type, msg));
            }
        });
    }

    private TapAdKit.ShowListener listener(final AdCallback adCallback, final JSONObject info) {
        return new TapAdKit.ShowListener() {
            @Override
            public void onShow() {
                send(adCallback, 205, info);
            }

            @Override
            public void onClick() {
                send(adCallback, 202, info);
            }

            @Override
            public void onComplete() {
                send(adCallback, 206, info);
            }

            @Override
            public void onReward() {
                send(adCallback, 204, info);
            }

            @Override
            public void onClose() {
                send(adCallback, 201, info);
            }
        };
    }

    private static JSONObject result(String spaceId, String type, String error) {
        // The space id fills both leading id arguments and the rest are blank or 0. For example,
        // result("901", "Banner", null) calls makeResultJsonObj("901", "901", "", "Banner", 0,
        // ""), and a non-null error switches to makeErrorJsonObj with that text.
        return error == null ? QcAdApi.makeResultJsonObj(spaceId, spaceId, "", type, 0, "")
                : QcAdApi.makeErrorJsonObj(spaceId, spaceId, "", type, 0, "", error);
    }

    //开屏、插屏、Banner 没有回调（LogicTapTap 传 null）
    private static void send(AdCallback adCallback, int code, JSONObject info) {
        if (adCallback != null) adCallback.callback(code, info);
    }
}
