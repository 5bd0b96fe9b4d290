/*
 * Drives LogicTapTap's TapTap features (moment, float entry, anti-addiction, TapAd, update prompt
 * and reflective loading) on a plain Robolectric Activity that is built fresh before each test.
 * Callbacks are turned into strings in the events list, so each test checks either the newest
 * entry or the whole sequence. Moment callbacks are caught by a dynamic proxy of MomentCallBack
 * instead of a class that implements every method. Some tests change static state of the kits,
 * such as AntiAddictionKit.realNameAges or the app's meta-data.
 */
package com.qc.tapsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcsmallsdk.QcTaptapApi;
import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcsmallsdk.taptap.moment.MomentCallBack;
import com.qc.testsupport.AppTestBase;
import com.tapsdk.moment.TapMoment;
import com.taptap.sdk.TapLoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.antiaddiction.AntiAddictionKit;
import standin.tapad.TapAdKit;
import utils.TapReflectUtils;

public class LogicTapTapTest extends AppTestBase {
    /**
     * JUnit makes a new test instance per test method, so tap and events start empty in every
     * test.
     */
    private final LogicTapTap tap = new LogicTapTap();
    private final List<String> events = new ArrayList<>();
    /**
     * Records only the result code and ignores the JSON.
     */
    private final AdCallback codes = (code, json) -> events.add(String.valueOf(code));
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void initMoment() {
        tap.initMoment(activity);
        // The proxy records each called method's name, followed by a space and the first argument
        // when there are arguments. A call with no arguments gets a null array, so it records the
        // bare name, for example closeMomentDisAppar.
        tap.setMomentCallBack((MomentCallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{MomentCallBack.class},
                (p, m, a) -> events.add(m.getName() + (a == null ? "" : " " + a[0]))));
    }

    private String last() {
        return events.get(events.size() - 1);
    }

    /**
     * Returns null if the float entry was never added to the decor view.
     */
    private static View entry(Activity a) {
        return a.getWindow().getDecorView().findViewWithTag("tap_connect_entry");
    }

    /**
     * Ad views carry the tag "tapad_" followed by the format constant, for example
     * TapAdKit.BANNER.
     */
    private static View adView(Window w, int format) {
        return w.getDecorView().findViewWithTag("tapad_" + format);
    }

    @Test
    public void moment_openCloseFetchPublishDirectlyOpen() {
        initMoment();
        // The notice count is 0 at first and 1 after the publish below.
        tap.fetchNotification();
        assertEquals("getNoticeSuccess 0", last());
        tap.openMoment(activity);
        // Under the default portrait configuration openMoment reports portrait, while directlyOpen
        // reports default.
        assertEquals("openMomentAppear {\"orientation\":\"portrait\"}", last());
        tap.closeMoment();
        assertEquals("closeMomentDisAppar", last());
        tap.oneKeyPublish("hello", new String[]{"/sdcard/a.png"});
        // A publish reports publishSuccess with the content and an image count, then closePulish,
        // so the success is the second-to-last event.
        assertTrue(events.get(events.size() - 2).startsWith("publishSuccess {\"content\":\"hello\",\"images\":1"));
        assertEquals("closePulish", last());
        tap.fetchNotification();
        assertEquals("getNoticeSuccess 1", last());
        tap.directlyOpen();
        assertEquals("openMomentAppear {\"orientation\":\"default\"}", events.get(events.size() - 2));
        // directlyOpen also sends a sceneEvent that names the moment scene and DemoScene.
        assertTrue(last().matches("sceneEvent .*tap:.*moment.*scene.*DemoScene.*"));
    }

    @Test
    @Config(qualifiers = "land")
    public void moment_opensLandscapeInLandscapeGame() {
        initMoment();
        tap.openMoment(activity);
        assertEquals("openMomentAppear {\"orientation\":\"landscape\"}", last());
    }

    @Test
    public void moment_failCodesAndPageLogin() {
        initMoment();
        tap.oneKeyPublish("", new String[0]);
        // Empty content with no images fails with "nothing to publish" and still sends
        // closePulish; these are the only two events.
        assertEquals("[publishFail nothing to publish, closePulish]", events.toString());
        TapLoginHelper.init(activity, "demo_client_id");
        TapLoginHelper.registerLoginCallback(null);
        // The login finishes on the main looper, so idle() runs before openMoment, which then
        // reports loginSuccess with a unionid.
        TapLoginHelper.startTapLogin(activity, "public_profile");
        idle();
        tap.openMoment(activity);
        assertTrue(last().startsWith("loginSuccess {\"unionid\""));
        TapLoginHelper.logout();
        TapMoment.init(activity, null, true); // no client id
        tap.fetchNotification();
        assertEquals("getNoticeFail", last());
    }

    @Test
    public void floatEntry_initHiddenThenShownPerSdkConfig() {
        // The entry is added hidden. Later, showFloatView shows it only when the loaded SDK config
        // has taptapFloatView set to true, so the test waits for that config first.
        tap.initFloatView(activity);
        assertEquals(View.GONE, entry(activity).getVisibility());
        assertTrue(waitFor(() -> DataUtils.getSdkConfigData() != null));
        QcTaptapApi.init(activity);
        DataUtils.getSdkConfigData().setTaptapFloatView(false);
        QcTaptapApi.showFloatView();
        assertEquals(View.GONE, entry(activity).getVisibility());
        DataUtils.getSdkConfigData().setTaptapFloatView(true);
        QcTaptapApi.showFloatView();
        assertEquals(View.VISIBLE, entry(activity).getVisibility());
        QcTaptapApi.hideFloatView();
        assertEquals(View.GONE, entry(activity).getVisibility());
    }

    @Test
    public void antiAddiction_loginAgeTimePayLimitExit() {
        // Every anti-addiction code is recorded as text.
        tap.antiAddictionInit(activity, (code, msg) -> events.add(String.valueOf(code)));
        tap.antiAddictionTapLogin(activity, "unverified_player");
        // An account without a real-name age gets 9002.
        assertEquals("9002", last());
        AntiAddictionKit.realNameAges.put("minor_12", 12);
        tap.antiAddictionTapLogin(activity, "minor_12");
        assertEquals("500", last());
        assertEquals(8, tap.antiAddictionAgeRange());
        // The remaining time counts seconds: ten minutes played removes 600 from 3600, which
        // leaves the 3000 checked below.
        assertEquals(3600, tap.antiAddictionRemainingTime());
        tap.antiAddictionEnterGame();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        tap.antiAddictionLeaveGame();
        assertEquals(3000, tap.antiAddictionRemainingTime());
        for (long cents : new long[]{6000, 3000}) tap.antiAddictionPayLimit(activity, cents, (ok, msg) -> events.add("" + ok));
        // Of the two payments, 6000 cents is refused and 3000 is allowed.
        assertEquals("[9002, 500, false, true]", events.toString());
        tap.antiAddictionEnterGame();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(51));
        tap.antiAddictionLeaveGame();
        tap.antiAddictionTapLogin(activity, "minor_12");
        // The 10 and 51 minutes played add up to 61, more than the hour available, so the next
        // login gets 1030.
        assertEquals("1030", last()); // hour used up
        tap.antiAddictionExit();
        assertEquals("1000", last());
        // After exit the age range reads -1.
        assertEquals(-1, tap.antiAddictionAgeRange());
    }

    @Test
    public void tapAd_permissionInitActionAndAds() {
        // getPermission asks for READ_PHONE_STATE first.
        tap.getPermission(activity);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        tap.initTaptapAd(activity);
        tap.uploadUserAction();
        assertTrue(TapAdKit.userActions.contains("active"));
        tap.showRewardVideoAd(activity, codes);
        // Showing a reward video before any load records 207 and then -1.
        assertEquals("[207, -1]", events.toString());
        tap.loadRewardVideoAd(activity, (code, json) -> events.add(code + json.optString("code_id")));
        // A successful load answers 200, with the space id from the app's meta-data as code_id.
        assertEquals("200space_REWARD", last());
        events.clear();
        tap.showRewardVideoAd(activity, codes);
        latestDialog().dismiss();
        idle();
        // Dismissing the ad dialog and idling produces the full show-to-close sequence of codes.
        assertEquals("[207, 205, 206, 204, 201]", events.toString());
        tap.loadInterstitialAd(activity, null);
        // Interstitial and splash ads open in a dialog window, while the banner is added to the
        // activity's own window.
        assertNotNull(adView(latestDialog().getWindow(), TapAdKit.INTERSTITIAL));
        tap.loadSplashAd(activity, null);
        assertNotNull(adView(latestDialog().getWindow(), TapAdKit.SPLASH));
        tap.loadBannerAd(activity, null);
        assertNotNull(adView(activity.getWindow(), TapAdKit.BANNER));
        // Without the TAPAD_REWARD_ID meta-data a reward load fails with -1 and "no space id".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData.remove("TAPAD_REWARD_ID");
        tap.loadRewardVideoAd(activity, (code, json) -> events.add(code + json.optString("msg")));
        assertEquals("-1no space id", last());
    }

    @Test
    public void update_initThenUpdateGame() {
        tap.initTapUpdate(activity);
        tap.updateGame(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the update dialog starts an activity with the store market URI for this
        // package.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void reflect_missingModuleIsLoggedNotThrown() {
        String missing = "com.qc.nomodule.Missing";
        // A class that cannot be loaded must not throw, and returnInstanceClass answers -1 for it.
        TapReflectUtils.instanceClass(activity, missing, "initMoment");
        assertEquals(-1, TapReflectUtils.returnInstanceClass(missing, "antiAddictionAgeRange"));
    }
}
