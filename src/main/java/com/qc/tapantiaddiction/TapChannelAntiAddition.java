/*
 * Forwards anti-addiction calls one to one to AntiAddictionKit; the Activity parameters are
 * accepted but not passed on. antiAddictionInit must run before the other calls, because it
 * registers the only callback.
 */
package com.qc.tapantiaddiction;

import android.app.Activity;

import com.qc.qcsmallsdk.taptap.antiaddiction.AntiAddictionCallBack;
import com.qc.qcsmallsdk.taptap.antiaddiction.AntiAdditionPayLimitCallBack;

import standin.antiaddiction.AntiAddictionKit;

/**
 * tap防沉迷，LogicTapTap 通过反射调用
 */
public class TapChannelAntiAddition {

    public void antiAddictionInit(Activity activity, AntiAddictionCallBack antiAddictionCallBack) {
        // The method reference is bound to this callback object at once, so a null callback throws
        // NullPointerException here rather than later.
        AntiAddictionKit.init(antiAddictionCallBack::onCallback);
    }

    /**
     * 以 TapTap 登录的玩家启动防沉迷，结果经 antiAddictionInit 的回调返回
     */
    public void antiAddictionTapLogin(Activity activity, String openId) {
        AntiAddictionKit.startup(openId);
    }

    public void antiAddictionExit() {
        AntiAddictionKit.exit();
    }

    public int antiAddictionAgeRange() {
        return AntiAddictionKit.getAgeRange();
    }

    /**
     * 今日剩余游戏时长（秒）
     */
    public int antiAddictionRemainingTime() {
        return AntiAddictionKit.getRemainingTime();
    }

    /**
     * 单次充值限额检查，amount 单位为分
     */
    public void antiAddictionPayLimit(Activity activity, long amount, AntiAdditionPayLimitCallBack callBack) {
        // This binds the same way as init: a null callBack throws NullPointerException before the
        // kit is called, and the check result is delivered to callBack.onResult.
        AntiAddictionKit.checkPayLimit(amount, callBack::onResult);
    }

    public void antiAddictionEnterGame() {
        AntiAddictionKit.enterGame();
    }

    public void antiAddictionLeaveGame() {
        AntiAddictionKit.leaveGame();
    }
}
