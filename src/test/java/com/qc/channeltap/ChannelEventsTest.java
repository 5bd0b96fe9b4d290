/*
 * Checks that events posted from script reach the test server's game, server and tracking lists
 * and the MediaSdk event list. It also checks that TapBaseChannelApi's private dealAdLog maps ad
 * callback codes to uploaded ad kinds. events filters the server's records by one field, and
 * lastMedia returns the newest media event with a given name.
 */
package com.qc.channeltap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qc.mediastub.MediaSdk;
import com.qc.qcsmallsdk.small.SmallManager;
import com.qc.testsupport.AppTestBase;
import com.syneno.cocos.AppBaseActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** postEvent and the TapTap channel's dealAdLog rules. */
public class ChannelEventsTest extends AppTestBase {

    private static List<JSONObject> events(String kind, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : server.events(kind)) if (value.equals(e.optString(key))) out.add(e);
        return out;
    }

    private static JSONObject lastMedia(String event) {
        JSONObject last = null;
        for (JSONObject e : MediaSdk.events) if (event.equals(e.optString("event"))) last = e;
        return last;
    }

    @Test
    public void scriptPostEventUploadsAndLogsToMedia() throws Exception {
        launch();
        AppBaseActivity.init("cb");
        // Events are posted only after the script has seen the init callback.
        assertNotNull(waitForScript("cb('init','0'"));
        // Counted beforehand because clickRegistBtn may already be in the list from earlier work;
        // the wait below looks for exactly one more.
        int tracking = events("tracking", "event", "clickRegistBtn").size();
        AppBaseActivity.postEvent("enterServer", "{\"server_id\":\"ce-s1\",\"role\":{\"lv\":3}}");
        AppBaseActivity.postEvent("clickRegistBtn", "{}");
        AppBaseActivity.postEvent("ceBossKilled", "{\"boss\":\"ce-b1\"}");
        // enterServer goes to server events, clickRegistBtn to tracking, and the custom event only
        // to game.
        assertTrue(waitFor(() -> events("game", "event", "ceBossKilled").size() == 1
                && events("tracking", "event", "clickRegistBtn").size() == tracking + 1
                && !events("server", "event", "enterServer").isEmpty()));
        List<JSONObject> enter = events("server", "event", "enterServer");
        // The nested role object survives as JSON text inside data.
        assertEquals("{\"lv\":3}", new JSONObject(enter.get(enter.size() - 1).getString("data")).getString("role"));
        assertEquals("ce-b1", new JSONObject(events("game", "event", "ceBossKilled").get(0).getString("data")).getString("boss"));
        assertTrue(events("server", "event", "ceBossKilled").isEmpty() && events("tracking", "event", "ceBossKilled").isEmpty());
        assertEquals("ce-b1", lastMedia("ceBossKilled").getJSONObject("params").getString("boss"));
        assertEquals("ce-s1", lastMedia("enterServer").getJSONObject("params").getString("server_id"));
        // media SDK inited at init with the server's uid as the user
        assertEquals(SmallManager.getInstance().getUid(), lastMedia("ceBossKilled").getString("user"));
    }

    private static JSONObject ad(String codeId, String type) throws Exception {
        // Builds a payload with the code id, the type and the other ad fields dealAdLog reads.
        return new JSONObject().put("code_id", codeId).put("placement_id", "p").put("unit_id", "u")
                .put("type", type).put("platform", 66);
    }

    @Test
    public void mediaFilterReportsOnlyPaidAmounts() {
        // An amount of 1 is reported and an amount of 0 is not.
        assertTrue(TapMediaFilter.isReport(1));
        assertFalse(TapMediaFilter.isReport(0));
    }

    @Test
    public void dealAdLogMapsCodesToKinds() throws Exception {
        Activity activity = launch();
        Method deal = TapBaseChannelApi.class.getDeclaredMethod("dealAdLog", Activity.class, int.class, JSONObject.class);
        deal.setAccessible(true);
        TapBaseChannelApi channel = new TapBaseChannelApi();
        // Each row is code id, ad type, callback code and expected kind, with null meaning no
        // upload. Rewarded video maps 207, 204, 202 and 205 to 1, 2, 3 and 4, interstitial 201 and
        // native 203 map to 2, and the rest send nothing.
        Object[][] cases = {
                {"ce_rv_205", "RewardedVideo", 205, "4"}, {"ce_rv_207", "RewardedVideo", 207, "1"},
                {"ce_rv_202", "RewardedVideo", 202, "3"}, {"ce_rv_204", "RewardedVideo", 204, "2"},
                {"ce_it_201", "Interstitial", 201, "2"}, {"ce_na_203", "Native", 203, "2"},
                {"ce_rv_201", "RewardedVideo", 201, null}, {"ce_it_204", "Interstitial", 204, null},
                {"ce_it_203", "Interstitial", 203, null}, {"ce_rv_206", "RewardedVideo", 206, null}};
        for (Object[] c : cases) deal.invoke(channel, activity, c[2], ad((String) c[0], (String) c[1]));
        // a payload without the ad keys uploads nothing
        deal.invoke(channel, activity, 205, new JSONObject().put("code_id", "ce_bad"));
        // Waits only for the rows that expect an upload; rows marked null are checked afterwards.
        assertTrue(waitFor(() -> Arrays.stream(cases).allMatch(c -> c[3] == null || events("ad", "code_id", (String) c[0]).size() == 1)));
        for (Object[] c : cases) {
            List<String> kinds = new ArrayList<>();
            for (JSONObject e : events("ad", "code_id", (String) c[0])) kinds.add(e.getString("kind"));
            // Each code id must have exactly the expected kind once, or no upload at all.
            assertEquals((String) c[0], c[3] == null ? Arrays.asList() : Arrays.asList(c[3]), kinds);
        }
        assertTrue(events("ad", "code_id", "ce_bad").isEmpty());
    }
}
