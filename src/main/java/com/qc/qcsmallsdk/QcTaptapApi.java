package com.qc.qcsmallsdk;

import android.app.Activity;
import android.util.Log;

import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcsmallsdk.sdk.SDKConfigInfo;
import com.qc.qcsmallsdk.taptap.ILibTapInterface;
import com.qc.qcsmallsdk.taptap.moment.MomentCallBack;

import java.lang.ref.WeakReference;

/**
 * TapTap 功能入口：动态（社区）和 TapTap 悬浮入口，经 com.qc.tapsdk.LogicTapTap（按类名创建）调用各模块
 */
public class QcTaptapApi {
    private static final String TAG = "QcTaptapApi";
    private static final String LOGIC_CLASS = "com.qc.tapsdk.LogicTapTap";
    private static ILibTapInterface tapApi;
    private static WeakReference<Activity> activityRef;
    private static boolean floatViewInited;

    /**
     * 初始化动态（并设置回调）；SDK 配置开启 TapTap 悬浮入口时初始化悬浮入口（初始为隐藏）
     */
    public static void init(Activity activity) {
        if (tapApi == null) {
            try {
                tapApi = (ILibTapInterface) Class.forName(LOGIC_CLASS).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "未接入 TapTap 模块：" + LOGIC_CLASS, e);
                return;
            }
        }
        activityRef = new WeakReference<>(activity);
        floatViewInited = false;
        tapApi.initMoment(activity);
        tapApi.setMomentCallBack(new MomentCallBack() {
            @Override
            public void publishSuccess(String result) {
                Log.d(TAG, "动态发布成功：" + result);
            }

            @Override
            public void publishFail(String result) {
                Log.d(TAG, "动态发布失败：" + result);
            }

            @Override
            public void closePulish() {
                Log.d(TAG, "动态发布页面关闭");
            }

            @Override
            public void getNoticeSuccess(String result) {
                Log.d(TAG, "新消息数：" + result);
            }

            @Override
            public void getNoticeFail() {
                Log.d(TAG, "获取新消息失败");
            }

            @Override
            public void openMomentAppear(String result) {
                Log.d(TAG, "动态页面打开：" + result);
            }

            @Override
            public void closeMomentDisAppar() {
                Log.d(TAG, "动态页面关闭");
            }

            @Override
            public void loginSuccess(String result) {
                Log.d(TAG, "动态页面内登录成功：" + result);
            }

            @Override
            public void sceneEvent(String result) {
                Log.d(TAG, "场景化入口：" + result);
            }
        });
        initFloatViewIfEnabled();
    }

    /**
     * 悬浮入口按 SDK 配置 is_taptap_float 初始化；配置在 init 时还没拿到的，等到第一次显示时再判断
     */
    private static boolean initFloatViewIfEnabled() {
        if (floatViewInited) return true;
        SDKConfigInfo config = DataUtils.getSdkConfigData();
        Activity activity = activityRef == null ? null : activityRef.get();
        if (config == null || !config.getTaptapFloatView() || activity == null) return false;
        tapApi.initFloatView(activity);
        floatViewInited = true;
        return true;
    }

    /**
     * 显示 TapTap 悬浮入口（TapTap 登录后由 FloatViewManager 调用）
     */
    public static void showFloatView() {
        if (tapApi != null && initFloatViewIfEnabled()) tapApi.showFloatView();
    }

    public static void hideFloatView() {
        if (tapApi != null && floatViewInited) tapApi.hideFloatView();
    }

    /**
     * 打开 TapTap 动态（悬浮菜单的社区入口）
     */
    public static void openMoment(Activity activity) {
        if (tapApi == null) {
            Log.e(TAG, "openMoment：QcTaptapApi 未初始化");
            return;
        }
        tapApi.openMoment(activity);
    }
}
