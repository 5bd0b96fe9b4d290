package com.qc.tapantiaddiction;

import android.app.Activity;
import android.util.Log;

import com.qc.qcsmallsdk.taptap.antiaddiction.AntiAddictionCallBack;
import com.qc.qcsmallsdk.taptap.antiaddiction.AntiAdditionPayLimitCallBack;
import com.qc.qcsmallsdk.utils.SysTools;

import standin.antiaddiction.AntiAddictionKit;

/**
 * tap防沉迷，LogicTapTap 通过反射调用
 */
public class TapChannelAntiAddition {

    public void antiAddictionInit(Activity activity, final AntiAddictionCallBack antiAddictionCallBack) {
        Log.e("tag", "防沉迷初始化:" + SysTools.getMetaData(activity, "CHANNEL_CLIENT_ID"));
        AntiAddictionKit.init(activity, SysTools.getMetaData(activity, "CHANNEL_CLIENT_ID"), new AntiAddictionKit.Callback() {
            @Override
            public void onCallback(int code, String msg) {
                Log.e("tag", "防沉迷回调：" + code + " " + msg);
                if (antiAddictionCallBack != null) antiAddictionCallBack.onCallback(code, msg);
            }
        });
    }

    /**
     * 以 TapTap 登录的玩家启动防沉迷，结果经 antiAddictionInit 的回调返回
     */
    public void antiAddictionTapLogin(Activity activity, String openId) {
        AntiAddictionKit.startup(activity, openId);
    }

    public void antiAddictionExit() {
        AntiAddictionKit.exit();
    }

    /**
     * 年龄段：-1 未知，0/8/16/18 为所在年龄段的下限
     */
    public int antiAddictionAgeRange() {
        return AntiAddictionKit.getAgeRange();
    }

    /**
     * 今日剩余游戏时长（秒），成年人不限时
     */
    public int antiAddictionRemainingTime() {
        return AntiAddictionKit.getRemainingTime();
    }

    /**
     * 单次充值限额检查，amount 单位为分
     */
    public void antiAddictionPayLimit(Activity activity, long amount, final AntiAdditionPayLimitCallBack callBack) {
        AntiAddictionKit.checkPayLimit(activity, amount, new AntiAddictionKit.PayLimitCallback() {
            @Override
            public void onResult(boolean canPay, String msg) {
                Log.e("tag", "防沉迷充值检查：" + canPay + " " + msg);
                if (callBack != null) callBack.onResult(canPay, msg);
            }
        });
    }

    public void antiAddictionEnterGame() {
        AntiAddictionKit.enterGame();
    }

    public void antiAddictionLeaveGame() {
        AntiAddictionKit.leaveGame();
    }
}
