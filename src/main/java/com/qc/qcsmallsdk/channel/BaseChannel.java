/*
 * Defines the contract a channel module implements: application start, SDK init and login,
 * payment, ads, events, a privacy dialog and the activity lifecycle. QcSmallApi holds one instance
 * and forwards calls to it, but it does not reach the string form of postEvent,
 * onWindowFocusChanged, the native and interstitial ad calls, closeInfoStreamAd, showPrivacyDialog
 * or gotoBrowser. Only gotoBrowser has a body; every other method is abstract.
 */
package com.qc.qcsmallsdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.qc.qcsmallsdk.inter.IQcCallback;

import java.util.Map;

/** What every channel module offers the game; QcSmallApi forwards each call to the one channel object. */
public abstract class BaseChannel {

    /**
     * Called from QcSmallApi.applicationCreate right after construction, with the Application
     * itself as the context and before any activity exists.
     */
    public abstract void applicationCreate(Context context);

    public abstract void init(Activity activity, IQcCallback callback);

    public abstract void login(Activity activity, IQcCallback loginCallback, IQcCallback logoutCallback);

    public abstract void onLoginRsp(Activity activity, String data);

    public abstract void logout(Activity activity);

    /**
     * Order fields arrive as the game passed them to QcSmallApi.buy. roleLevel and vipLevel are
     * strings here, while PayOrderInfo keeps them as ints, so an implementation that fills that
     * order has to convert them.
     */
    public abstract void buy(Activity activity, String cpOrderNo, int totalCharge, String productId, String productName,
                             int productAmount, String productDesc, String roleId, String roleName, String roleLevel,
                             String vipLevel, String serverName, String serverId, String unionName, int balance,
                             String asyncCallbackUrl, String extra, IQcCallback callback);

    public abstract void exit(Activity activity, IQcCallback callback);

    public abstract void loadRewardVideoAd(Activity activity, String placementId, String extra, IQcCallback callback);

    public abstract void showRewardVideoAd(Activity activity, String placementId, String extra, IQcCallback callback);

    /**
     * The native ad pair takes a size, and its show call also a position x, y, in the same shape
     * as ILibAdInterface's info-stream calls.
     */
    public abstract void loadInfoNativeAd(Activity activity, String placementId, String extra, int width, int height, IQcCallback callback);

    public abstract void showInfoNativeAd(Activity activity, String placementId, String extra, int width, int height, int x, int y, IQcCallback callback);

    public abstract void closeInfoStreamAd(Activity activity);

    public abstract void loadInterstitialAd(Activity activity, String placementId, String extra, IQcCallback callback);

    public abstract void showInterstitialAd(Activity activity, String placementId, String extra, IQcCallback callback);

    /**
     * Two forms of postEvent: one with a single string value and one with a map of values.
     */
    public abstract void postEvent(Activity activity, String eventName, String eventValue);

    public abstract void postEvent(Activity activity, String eventName, Map<String, Object> eventMap);

    public abstract void setOnRepairListener(Activity activity, IQcCallback callback);

    public abstract void showPrivacyDialog(Activity activity, IQcCallback callback);

    /** Opens the url; by default in the device's browser. */
    public void gotoBrowser(Activity activity, String url) {
        // Uri.parse does not check the url, and startActivity throws ActivityNotFoundException
        // when no app can handle it; a subclass can override this method to open the url some
        // other way.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onBackPressed(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onWindowFocusChanged(Activity activity, boolean hasFocus);

    public abstract void onConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void onSaveInstanceState(Activity activity, Bundle outState);
}
