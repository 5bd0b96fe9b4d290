/*
 * Static facade over one ILibAdInterface kept in a static field. Each load/show method first asks
 * ready, which either lets the call through or answers the callback at once. That answer is -1
 * with an error object built from the call's own code id, type label and extra. Lifecycle and
 * close calls are skipped silently when there is no library.
 */
package com.qc.qcsmallsdk;

import android.app.Activity;
import android.util.Log;

import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcsmallsdk.ad.ILibAdInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the ad module. init creates the ad library class by name, so the app runs without
 * it; every other call forwards to that one object. Load/show calls made before init (or without
 * the library) answer -1.
 */
public class QcAdApi {
    private static final String TAG = "QcAdApi";
    /**
     * Loaded by name through reflection, so a missing class ends in init's catch rather than
     * breaking class loading.
     */
    private static final String AD_LIB_CLASS = "com.qc.qcadsdk.topon.LogicTopon";
    private static ILibAdInterface adLib;

    /** Each init starts a fresh library object (ads stored by an earlier one are dropped). */
    public static void init(Activity activity) {
        try {
            // newInstance needs a public no-argument constructor. A failed lookup, a failed
            // construction or a failed cast (a class not implementing ILibAdInterface) all end in
            // the catch.
            adLib = (ILibAdInterface) Class.forName(AD_LIB_CLASS).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "no ad library " + AD_LIB_CLASS + ": " + e);
            // Clearing the field matters when an earlier init succeeded: after a failed init,
            // calls answer -1 instead of reaching the old object.
            adLib = null;
            return;
        }
        // Called outside the try, so an exception from the library's own init propagates to the
        // caller while adLib stays set.
        adLib.init(activity);
    }

    /**
     * Returns true when a library is set. Otherwise a non-null callback gets -1 with empty
     * placement and unit ids, platform 0 and msg "ad sdk not initialized". For example,
     * loadInterstitialAd with "c1" and extra "x" yields code_id "c1", type "Interstitial", extra
     * "x".
     */
    private static boolean ready(String codeId, String type, String extra, AdCallback callback) {
        if (adLib != null) return true;
        if (callback != null) callback.callback(-1, makeErrorJsonObj(codeId, "", "", type, 0, extra, "ad sdk not initialized"));
        return false;
    }

    public static void loadRewardVideoAd(Activity activity, String codeId, String extra, AdCallback callback) {
        if (ready(codeId, "RewardedVideo", extra, callback)) adLib.loadRewardVideoAd(activity, codeId, extra, callback);
    }

    public static void showRewardVideoAd(Activity activity, String codeId, String extra, AdCallback callback) {
        if (ready(codeId, "RewardedVideo", extra, callback)) adLib.showRewardVideoAd(activity, codeId, extra, callback);
    }

    public static void loadInterstitialAd(Activity activity, String codeId, String extra, AdCallback callback) {
        if (ready(codeId, "Interstitial", extra, callback)) adLib.loadInterstitialAd(activity, codeId, extra, callback);
    }

    public static void showInterstitialAd(Activity activity, String codeId, String extra, AdCallback callback) {
        if (ready(codeId, "Interstitial", extra, callback)) adLib.showInterstitialAd(activity, codeId, extra, callback);
    }

    public static void loadInfoStreamAd(Activity activity, String codeId, String extra, int w, int h, AdCallback callback) {
        if (ready(codeId, "Native", extra, callback)) adLib.loadInfoStreamAd(activity, codeId, extra, w, h, callback);
    }

    public static void showInfoStreamAd(Activity activity, String codeId, String extra, int w, int h, int x, int y, AdCallback callback) {
        if (ready(codeId, "Native", extra, callback)) adLib.showInfoStreamAd(activity, codeId, extra, w, h, x, y, callback);
    }

    /**
     * These calls carry no AdCallback, so without a library there is nothing to report and they do
     * nothing.
     */
    public static void closeInfoStreamAd(Activity activity) {
        if (adLib != null) adLib.closeInfoStreamAd(activity);
    }

    public static void onPause(Activity activity) {
        if (adLib != null) adLib.onPause(activity);
    }

    public static void onResume(Activity activity) {
        if (adLib != null) adLib.onResume(activity);
    }

    public static void onDestroy(Activity activity) {
        if (adLib != null) adLib.onDestory(activity);
    }

    /** The result object every ad callback carries (dealAdLog reads these keys). */
    public static JSONObject makeResultJsonObj(String codeId, String placementId, String unitId, String type, int platform, String extra) {
        // Null ids and extra become "", so those keys are always present. type is put as given,
        // and a null type leaves that key out, because JSONObject.put removes the mapping for a
        // null value.
        JSONObject obj = new JSONObject();
        try {
            obj.put("code_id", codeId == null ? "" : codeId);
            obj.put("placement_id", placementId == null ? "" : placementId);
            obj.put("unit_id", unitId == null ? "" : unitId);
            obj.put("type", type);
            obj.put("platform", platform);
            obj.put("extra", extra == null ? "" : extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static JSONObject makeErrorJsonObj(String codeId, String placementId, String unitId, String type, int platform, String extra, String msg) {
        // Same keys as a result object, plus msg, which becomes "" when null.
        JSONObject obj = makeResultJsonObj(codeId, placementId, unitId, type, platform, extra);
        try {
            obj.put("msg", msg == null ? "" : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
