/*
 * Routes every call from the game to a single BaseChannel instance held in a static field.
 * applicationCreate, run from QcSmallApplication.onCreate, reads the channel class name from the
 * manifest meta-data, builds the channel by reflection and then hands it the context. All the
 * other static methods forward their arguments unchanged. The channel must exist before any
 * lifecycle, login, payment, ad or event call, since each of them uses the field directly.
 */
package com.qc.qcsmallsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.qc.qcsmallsdk.channel.BaseChannel;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.utils.SysTools;

import java.util.Map;

/**
 * The game's entry to the SDK. The channel class is named by the manifest meta-data
 * QC_CHANNEL_CLASS and created once, when the application starts; every call goes to it.
 */
public class QcSmallApi {
    /**
     * Set once in applicationCreate and read by every forwarding method; it stays null until the
     * application has started, so a call made earlier dereferences null.
     */
    static BaseChannel channel;

    static void applicationCreate(Context context) {
        // The same name string is used both to load the class and in the error message below, so a
        // wrong or missing meta-data value shows up in that message.
        String name = SysTools.getMetaData(context, "QC_CHANNEL_CLASS");
        try {
            // The class must extend BaseChannel and have an accessible no-argument constructor. An
            // unknown name, a missing constructor or a failed cast all end in the
            // IllegalStateException below, which stops application start rather than leaving
            // channel null.
            channel = (BaseChannel) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("channel class " + name + " can not be created", e);
        }
        // Runs only after the field is assigned, so while the channel's own applicationCreate
        // runs, it can already be reached through this class.
        channel.applicationCreate(context);
    }

    /**
     * Activity lifecycle forwarders: the game calls each one from the matching callback of its
     * activity, and the channel receives that same activity object.
     */
    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        channel.onCreate(activity, savedInstanceState);
    }

    public static void onStart(Activity activity) {
        channel.onStart(activity);
    }

    public static void onResume(Activity activity) {
        channel.onResume(activity);
    }

    public static void onPause(Activity activity) {
        channel.onPause(activity);
    }

    public static void onStop(Activity activity) {
        channel.onStop(activity);
    }

    public static void onRestart(Activity activity) {
        channel.onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        channel.onDestroy(activity);
    }

    public static void onBackPressed(Activity activity) {
        channel.onBackPressed(activity);
    }

    /**
     * Results, permission arrays and intents are passed through untouched, exactly as the activity
     * received them.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        channel.onNewIntent(activity, intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        channel.onConfigurationChanged(activity, newConfig);
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {
        channel.onSaveInstanceState(activity, outState);
    }

    public static void init(Activity activity, IQcCallback callback) {
        channel.init(activity, callback);
    }

    public static void login(Activity activity, IQcCallback loginCallback, IQcCallback logoutCallback) {
        channel.login(activity, loginCallback, logoutCallback);
    }

    public static void onLoginRsp(Activity activity, String data) {
        channel.onLoginRsp(activity, data);
    }

    /**
     * Takes the game's order fields as given, with the price as the int totalCharge, and hands
     * them to the channel in the same order; the channel decides how they become a server order.
     */
    public static void buy(Activity activity, String cpOrderNo, int totalCharge, String productId, String productName,
                           int productAmount, String productDesc, String roleId, String roleName, String roleLevel,
                           String vipLevel, String serverName, String serverId, String unionName, int balance,
                           String asyncCallbackUrl, String extra, IQcCallback callback) {
        channel.buy(activity, cpOrderNo, totalCharge, productId, productName, productAmount, productDesc, roleId, roleName,
                roleLevel, vipLevel, serverName, serverId, unionName, balance, asyncCallbackUrl, extra, callback);
    }

    public static void logout(Activity activity) {
        channel.logout(activity);
    }

    public static void exit(Activity activity, IQcCallback callback) {
        channel.exit(activity, callback);
    }

    public static void loadRewardVideoAd(Activity activity, String placementId, String extra, IQcCallback callback) {
        channel.loadRewardVideoAd(activity, placementId, extra, callback);
    }

    public static void showRewardVideoAd(Activity activity, String placementId, String extra, IQcCallback callback) {
        channel.showRewardVideoAd(activity, placementId, extra, callback);
    }

    /**
     * Only the map form of postEvent is exposed here; BaseChannel also declares a form with a
     * single string value that no method of this class reaches.
     */
    public static void postEvent(Activity activity, String eventName, Map<String, Object> eventMap) {
        channel.postEvent(activity, eventName, eventMap);
    }

    /** Paid orders recovered at init are reported here (code 0, pay_oid, pay_cp_oid, pay_pid, money). */
    public static void setOnRepairListener(Activity activity, IQcCallback callback) {
        channel.setOnRepairListener(activity, callback);
    }
}
