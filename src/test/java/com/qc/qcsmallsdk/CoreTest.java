package com.qc.qcsmallsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.qc.billing.BillingStandIn;
import com.qc.channeltap.TapBaseChannelApi;
import com.qc.mediastub.MediaSdk;
import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.dialog.BulletinDialog;
import com.qc.qcloginsdk.dialog.NewNoticeDialog;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.sdk.QdSDK;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.testsupport.AppTestBase;
import com.syneno.cocos.AppBaseActivity;

import java.util.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CoreTest extends AppTestBase {

    /**
     * Empties init_fail, clears the notices and drops upVersion, so an update prompt, bulletin or
     * init failure set by one test does not reach the next one.
     */
    @After
    public void resetServer() throws Exception {
        server.settings.put("init_fail", "").put("notices", new JSONArray()).remove("upVersion");
        BillingStandIn.paid = false;
    }

    /**
     * Registers the account with a fixed password on the server, then logs in through LoginModel.
     * The one-element array carries the callback's result out of the lambda. waitFor idles the
     * main looper until code 1 arrives, and the assert fails if it has not arrived within 10 s.
     */
    private static void login(String account) {
        server.addAccount(account, "pw123456", "");
        boolean[] ok = {false};
        new LoginModel().loginByAccount(account, "pw123456", (code, msg, user) -> ok[0] = code == 1);
        assertTrue(waitFor(() -> ok[0]));
    }

    /** The JSON argument of a script cb('method','code','{...}'). */
    private static JSONObject data(String script) throws Exception {
        // The start index is the quote before the first "{" plus one, so the cut runs from that
        // brace through the last "}". For example, cb('init','0','{"uid":"7"}'); yields
        // {"uid":"7"}.
        return new JSONObject(script.substring(script.indexOf("'{") + 1, script.lastIndexOf('}') + 1));
    }

    /**
     * Scans every dialog Robolectric recorded as shown and counts only a NewNoticeDialog that is
     * still showing, which these tests treat as the update prompt.
     */
    private static boolean updateShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof NewNoticeDialog && d.isShowing()) return true;
        return false;
    }

    /**
     * Only the cp order number varies; the charge is always 600 and the product is gem60, so a
     * test can find its own order on the server by cp_order_id.
     */
    private static void buy(String cpOrder) {
        AppBaseActivity.buy("{\"cpOrderNo\":\"" + cpOrder + "\",\"totalCharge\":600,\"productId\":\"gem60\",\"productName\":\"gems\"}", "cb");
    }

    @Test
    public void startCreatesChannelAndLifecycleReachesIt() {
        // The App has already started under Robolectric, so the channel and the base URL show what
        // start did; the URL matches because AppTestBase set the qc.sdk.base property before the
        // App started.
        assertTrue(QcSmallApi.channel instanceof TapBaseChannelApi);
        assertEquals(server.baseUrl(), Constant.URL_HTTP_BASE);
        assertTrue(waitFor(() -> DataUtils.getSdkConfigData() != null));
        List<String> calls = new ArrayList<>();
        // Each override records its name, and only onCreate also calls super, so the activity's
        // callbacks can be checked against this recording channel.
        QcSmallApi.channel = new TapBaseChannelApi() {
            public void onCreate(Activity a, Bundle b) { calls.add("create"); super.onCreate(a, b); }
            public void onStart(Activity a) { calls.add("start"); }
            public void onResume(Activity a) { calls.add("resume"); }
            public void onPause(Activity a) { calls.add("pause"); }
            public void onStop(Activity a) { calls.add("stop"); }
            public void onRestart(Activity a) { calls.add("restart"); }
            public void onDestroy(Activity a) { calls.add("destroy"); }
            public void onNewIntent(Activity a, Intent i) { calls.add("intent"); }
            public void onSaveInstanceState(Activity a, Bundle b) { calls.add("save"); }
            public void onConfigurationChanged(Activity a, Configuration c) { calls.add("config"); }
            public void onBackPressed(Activity a) { calls.add("back"); }
        };
        // setup() runs create, start and resume; the chain below adds save, restart, a second
        // start/resume pair and a new intent.
        var c = Robolectric.buildActivity(AppBaseActivity.class).setup();
        c.pause().saveInstanceState(new Bundle()).stop().restart().start().resume().newIntent(new Intent());
        c.get().onConfigurationChanged(new Configuration());
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // A TreeSet drops the repeated entries (pause, stop, start and resume occur twice) and
        // sorts the rest, so the check only proves that each of the 11 callbacks was reached at
        // least once.
        assertEquals("[back, config, create, destroy, intent, pause, restart, resume, save, start, stop]", new TreeSet<>(calls).toString());
    }

    @Test
    public void initAnswersUidAndShowsUpdateAndBulletin() throws Exception {
        launch();
        // With this upVersion no update dialog is expected, while the later value 100014 makes one
        // show.
        server.settings.put("upVersion", "100013");
        AppBaseActivity.init("cb");
        assertTrue(data(waitForScript("cb('init','0'")).has("uid"));
        assertFalse(updateShown());

        // org.json accepts this lenient text with single quotes and unquoted keys; it gives one
        // notice with a title and a page url.
        server.settings.put("upVersion", "100014").put("notices", new JSONArray("[{title:'维护公告',url:'/pages/notice'}]"));
        // Clearing the scripts makes waits and scans below see only what the next init sends.
        clearScripts();
        AppBaseActivity.init("cb");
        assertTrue(waitFor(() -> latestDialog() instanceof BulletinDialog && latestDialog().isShowing()));
        assertTrue(updateShown());
        for (String s : scripts()) assertFalse(s.startsWith("cb('init'")); // init answers after the bulletin

        // With init_fail set, init answers code -1 and passes the message back unchanged in msg.
        server.settings.put("init_fail", "服务器维护中");
        clearScripts();
        AppBaseActivity.init("cb");
        assertEquals("服务器维护中", data(waitForScript("cb('init','-1'")).getString("msg"));
    }

    @Test
    public void loginResponseIsKept() {
        launch();
        String rsp = "{\"token\":\"g1\"}";
        AppBaseActivity.onLoginResp(rsp);
        // onLoginResp stores the raw response string under lr_login_rsp without changing it.
        assertEquals(rsp, SharePreUtils.getString("lr_login_rsp"));
    }

    @Test
    public void buyUnpaidThenPaid() throws Exception {
        launch();
        login("buyer_paid");
        buy("cp-unpaid");
        // While BillingStandIn.paid is false, buy answers code 102.
        assertNotNull(waitForScript("cb('buy','102'"));

        BillingStandIn.paid = true;
        buy("cp-paid");
        // A paid buy answers code 0 and echoes the cp order id as pay_cp_oid, the charge as money
        // and the server order id as pay_oid.
        JSONObject paid = data(waitForScript("cb('buy','0'"));
        assertEquals("cp-paid", paid.getString("pay_cp_oid"));
        assertEquals(600, paid.getInt("money"));
        String id = paid.getString("pay_oid");
        // Delivery is checked by polling, because it is not assumed to be finished when the buy
        // callback arrives.
        assertTrue(waitFor(() -> "delivered".equals(server.order(id).optString("status"))));
        // The newest event the media stub recorded must be a purchase whose amount equals the 600
        // charge.
        JSONObject media = MediaSdk.events.get(MediaSdk.events.size() - 1);
        assertEquals("purchase", media.getString("event"));
        assertEquals(600, media.getJSONObject("params").getInt("amount"));
    }

    @Test
    public void paidUndeliveredOrderIsRepairedAtInit() throws Exception {
        Activity activity = launch();
        AppBaseActivity.init("cb");
        assertNotNull(waitForScript("cb('init','0'"));
        login("buyer_repair");
        buy("cp-repair");
        assertNotNull(waitForScript("cb('buy','102'"));
        // The unpaid buy leaves an order on the server; it is found by cp_order_id, and get()
        // throws if it is missing.
        String id = server.orders().stream().filter(o -> o.optString("cp_order_id").equals("cp-repair")).findFirst().get().optString("order_id");
        // markPaid leaves the order paid on the server but not delivered, which is the state the
        // next init must repair.
        server.markPaid(id);

        List<String> repaired = new ArrayList<>();
        // Each repair report is recorded as its code followed by pay_oid, so a successful repair
        // of this order reads "0" plus the id.
        QcSmallApi.setOnRepairListener(activity, (code, data) -> repaired.add(code + data.optString("pay_oid")));
        AppBaseActivity.init("cb");
        assertTrue(waitFor(() -> repaired.contains("0" + id)));
        assertTrue(waitFor(() -> "delivered".equals(server.order(id).optString("status"))));
    }

    @Test
    public void exitAsksThePlayer() {
        launch();
        // Refusing the exit prompt with the negative button answers code 100; accepting it with
        // the positive button answers 0.
        AppBaseActivity.exit("cb");
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(waitForScript("cb('exit','100'"));
        AppBaseActivity.exit("cb");
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNotNull(waitForScript("cb('exit','0'"));
    }

    @Test
    public void initWaitsForThePermissionAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This overrides the READ_PHONE_STATE grant from AppTestBase, so init has to ask for the
        // permission; refusing it answers init with -1.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AppBaseActivity activity = launch();
        AppBaseActivity.init("cb");
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, answerPermissions(activity, false));
        assertNotNull(waitForScript("cb('init','-1'"));

        // With CHANNEL_NAME set to bn in the package meta-data and bn_permission stored as true,
        // init shows a popup tip while the request is pending. The tip closes once the permission
        // is allowed, and init then answers 0 with project_id "1".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("CHANNEL_NAME", "bn");
        SharePreUtils.putBoolean("bn_permission", true);
        AppBaseActivity.init("cb");
        // The tip is posted to the main looper, so it only appears after idling.
        idle();
        assertTrue(topTipsShown());
        answerPermissions(activity, true);
        assertFalse(topTipsShown());
        assertEquals("1", data(waitForScript("cb('init','0'")).getString("project_id"));
    }

    /**
     * A popup is detected through the decor view class that PopupWindow adds to the window list,
     * so any shown popup counts, not only the tip.
     */
    private static boolean topTipsShown() {
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.getClass().getName().endsWith("PopupDecorView")) return true;
        }
        return false;
    }

    @Test
    public void permissionsAreAskedAndAnswered() {
        AppBaseActivity activity = launch();
        int[] answer = {-1};
        String[] cam = {Manifest.permission.CAMERA};
        // When the camera request is refused, the callback gets code 0.
        QdSDK.getInstance().onRequestRunPermission(activity, Arrays.asList(cam), (c, d) -> answer[0] = c);
        assertArrayEquals(cam, answerPermissions(activity, false));
        assertEquals(0, answer[0]);
        // No idle follows this call, so the code 1 for an empty permission list must be delivered
        // before fakeOnRequestRunPermission returns.
        QdSDK.getInstance().fakeOnRequestRunPermission(activity, new ArrayList<>(), (c, d) -> answer[0] = c);
        assertEquals(1, answer[0]);
    }
}
