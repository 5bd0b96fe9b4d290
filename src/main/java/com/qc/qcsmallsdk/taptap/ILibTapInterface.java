package com.qc.qcsmallsdk.taptap;

import android.app.Activity;

import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcsmallsdk.taptap.ad.TapAdCallback;
import com.qc.qcsmallsdk.taptap.antiaddiction.AntiAddictionCallBack;
import com.qc.qcsmallsdk.taptap.antiaddiction.AntiAdditionPayLimitCallBack;
import com.qc.qcsmallsdk.taptap.moment.QcMomentInterface;
import com.qc.qcsmallsdk.taptap.tapfloatview.QcFloatviewInterface;
import com.qc.qcsmallsdk.taptap.update.QcTapUpdateInterface;

/**
 * TapTap 功能接口（动态、悬浮入口、防沉迷、TapAd、更新），实现类 com.qc.tapsdk.LogicTapTap 按类名创建
 */
public interface ILibTapInterface extends QcMomentInterface, QcFloatviewInterface, QcTapUpdateInterface {
    void antiAddictionInit(Activity activity, AntiAddictionCallBack antiAddictionCallBack);

    void antiAddictionTapLogin(Activity activity, String openId);

    void antiAddictionExit();

    int antiAddictionAgeRange();

    int antiAddictionRemainingTime();

    void antiAddictionPayLimit(Activity activity, long amount, AntiAdditionPayLimitCallBack antiAddictionCallBack);

    void antiAddictionEnterGame();

    void antiAddictionLeaveGame();

    void getPermission(Activity activity);

    void initTaptapAd(Activity activity);

    void uploadUserAction();

    void loadSplashAd(Activity activity, TapAdCallback tapAdCallback);

    void loadRewardVideoAd(Activity activity, AdCallback adCallback);

    void showRewardVideoAd(Activity activity, AdCallback adCallback);

    void loadInterstitialAd(Activity activity, TapAdCallback tapAdCallback);

    void loadBannerAd(Activity activity, TapAdCallback tapAdCallback);
}
