package com.qc.tapad;

import android.app.Activity;
import android.util.Log;

import com.qc.qcsmallsdk.QcAdApi;
import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcsmallsdk.utils.SysTools;

import org.json.JSONObject;

import standin.tapad.TapAdKit;

/**
 * TapAd 广告，LogicTapTap 通过反射调用。媒体 id/key 与各广告位 id 取自 meta-data：
 * TAPAD_MEDIA_ID、TAPAD_MEDIA_KEY、TAPAD_SPLASH_ID、TAPAD_REWARD_ID、TAPAD_INTERSTITIAL_ID、TAPAD_BANNER_ID。
 * 激励视频回调码同 LogicTopon：200 加载成功，207 请求展示，205 开始播放，206 播放完成，204 奖励，202 点击，201 关闭，-1 失败。
 */
public class TapChannelAd {
    private static final String TAG = "TapChannelAd";
    //每次反射调用都会新建实例，已加载的激励视频放在静态字段里
    private static TapAdKit.Ad rewardAd;

    public void getPermission(Activity activity) {
        TapAdKit.requestPermissionIfNecessary(activity);
    }

    public void initTaptapAd(Activity activity) {
        long mediaId = 0;
        try {
            mediaId = Long.parseLong(String.valueOf(SysTools.getMetaData(activity, "TAPAD_MEDIA_ID")).trim());
        } catch (NumberFormatException e) {
            Log.e(TAG, "TAPAD_MEDIA_ID 未配置");
        }
        boolean ok = TapAdKit.init(activity, mediaId, SysTools.getMetaData(activity, "TAPAD_MEDIA_KEY"));
        Log.e(TAG, "TapAd 初始化：" + ok);
    }

    /**
     * 上报激活行为
     */
    public void uploadUserAction() {
        Log.e(TAG, "TapAd 上报激活：" + TapAdKit.uploadUserAction("active"));
    }

    public void loadSplashAd(Activity activity, AdCallback adCallback) {
        loadAndShow(activity, TapAdKit.SPLASH, "TAPAD_SPLASH_ID", "Splash", adCallback);
    }

    public void loadInterstitialAd(Activity activity, AdCallback adCallback) {
        loadAndShow(activity, TapAdKit.INTERSTITIAL, "TAPAD_INTERSTITIAL_ID", "Interstitial", adCallback);
    }

    public void loadBannerAd(Activity activity, AdCallback adCallback) {
        loadAndShow(activity, TapAdKit.BANNER, "TAPAD_BANNER_ID", "Banner", adCallback);
    }

    public void loadRewardVideoAd(Activity activity, final AdCallback adCallback) {
        final String spaceId = SysTools.getMetaData(activity, "TAPAD_REWARD_ID");
        TapAdKit.load(activity, TapAdKit.REWARD, spaceId, new TapAdKit.LoadListener() {
            @Override
            public void onLoaded(TapAdKit.Ad ad) {
                rewardAd = ad;
                send(adCallback, 200, result(spaceId, "RewardedVideo"));
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, "激励视频加载失败：" + code + " " + msg);
                send(adCallback, -1, QcAdApi.makeErrorJsonObj(spaceId, spaceId, "", "RewardedVideo", 0, "", msg));
            }
        });
    }

    /**
     * 展示已加载的激励视频（只能展示一次）；没有已加载的广告时返回 -1
     */
    public void showRewardVideoAd(Activity activity, AdCallback adCallback) {
        String spaceId = SysTools.getMetaData(activity, "TAPAD_REWARD_ID");
        send(adCallback, 207, result(spaceId, "RewardedVideo"));
        TapAdKit.Ad ad = rewardAd;
        rewardAd = null;
        if (ad == null) {
            send(adCallback, -1, QcAdApi.makeErrorJsonObj(spaceId, spaceId, "", "RewardedVideo", 0, "", "激励视频未加载"));
            return;
        }
        ad.show(activity, listener(adCallback, result(ad.getSpaceId(), "RewardedVideo")));
    }

    private void loadAndShow(final Activity activity, int format, String metaKey, final String type, final AdCallback adCallback) {
        final String spaceId = SysTools.getMetaData(activity, metaKey);
        TapAdKit.load(activity, format, spaceId, new TapAdKit.LoadListener() {
            @Override
            public void onLoaded(TapAdKit.Ad ad) {
                send(adCallback, 200, result(spaceId, type));
                ad.show(activity, listener(adCallback, result(spaceId, type)));
            }

            @Override
            public void onError(int code, String msg) {
                Log.e(TAG, type + " 加载失败：" + code + " " + msg);
                send(adCallback, -1, QcAdApi.makeErrorJsonObj(spaceId, spaceId, "", type, 0, "", msg));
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

    private static JSONObject result(String spaceId, String type) {
        return QcAdApi.makeResultJsonObj(spaceId, spaceId, "", type, 0, "");
    }

    private static void send(AdCallback adCallback, int code, JSONObject info) {
        Log.e(TAG, "TapAd " + code + "：" + info);
        if (adCallback != null) adCallback.callback(code, info);
    }
}
