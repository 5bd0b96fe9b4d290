/*
 * Bridges the game to an optional TapTap library that is loaded by class name and held as
 * ILibTapInterface. init creates it once, keeps the activity through a weak reference and starts
 * the moment module with a callback that only logs. showFloatView later uses that activity and the
 * SDK config switch to create the floating entry on its first show. If the library class is
 * absent, init logs and returns and tapApi stays null; showFloatView and openMoment then return
 * without acting.
 */
package com.qc.qcsmallsdk;

import android.app.Activity;
import android.util.Log;

import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcsmallsdk.sdk.SDKConfigInfo;
import com.qc.qcsmallsdk.taptap.ILibTapInterface;
import com.qc.qcsmallsdk.taptap.moment.MomentCallBack;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/**
 * TapTap 功能入口：动态（社区）和 TapTap 悬浮入口，经 com.qc.tapsdk.LogicTapTap（按类名创建）调用各模块
 */
public class QcTaptapApi {
    private static final String TAG = "QcTaptapApi";
    private static ILibTapInterface tapApi;
    /**
     * Weak, so the static field does not keep a finished activity alive; showFloatView does
     * nothing once the activity has been collected.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Reset by each init, so after a new init the float view is created again on the next show.
     */
    private static boolean floatViewInited;

    /**
     * 初始化动态，动态回调只记日志
     */
    public static void init(Activity activity) {
        try {
            // Created only on the first init; later calls reuse the same instance.
            if (tapApi == null) tapApi = (ILibTapInterface) Class.forName("com.qc.tapsdk.LogicTapTap").newInstance();
        } catch (Exception e) {
            Log.e(TAG, "未接入 TapTap 模块", e);
            return;
        }
        activityRef = new WeakReference<>(activity);
        floatViewInited = false;
        tapApi.initMoment(activity);
        // A dynamic proxy implements every MomentCallBack method at once; each call is logged with
        // its method name and arguments and returns null.
        tapApi.setMomentCallBack((MomentCallBack) Proxy.newProxyInstance(MomentCallBack.class.getClassLoader(),
                new Class<?>[]{MomentCallBack.class}, (proxy, method, args) -> {
                    Log.d(TAG, "动态回调 " + method.getName() + Arrays.toString(args));
                    return null;
                }));
    }

    /**
     * 显示 TapTap 悬浮入口（TapTap 登录后由 FloatViewManager 调用）；SDK 配置 is_taptap_float 开启时，第一次显示前初始化
     */
    public static void showFloatView() {
        SDKConfigInfo config = DataUtils.getSdkConfigData();
        Activity activity = activityRef == null ? null : activityRef.get();
        if (tapApi == null || config == null || !config.getTaptapFloatView() || activity == null) return;
        // initFloatView runs only before the first show; the flag is set afterwards, so repeated
        // shows skip it.
        if (!floatViewInited) tapApi.initFloatView(activity);
        floatViewInited = true;
        tapApi.showFloatView();
    }

    public static void hideFloatView() {
        // Without a prior successful show there is nothing to hide, and because the flag is only
        // set once tapApi exists, this check also keeps a null tapApi from being used.
        if (floatViewInited) tapApi.hideFloatView();
    }

    /**
     * 打开 TapTap 动态（悬浮菜单的社区入口）
     */
    public static void openMoment(Activity activity) {
        if (tapApi != null) tapApi.openMoment(activity);
    }
}
