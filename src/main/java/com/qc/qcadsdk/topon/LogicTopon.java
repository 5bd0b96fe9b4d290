/*
 * Adapts the ad SDK to the ILibAdInterface contract for rewarded video and interstitial ads. Each
 * SDK listener event becomes an integer code plus a JSON object built by QcAdApi, passed to the
 * caller's AdCallback. Load methods create a fresh ad object and store it in mRewardVideoAd or
 * mInterstitialAd only after the SDK reports it loaded. Show methods reuse the stored ad when it
 * is ready; otherwise they load first and show from the load callback once it reports 200. init
 * should run before any load or show, while the lifecycle hooks and info-stream methods have empty
 * bodies.
 */
package com.qc.qcadsdk.topon;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.qc.qcsmallsdk.utils.SysTools;
import com.qc.qcsmallsdk.QcAdApi;
import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcsmallsdk.ad.ILibAdInterface;

import org.json.JSONObject;

public class LogicTopon implements ILibAdInterface {
    private static final String TAG = "LogicTopon";
    /**
     * Last rewarded ad the SDK reported as loaded. Load listeners set it, and the show listener
     * clears it on close; show methods check isAdReady before reusing it.
     */
    private ATRewardVideoAd mRewardVideoAd;

    /**
     * Last interstitial reported as loaded. Unlike the rewarded field it is not cleared on close
     * here, so a shown ad stays stored until a later load replaces it.
     */
    private ATInterstitial mInterstitialAd;

    // Native ad rendered by NativeStreamCallback
    NativeAd mNativeAd;

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestory(Activity activity) {

    }

    @Override
    public void init(Context context) {
        Log.d(TAG, "LogicTopon start init");
        ATSDK.setNetworkLogDebug(true);
        ATSDK.integrationChecking(context.getApplicationContext());
        // The app id and app key are looked up by SysTools.getMetaData under the keys
        // QC_TOPON_APPID and QC_TOPON_APPKEY.
        ATSDK.init(context, SysTools.getMetaData(context, "QC_TOPON_APPID"), SysTools.getMetaData(context, "QC_TOPON_APPKEY"));
        Log.e("tag", "TopOn版本：" + ATSDK.getSDKVersionName());
    }

    @Override
    public void loadRewardVideoAd(final Activity activity, final String codeId, final String extra, final AdCallback iCallBack) {
        Log.d(TAG, "LogicTopon start loadRewardVideoAd");
        // Routes through loadVideo so showRewardVideoAd can reach the same load path through this
        // interface method.
        loadVideo(activity, codeId, extra, iCallBack);
    }

    /**
     * Each call builds a new ad object. The shared field switches to it only in
     * onRewardedVideoAdLoaded, so a failed load leaves any earlier ready ad in place.
     */
    private void loadVideo(final Activity activity, final String codeId, final String extra, final AdCallback iCallBack) {
        final ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, codeId);
        // Events map to codes: 200 loaded, -1 load or play failure, 205 play start, 206 play end,
        // 201 closed, 204 reward, 202 click.
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("tag", "onRewardedVideoAdLoaded");
                // Stored before 200 is reported, so a callback that shows the ad, as
                // showRewardVideoAd's does, finds mRewardVideoAd already set.
                mRewardVideoAd = rewardVideoAd;
                iCallBack.callback(200, QcAdApi.makeResultJsonObj(codeId, "", "", "RewardedVideo", 0, extra));
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e("tag", "onRewardedVideoAdFailed");
                Log.e("tag", "加载视频失败：" + adError.getCode() + "==" + adError.getDesc() + "==" + adError.getFullErrorInfo());

                // A load failure has no ATAdInfo, so placement and source ids are empty, the firm
                // id is 0, and the SDK description becomes the error text.
                iCallBack.callback(-1, QcAdApi.makeErrorJsonObj(codeId, "", "", "RewardedVideo", 0, extra, adError.getDesc()));
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.e("tag", "onRewardedVideoAdPlayStart");
                // Play events carry the network placement id, ad source id and network firm id
                // taken from ATAdInfo.
                iCallBack.callback(205, QcAdApi.makeResultJsonObj(codeId, entity.getNetworkPlacementId(), entity.getAdsourceId(), "RewardedVideo", entity.getNetworkFirmId(), extra));

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.e("tag", "onRewardedVideoAdPlayEnd");
                iCallBack.callback(206, QcAdApi.makeResultJsonObj(codeId, entity.getNetworkPlacementId(), entity.getAdsourceId(), "RewardedVideo", entity.getNetworkFirmId(), extra));

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.e("tag", "onRewardedVideoAdPlayFailed");
                Log.e("tag", "加载视频播放失败：" + adError.getCode() + "==" + adError.getDesc() + "==" + adError.getFullErrorInfo());

                // Reported as -1 like a load failure, but the firm id is passed as 0 instead of
                // the ATAdInfo value.
                iCallBack.callback(-1, QcAdApi.makeErrorJsonObj(codeId, entity.getNetworkPlacementId(), entity.getAdsourceId(), "RewardedVideo", 0, extra, adError.getDesc()));
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.e("tag", "onRewardedVideoAdClosed");
                iCallBack.callback(201, QcAdApi.makeResultJsonObj(codeId, entity.getNetworkPlacementId(), entity.getAdsourceId(), "RewardedVideo", entity.getNetworkFirmId(), extra));
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.e("tag", "onReward");
                iCallBack.callback(204, QcAdApi.makeResultJsonObj(codeId, entity.getNetworkPlacementId(), entity.getAdsourceId(), "RewardedVideo", entity.getNetworkFirmId(), extra));
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.e("tag", "onRewardedVideoAdPlayClicked");
                iCallBack.callback(202, QcAdApi.makeResultJsonObj(codeId, entity.getNetworkPlacementId(), entity.getAdsourceId(), "RewardedVideo", entity.getNetworkFirmId(), extra));
            }
        });
        // The outcome of load() arrives only through the listener above and is not returned here.
        rewardVideoAd.load();
    }


    @Override
    public void showRewardVideoAd(final Activity activity, final String codeId, final String extra, final AdCallback iCallBack) {
        Log.d(TAG, "LogicTopon start showRewardVideoAd");
        // This second ad object is used only after a close. The close handler attaches the
        // listener to it and loads it, so the next ready ad gets stored through
        // onRewardedVideoAdLoaded.
        final ATRewardVideoAd rewardVideoAd = new ATRewardVideoAd(activity, codeId);
        // Show-phase listener with the same codes as the load listener. On close it also preloads
        // a replacement, which it stores on load without showing it.
        ATRewardVideoListener rewardVideoAdListener = new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                mRewardVideoAd = rewardVideoAd;
                iCallBack.callback(200, QcAdApi.makeResultJsonObj(codeId, "", "", "RewardedVideo", 0, extra));
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e("tag", "展示加载视频失败：" + adError.getCode() + "==" + adError.getDesc() + "==" + adError.getFullErrorInfo());
                iCallBack.callback(-1, QcAdApi.makeErrorJsonObj(codeId, "", "", "RewardedVideo", 0, extra, adError.getDesc()));
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                iCallBack.callback(205, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "RewardedVideo", atAdInfo.getNetworkFirmId(), extra));
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                iCallBack.callback(206, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "RewardedVideo", atAdInfo.getNetworkFirmId(), extra));
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                Log.e("tag", "展示加载视频播放失败：" + adError.getCode() + "==" + adError.getDesc() + "==" + adError.getFullErrorInfo());
                iCallBack.callback(-1, QcAdApi.makeErrorJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "RewardedVideo", 0, extra, adError.getDesc()));
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                iCallBack.callback(201, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "RewardedVideo", atAdInfo.getNetworkFirmId(), extra));
                // Cleared first, so a show call that arrives before the preload finishes takes the
                // load-then-show path instead of reusing the closed ad.
                mRewardVideoAd = null;
                // Here this is the enclosing listener, so the preloaded ad reports to the same
                // caller callback and stores itself when loaded.
                rewardVideoAd.setAdListener(this);
                rewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                iCallBack.callback(202, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "RewardedVideo", atAdInfo.getNetworkFirmId(), extra));
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                iCallBack.callback(204, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "RewardedVideo", atAdInfo.getNetworkFirmId(), extra));
            }

        };
        // 207 is sent before any load or show, so the caller learns a show was requested even if
        // loading then fails.
        iCallBack.callback(207, QcAdApi.makeResultJsonObj(codeId, "", "", "RewardedVideo", 0, extra));

        // Example: on the first call nothing is stored, so it loads and then shows. After a
        // close-triggered preload has completed, mRewardVideoAd is set and ready, so it shows at
        // once.
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdReady()) {
            // The wrapper forwards every code to iCallBack. On 200 the load listener has just set
            // mRewardVideoAd, so the field is non-null when the listener is swapped and show is
            // called.
            loadRewardVideoAd(activity, codeId, extra, new AdCallback() {
                @Override
                public void callback(int code, JSONObject msg) {
                    if (code == 200) {
                        // Swapping listeners before show sends play, reward, click and close
                        // events to rewardVideoAdListener, which can preload on close, instead of
                        // the load listener.
                        mRewardVideoAd.setAdListener(rewardVideoAdListener);
                        mRewardVideoAd.show(activity);
                    }
                    iCallBack.callback(code, msg);
                }
            });
        } else {
            mRewardVideoAd.setAdListener(rewardVideoAdListener);
            mRewardVideoAd.show(activity);
        }
    }

    /**
     * Info-stream ads are not handled here: load, show and close do nothing and never invoke the
     * callback.
     */
    @Override
    public void loadInfoStreamAd(final Activity activity, final String codeId, final String extra, int w, int h, final AdCallback iCallBack) {
    }

    @Override
    public void showInfoStreamAd(final Activity activity, final String codeId, final String extra, int w, int h, int x, int y, final AdCallback iCallBack) {
    }

    @Override
    public void closeInfoStreamAd(Activity activity) {
    }

    /**
     * Same pattern as the rewarded load: a fresh ATInterstitial per call, stored only once loaded,
     * with 203 marking the ad shown.
     */
    @Override
    public void loadInterstitialAd(final Activity activity, final String codeId, final String extra, final AdCallback iCallBack) {
        final ATInterstitial interstitialAd = new ATInterstitial(activity, codeId);
        interstitialAd.setAdListener(new ATInterstitialListener() {

            @Override
            public void onInterstitialAdLoaded() {
                // Stored before 200 is reported, so showInterstitialAd's wrapper callback can use
                // mInterstitialAd right away.
                mInterstitialAd = interstitialAd;
                iCallBack.callback(200, QcAdApi.makeResultJsonObj(codeId, "", "", "Interstitial", 0, extra));
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                iCallBack.callback(-1, QcAdApi.makeErrorJsonObj(codeId, "", "", "Interstitial", 0, extra, adError.getDesc()));
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                iCallBack.callback(202, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                iCallBack.callback(203, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                iCallBack.callback(201, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                iCallBack.callback(205, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                iCallBack.callback(206, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // Video errors carry no ATAdInfo, so they report -1 with empty ids and firm id 0.
                iCallBack.callback(-1, QcAdApi.makeErrorJsonObj(codeId, "", "", "Interstitial", 0, extra, adError.getDesc()));
            }
        });
        interstitialAd.load();
    }

    @Override
    public void showInterstitialAd(final Activity activity, final String codeId, final String extra, final AdCallback iCallBack) {
        // Spare object that is loaded only from the close handler below, as a replacement for the
        // next show.
        final ATInterstitial interstitialAd = new ATInterstitial(activity, codeId);
        ATInterstitialListener atInterstitialListener = new ATInterstitialListener() {

            @Override
            public void onInterstitialAdLoaded() {
                // It shows itself only when nothing is stored. Example: after a close,
                // mInterstitialAd still holds the closed ad, so the preloaded spare is stored for
                // the next show but not displayed now.
                if (mInterstitialAd == null) {
                    interstitialAd.show(activity);
                }
                mInterstitialAd = interstitialAd;
                iCallBack.callback(200, QcAdApi.makeResultJsonObj(codeId, "", "", "Interstitial", 0, extra));
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                iCallBack.callback(-1, QcAdApi.makeErrorJsonObj(codeId, "", "", "Interstitial", 0, extra, adError.getDesc()));
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                iCallBack.callback(202, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                iCallBack.callback(203, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // The preload is started before 201 is reported, so it is already running when the
                // caller handles the close.
                interstitialAd.setAdListener(this);
                interstitialAd.load();
                iCallBack.callback(201, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));

            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                iCallBack.callback(205, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                iCallBack.callback(206, QcAdApi.makeResultJsonObj(codeId, atAdInfo.getNetworkPlacementId(), atAdInfo.getAdsourceId(), "Interstitial", atAdInfo.getNetworkFirmId(), extra));
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                iCallBack.callback(-1, QcAdApi.makeErrorJsonObj(codeId, "", "", "Interstitial", 0, extra, adError.getDesc()));
            }
        };
        // 207 is sent up front, as in the rewarded path, before the ready check.
        iCallBack.callback(207, QcAdApi.makeResultJsonObj(codeId, "", "", "Interstitial", 0, extra));

        // The stored ad is reused only if it exists and is ready; otherwise the load path's 200
        // triggers the show.
        if (mInterstitialAd == null || !mInterstitialAd.isAdReady()) {
            loadInterstitialAd(activity, codeId, extra, new AdCallback() {
                @Override
                public void callback(int code, JSONObject msg) {
                    if (code == 200) {
                        // Swapping listeners before show sends show, click, close and video events
                        // to atInterstitialListener, which preloads on close.
                        mInterstitialAd.setAdListener(atInterstitialListener);
                        mInterstitialAd.show(activity);
                    }
                    iCallBack.callback(code, msg);
                }
            });
        } else {
            mInterstitialAd.setAdListener(atInterstitialListener);
            mInterstitialAd.show(activity);
        }
    }


    private static final String NATIVE_AD_IMAGE_WIDTH = "tt_image_width";
    private static final String NATIVE_AD_IMAGE_HEIGHT = "tt_image_height";

}
