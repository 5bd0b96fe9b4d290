/*
 * Runs ExampleChannelApi through BaseChannelApi against the shared test server, feeding every
 * callback into one collector so codes and results keep arrival order. The tests cover init with
 * an update prompt and with a server failure, login and logout, pay, rewarded-ad reporting, event
 * upload, and the privacy and permission dialogs. resetServer undoes the server settings the init
 * tests change.
 */
package com.qc.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.qc.qcloginsdk.dialog.PermissionDialog;
import com.qc.qcloginsdk.dialog.UpdateDialog;
import com.qc.qcsmallsdk.QcAdApi;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.res.UIManager;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.testsupport.AppTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** BaseChannelApi through the README's example channel. */
public class BaseChannelApiTest extends AppTestBase {
    private final List<Integer> codes = new ArrayList<>();
    private final List<JSONObject> results = new ArrayList<>();
    /**
     * Used as the success, logout and exit callback alike, so codes lists every answer in call
     * order.
     */
    private final IQcCallback collect = (code, data) -> {
        codes.add(code);
        results.add(data);
    };
    private Activity activity;
    private ExampleChannelApi api;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new ExampleChannelApi();
        // Runs before each test; the first test checks that it has pointed Constant.URL_INIT at
        // the test server.
        api.applicationCreate(activity.getApplication());
    }

    private static List<String> events(String kind, String key, String value) {
        List<String> out = new ArrayList<>();
        // Ad events yield their kind and others their data text; sorting makes the check
        // independent of upload order.
        for (JSONObject e : server.events(kind))
            if (value.equals(e.optString(key))) out.add(kind.equals("ad") ? e.optString("kind") : e.optString("data"));
        out.sort(null);
        return out;
    }

    private static void click(Dialog d, String id) {
        // Buttons are found by resource name through UIManager.
        d.findViewById(UIManager.getID(d.getContext(), id)).performClick();
    }

    @After
    public void resetServer() throws Exception {
        server.settings.put("init_fail", "").remove("upVersion");
    }

    @Test
    public void initShowsUpdateDialogThenAnswersZero() throws Exception {
        assertEquals(server.baseUrl() + "/v2/init", Constant.URL_INIT); // applicationCreate's endpoints
        // A version far above the app's makes init offer an update dialog.
        server.settings.put("upVersion", "999999");
        api.init(activity, collect);
        assertTrue(waitFor(() -> !codes.isEmpty()));
        // Init still answers 0 with a non-empty uid while the dialog is up.
        assertEquals(0, (int) codes.get(0));
        assertFalse(results.get(0).optString("uid").isEmpty());
        Dialog update = latestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        // lifecycle; destroy closes the update dialog
        api.onCreate(activity, null);
        api.onResume(activity);
        api.onPause(activity);
        api.onDestroy(activity);
        assertFalse(update.isShowing());
    }

    @Test
    public void initServerFailureAnswersMinusOneWithMsg() throws Exception {
        server.settings.put("init_fail", "维护中");
        api.init(activity, collect);
        assertTrue(waitFor(() -> !codes.isEmpty()));
        assertEquals(-1, (int) codes.get(0));
        // The server's failure text is passed through unchanged as msg.
        assertEquals("维护中", results.get(0).optString("msg"));
    }

    private void login() {
        api.login(activity, collect, collect);
        // The first collected code is the login success.
        assertTrue(waitFor(() -> !codes.isEmpty()));
        assertEquals(0, (int) codes.get(0));
    }

    @Test
    public void loginThroughUnionLoginThenLoginRspLogoutExit() {
        login();
        JSONObject r = results.get(0);
        assertEquals("10001", r.optString("appId"));
        assertEquals("taptap", api.getMetaData(activity, "CHANNEL_NAME"));
        // A missing key comes back as the text "null", not as null.
        assertEquals("null", api.getMetaData(activity, "NO_SUCH_KEY"));
        assertEquals(LoginModel.userInfo.getOpenid(), r.optString("openId"));
        api.onLoginRsp(activity, "{\"game_token\":\"g1\"}");
        // The whole response string is kept as the token.
        assertEquals("{\"game_token\":\"g1\"}", LoginModel.userInfo.getToken());
        api.logout(activity); // the logout callback kept by channelLogin
        api.exit(activity, collect);
        // Login success, the logout callback and exit each add one 0.
        assertEquals(Arrays.asList(0, 0, 0), codes);
    }

    @Test
    public void buyThroughUnionPayReachesChannelBuy() {
        login();
        api.buy(activity, "cp-channel", 600, "gem60", "60 gems", 1, "gems", "r1", "role", "5", "1",
                "s1", "1", "", 0, "", "ext", collect);
        // One 0 comes from login and one from buy, whose payload is the pay data ExampleChannelApi
        // returns.
        assertTrue(waitFor(() -> codes.equals(Arrays.asList(0, 0))));
        JSONObject payData = results.get(1);
        JSONObject order = server.order(payData.optString("order_id"));
        assertEquals("cp-channel", order.optString("cp_order_id"));
        assertEquals("600", payData.optString("amount"));
        assertEquals("taptap", payData.optString("pay_type"));
        // The order stays unpaid because channelBuy only hands the pay data back.
        assertEquals("unpaid", order.optString("status"));
    }

    @Test
    public void rewardAdUploadsAndReportsOneClickPerShow() {
        QcAdApi.init(activity);
        // Two rounds check that click reporting is re-armed after each close.
        for (int show = 1; show <= 2; show++) {
            codes.clear();
            api.showRewardVideoAd(activity, "bca_rv", "x", collect);
            assertTrue(waitFor(() -> codes.contains(204)));
            android.view.View ad = latestDialog().getWindow().getDecorView();
            ad.findViewWithTag("at_ad_content").performClick();
            // Both clicks reach the callback as 202, but only the first is uploaded as kind 3.
            ad.findViewWithTag("at_ad_content").performClick();
            ad.findViewWithTag("at_ad_close").performClick();
            assertTrue(waitFor(() -> codes.contains(201)));
            assertEquals(2, codes.stream().filter(c -> c == 202).count());
        }
        // per show: 207 -> 1, 205 -> 4, 204 -> 2, first 202 only -> 3 (re-armed by 201)
        assertTrue(waitFor(() -> events("ad", "code_id", "bca_rv").size() >= 8));
        // Sorted over both shows, this gives two uploads each of kinds 1 to 4.
        assertEquals(Arrays.asList("1", "1", "2", "2", "3", "3", "4", "4"), events("ad", "code_id", "bca_rv"));
    }

    @Test
    public void postEventUploadsGameAndServerEvents() {
        api.postEvent(activity, "createRole", "bca-r7");
        api.postEvent(activity, "bcaLevelUp", "");
        // createRole goes to both game and server uploads with its value wrapped as {"value":...},
        // while the custom event goes only to game, with an empty value sent as {}.
        assertTrue(waitFor(() -> events("game", "event", "bcaLevelUp").equals(Arrays.asList("{}"))
                && events("server", "event", "createRole").contains("{\"value\":\"bca-r7\"}")));
        assertTrue(events("game", "event", "createRole").contains("{\"value\":\"bca-r7\"}"));
        assertTrue(events("server", "event", "bcaLevelUp").isEmpty());
    }

    @Test
    public void privacyDialogThenPermissionDialogThen300() {
        api.showPrivacyDialog(activity, collect);
        idle();
        click(latestDialog(), "btn_guide_agree");
        Dialog permission = latestDialog();
        assertTrue(permission instanceof PermissionDialog && permission.isShowing());
        // Agreeing to the privacy text opens the permission dialog without answering yet.
        assertTrue(codes.isEmpty());
        click(permission, "btn_permission_refuse");
        // Even refusing permissions ends with 300.
        assertEquals(Arrays.asList(300), codes);
        // accepted once: straight to 300, no dialog
        api.showPrivacyDialog(activity, collect);
        idle();
        assertEquals(Arrays.asList(300, 300), codes);
        // No new dialog was shown, so the latest one is the closed permission dialog.
        assertFalse(latestDialog().isShowing());
    }
}
