/*
 * Drives ad flows through three entry points and checks the ordered result codes each caller
 * receives, along with the ad events the test server records. The entry points are the script
 * bridge on the game activity, the channel API and QcAdApi. Script-bridge codes are read back from
 * the evaluated script strings. Direct callers feed the shared collect callback, which appends
 * each code and payload to codes and results in arrival order. Every test starts with ready(), so
 * callbacks land on an SDK whose init has answered; taps on the latest dialog's tagged views
 * simulate content clicks and closing.
 */
package com.qc.qcadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.qc.channeltap.TapBaseChannelApi;
import com.qc.qcsmallsdk.QcAdApi;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.testsupport.AppTestBase;
import com.syneno.cocos.AppBaseActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ads: the script's reward video, the channel's interstitial / info stream, LogicTopon. */
public class AdTest extends AppTestBase {
    /**
     * codes and results are filled in step, so index i of each belongs to one callback; tests
     * clear codes between phases but never results, so after a clear the payload is read from the
     * end of results.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();
    private final IQcCallback collect = (code, data) -> {
        codes.add(code);
        results.add(data);
    };

    /**
     * Launches the activity, then inits with script callback "cb" and blocks until the script saw
     * cb('init','0', so every later call runs after a successful init.
     */
    private AppBaseActivity ready() {
        AppBaseActivity activity = launch();
        AppBaseActivity.init("cb");
        assertNotNull("init", waitForScript("cb('init','0'"));
        return activity;
    }

    /** Codes the script received for one method, in order. */
    private static List<String> scriptCodes(String method) {
        List<String> l = new ArrayList<>();
        String prefix = "cb('" + method + "','";
        // The code is the text between the prefix and the next single quote; for example
        // cb('showRewardVideoAd','204',...) yields "204".
        for (String s : scripts())
            if (s.startsWith(prefix)) l.add(s.substring(prefix.length(), s.indexOf('\'', prefix.length())));
        return l;
    }

    private static List<String> adKinds(String codeId) {
        List<String> kinds = new ArrayList<>();
        // optString gives "" for a missing field, so events without code_id never match a
        // non-empty id; kinds come back in the server's event order.
        for (JSONObject e : server.events("ad"))
            if (codeId.equals(e.optString("code_id"))) kinds.add(e.optString("kind"));
        return kinds;
    }

    private static void tapAd(String tag) {
        Dialog d = latestDialog();
        // Fails unless the newest dialog is showing, then clicks the tagged view in its window and
        // idles so the resulting callbacks are delivered before the caller checks them.
        assertTrue("ad on screen", d != null && d.isShowing());
        d.getWindow().getDecorView().findViewWithTag(tag).performClick();
        idle();
    }

    @Test
    public void scriptRewardVideoReachesJsAndUploads() {
        ready();
        AppBaseActivity.loadRewardVideoAd("rv_script", "lv1", "cb");
        assertNotNull(waitForScript("cb('loadRewardVideoAd','200'"));
        AppBaseActivity.showRewardVideoAd("rv_script", "lv1", "cb");
        assertNotNull(waitForScript("cb('showRewardVideoAd','204'"));
        tapAd("at_ad_content");
        tapAd("at_ad_content");
        tapAd("at_ad_close");
        // The wait result is not asserted; a shortfall shows up instead as the list comparison
        // below failing.
        waitFor(() -> scriptCodes("showRewardVideoAd").size() >= 8);
        // stored ad shown without a new load; the close reloads (200)
        assertEquals(Arrays.asList("207", "205", "206", "204", "202", "202", "201", "200"), scriptCodes("showRewardVideoAd"));
        String reward = waitForScript("cb('showRewardVideoAd','204'");
        // The reward payload must carry the level passed to show ("lv1") and platform 66.
        assertTrue(reward, reward.contains("\"platform\":66") && reward.contains("lv1"));
        // dealAdLog: 207 -> 1, 205 -> 4, 204 -> 2, first 202 only -> 3
        assertTrue(waitFor(() -> adKinds("rv_script").size() >= 4));
        List<String> kinds = adKinds("rv_script");
        // sort(null) uses natural string order, so the check ignores the order in which the server
        // received the events.
        kinds.sort(null);
        assertEquals(Arrays.asList("1", "2", "3", "4"), kinds);

        // An empty placement id is rejected at load with code -1 and a message naming the empty
        // id.
        AppBaseActivity.loadRewardVideoAd("", "lv1", "cb");
        String failed = waitForScript("cb('loadRewardVideoAd','-1'");
        assertTrue(failed, failed != null && failed.contains("placement id is empty"));
    }

    @Test
    public void channelInterstitialAndInfoStream() {
        AppBaseActivity activity = ready();
        TapBaseChannelApi channel = new TapBaseChannelApi();
        channel.showInterstitialAd(activity, "it_channel", "x", collect);
        // Waits for 206 before tapping, because tapAd asserts the ad dialog is already showing.
        assertTrue(waitFor(() -> codes.contains(206)));
        tapAd("at_ad_close");
        waitFor(() -> codes.size() >= 7);
        assertEquals(Arrays.asList(207, 200, 203, 205, 206, 201, 200), codes);
        // The interstitial yields three event kinds and, unlike the reward video, no "3".
        assertTrue(waitFor(() -> adKinds("it_channel").size() >= 3));
        List<String> kinds = adKinds("it_channel");
        kinds.sort(null);
        assertEquals(Arrays.asList("1", "2", "4"), kinds);

        codes.clear();
        // codes was just cleared, so contains(200) can only be met by this load.
        channel.loadInterstitialAd(activity, "it_channel", "x", collect);
        assertTrue(waitFor(() -> codes.contains(200)));
        // info-stream calls do nothing and never answer
        codes.clear();
        channel.loadInfoNativeAd(activity, "ns", "x", 300, 200, collect);
        channel.showInfoNativeAd(activity, "ns", "x", 300, 200, 0, 0, collect);
        channel.closeInfoStreamAd(activity);
        // Two idle passes give any queued callback a chance to run before the emptiness check.
        idle();
        idle();
        assertTrue(codes.isEmpty());
    }

    @Test
    public void logicToponStoredAdAndReloadAfterClose() {
        AppBaseActivity activity = ready();
        QcAdApi.init(activity);
        // no ready ad: loads first, then shows
        QcAdApi.showRewardVideoAd(activity, "rv_topon", "e", collect::callback);
        assertTrue(waitFor(() -> codes.contains(204)));
        assertEquals(Arrays.asList(207, 200, 205, 206, 204), codes);
        tapAd("at_ad_close");
        // Exactly seven: the five from the show, then 201 on close and 200 for the reload.
        assertTrue(waitFor(() -> codes.size() == 7));
        assertEquals(201, (int) codes.get(5));
        assertEquals(200, (int) codes.get(6)); // reloaded after the close
        codes.clear();
        // This show uses the ad stored by the reload, so no 200 precedes 205.
        QcAdApi.showRewardVideoAd(activity, "rv_topon", "e", collect::callback);
        assertTrue(waitFor(() -> codes.contains(204)));
        assertEquals(Arrays.asList(207, 205, 206, 204), codes); // the stored ad, no new load

        codes.clear();
        QcAdApi.loadInterstitialAd(activity, "it_topon", "e", collect::callback);
        assertTrue(waitFor(() -> codes.contains(200)));
        QcAdApi.showInterstitialAd(activity, "it_topon", "e", collect::callback);
        assertTrue(waitFor(() -> codes.contains(206)));
        // The load's 200 stays in codes, and the show that follows adds 207, 203, 205, 206 with no
        // second 200.
        assertEquals(Arrays.asList(200, 207, 203, 205, 206), codes);
    }

    @Test
    public void failedLoadReportsMessageAfter207() {
        AppBaseActivity activity = ready();
        QcAdApi.init(activity);
        QcAdApi.showRewardVideoAd(activity, "", "e", collect::callback);
        // Checked straight after the call, so 207 must be delivered inside showRewardVideoAd
        // itself; the -1 arrives later.
        assertEquals(Arrays.asList(207), codes); // before any load answer
        assertTrue(waitFor(() -> codes.size() == 2));
        assertEquals(-1, (int) codes.get(1));
        assertEquals("placement id is empty", results.get(1).optString("msg"));
        assertEquals("RewardedVideo", results.get(1).optString("type"));

        codes.clear();
        QcAdApi.showInterstitialAd(activity, "", "e", collect::callback);
        assertTrue(waitFor(() -> codes.size() == 2));
        assertEquals(Arrays.asList(207, -1), codes);

        // a loaded interstitial that cannot play reports the failure
        codes.clear();
        QcAdApi.loadInterstitialAd(activity, "it_f", "e", collect::callback);
        assertTrue(waitFor(() -> codes.contains(200)));
        // Finishing the activity after the load makes the show end in -1 with "activity
        // unavailable", giving 200, 207, -1.
        activity.finish();
        QcAdApi.showInterstitialAd(activity, "it_f", "e", collect::callback);
        assertTrue(waitFor(() -> codes.size() == 3));
        assertEquals(Arrays.asList(200, 207, -1), codes);
        assertEquals("activity unavailable", results.get(results.size() - 1).optString("msg"));
    }
}
