/*
 * Implements the SDK's Tap interface without referencing the feature classes at compile time.
 * Every method passes a fully qualified class name and a method name as strings to
 * TapReflectUtils, with the activity when one is needed and any further arguments after it.
 * Moment, float view, anti-addiction, ads and update each map to one class name field. Whether a
 * call succeeds, and what the int-returning queries give back, depends on TapReflectUtils.
 */
package com.qc.tapsdk;

import android.app.Activity;

import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcsmallsdk.taptap.ILibTapInterface;
import com.qc.qcsmallsdk.taptap.ad.TapAdCallback;
import com.qc.qcsmallsdk.taptap.antiaddiction.AntiAddictionCallBack;
import com.qc.qcsmallsdk.taptap.antiaddiction.AntiAdditionPayLimitCallBack;
import com.qc.qcsmallsdk.taptap.moment.MomentCallBack;

import utils.TapReflectUtils;

/**
 * tapsdk 总包装类，通过反射调用各功能模块的实现类
 */
public class LogicTapTap implements ILibTapInterface {
    //这些路径需要对应要接入的sdk包名类路径
    private String taptapMoment = "com.qc.tapmoment.TapChannelMoment";
    /**
     * These strings must match the implementation classes exactly. Moving or renaming a class such
     * as TapChannelFloatView is not caught by the compiler and only shows up when the call is
     * made.
     */
    private String taptapFloatView = "com.qc.tapfloatview.TapChannelFloatView";
    private String taptapAntiAddiction = "com.qc.tapantiaddiction.TapChannelAntiAddition";
    private String taptapAd = "com.qc.tapad.TapChannelAd";
    private String taptapUpdate = "com.qc.tapupdate.TapChannelUpdate";

    /**
     * 初始化动态
     */
    @Override
    public void initMoment(Activity context) {
        // The method name string must match the target class's method, here initMoment in
        // TapChannelMoment. The activity goes in as a separate leading argument, not among the
        // trailing ones.
        TapReflectUtils.instanceClass(context, taptapMoment, "initMoment");
    }

    /**
     * 设置 callback 回调
     */
    @Override
    public void setMomentCallBack(MomentCallBack momentCallBack) {
        TapReflectUtils.instanceClass(taptapMoment, "setMomentCallBack", momentCallBack);
    }

    /**
     * 获取用户推送信息数量。
     */
    @Override
    public void fetchNotification() {
        TapReflectUtils.instanceClass(taptapMoment, "fetchNotification");
    }

    /**
     * 打开动态
     */
    @Override
    public void openMoment(Activity activity) {
        TapReflectUtils.instanceClass(activity, taptapMoment, "openMoment");
    }

    /**
     * 关闭动态页面。
     */
    @Override
    public void closeMoment() {
        TapReflectUtils.instanceClass(taptapMoment, "closeMoment");
    }

    /**
     * 直接跳转到目标界面
     */
    @Override
    public void directlyOpen() {
        TapReflectUtils.instanceClass(taptapMoment, "directlyOpen");
    }

    /**
     * 一键发布动态。
     */
    @Override
    public void oneKeyPublish(String content, String[] imagePaths) {
        // Arguments are forwarded as content then imagePaths, the same order
        // TapChannelMoment.oneKeyPublish declares.
        TapReflectUtils.instanceClass(taptapMoment, "oneKeyPublish", content, imagePaths);
    }


    @Override
    public void initFloatView(Activity activity) {
        TapReflectUtils.instanceClass(activity, taptapFloatView, "initFloatView");
    }

    @Override
    public void showFloatView() {
        TapReflectUtils.instanceClass(taptapFloatView, "showFloatView");
    }

    @Override
    public void hideFloatView() {
        TapReflectUtils.instanceClass(taptapFloatView, "hideFloatView");
    }


    @Override
    public void antiAddictionInit(Activity activity, AntiAddictionCallBack antiAddictionCallBack) {
        TapReflectUtils.instanceClass(activity, taptapAntiAddiction, "antiAddictionInit", antiAddictionCallBack);
    }

    @Override
    public void antiAddictionTapLogin(Activity activity, String openId) {
        TapReflectUtils.instanceClass(activity, taptapAntiAddiction, "antiAddictionTapLogin", openId);
    }

    @Override
    public void antiAddictionExit() {
        TapReflectUtils.instanceClass(taptapAntiAddiction, "antiAddictionExit");
    }

    @Override
    public int antiAddictionAgeRange() {
        // The int comes straight from returnInstanceClass. This class adds no default value or
        // range check of its own.
        return TapReflectUtils.returnInstanceClass(taptapAntiAddiction, "antiAddictionAgeRange");
    }

    @Override
    public int antiAddictionRemainingTime() {
        return TapReflectUtils.returnInstanceClass(taptapAntiAddiction, "antiAddictionRemainingTime");
    }

    @Override
    public void antiAddictionPayLimit(Activity activity, long amount, AntiAdditionPayLimitCallBack payLimitCallBack) {
        // The long amount and the pay-limit callback are forwarded after the activity, in that
        // order.
        TapReflectUtils.instanceClass(activity, taptapAntiAddiction, "antiAddictionPayLimit", amount, payLimitCallBack);
    }

    @Override
    public void antiAddictionEnterGame() {
        TapReflectUtils.instanceClass(taptapAntiAddiction, "antiAddictionEnterGame");
    }

    @Override
    public void antiAddictionLeaveGame() {
        TapReflectUtils.instanceClass(taptapAntiAddiction, "antiAddictionLeaveGame");
    }

    @Override
    public void getPermission(Activity activity) {
        TapReflectUtils.instanceClass(activity, taptapAd, "getPermission");
    }

    @Override
    public void initTaptapAd(Activity activity) {
        TapReflectUtils.instanceClass(activity, taptapAd, "initTaptapAd");
    }

    @Override
    public void uploadUserAction() {
        TapReflectUtils.instanceClass(taptapAd, "uploadUserAction");
    }

    @Override
    public void loadSplashAd(Activity activity, TapAdCallback tapAdCallback) {//暂无回调
        // Ad calls go through instanceAdClass instead of instanceClass, with the callback as the
        // last argument. Here null is passed, so tapAdCallback goes unused.
        TapReflectUtils.instanceAdClass(activity, taptapAd, "loadSplashAd", null);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, AdCallback adCallback) {
        // Loading and showing a reward video are the only ad calls that forward the caller's
        // AdCallback.
        TapReflectUtils.instanceAdClass(activity, taptapAd, "loadRewardVideoAd", adCallback);
    }

    @Override
    public void showRewardVideoAd(Activity activity, AdCallback adCallback) {
        TapReflectUtils.instanceAdClass(activity, taptapAd, "showRewardVideoAd", adCallback);
    }

    @Override
    public void loadInterstitialAd(Activity activity, TapAdCallback tapAdCallback) {//暂无回调
        TapReflectUtils.instanceAdClass(activity, taptapAd, "loadInterstitialAd", null);
    }

    @Override
    public void loadBannerAd(Activity activity, TapAdCallback tapAdCallback) {//暂无回调
        TapReflectUtils.instanceAdClass(activity, taptapAd, "loadBannerAd", null);
    }

    @Override
    public void updateGame(Activity activity) {
        TapReflectUtils.instanceClass(activity, taptapUpdate, "updateGame");
    }

    public void initTapUpdate(Activity activity){
        // Forwards to TapChannelUpdate.initTapUpdate, which posts the TapUpdate setup to the UI
        // thread, so this call may return before that setup has happened.
        TapReflectUtils.instanceClass(activity, taptapUpdate, "initTapUpdate");
    }
}
