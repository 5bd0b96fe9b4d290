/*
 * Exercises the login SDK inside a launched game activity: one-key, account, SMS, TapTap and
 * registration logins, config fetching, float menu actions, the phone and password rules, notices
 * and the privacy guide. Before each test a FloatViewService is bound into the shadow application
 * and the phone-number permission is granted before launch. Setup then waits for the config log,
 * so no fetch is still running. Helpers find dialog views by resource id name through UIManager,
 * wait for the newest showing dialog of a type, and cut the login JSON out of the cb('login','0'
 * script. Tests that change the server's shared settings or a static URL restore them in finally
 * blocks.
 */
package com.qc.qcloginsdk;

import static com.qc.qcloginsdk.utils.PreCheck.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qc.channeltap.TapBaseChannelApi;
import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.dialog.*;
import com.qc.qcloginsdk.utils.*;
import com.qc.qcloginsdk.widget.FloatViewService;
import com.qc.qconekeylogin.IoneKeyLoginCallBack;
import com.qc.qconekeylogin.OneKeyLoginUtils;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.res.UIManager;
import com.qc.qcsmallsdk.sdk.SDKConfigInfo;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.testsupport.AppTestBase;
import com.syneno.cocos.AppBaseActivity;
import com.taptap.sdk.TapLoginHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import widget.WebviewActivity;

/** Login flows and rules: the game activity with the float service bound; clicks and views by id name. */
public class LoginTest extends AppTestBase {
    /**
     * Set fresh by startGame before each test.
     */
    private AppBaseActivity activity;
    private Application app;

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        // Registers this service's binder for its component, so a bindService call from the app
        // receives this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class), service.onBind(null));
        // Lets the device number set through the TelephonyManager shadow be read by the app.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
        activity = launch();
        // This start's own config fetch has answered, so no fetch is still in flight.
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("tag").stream().anyMatch(l -> l.msg.startsWith("sdk配置返回"))));
    }

    /** JS login; phone: the device number first (null = unchanged). */
    private void jsLogin(String phone) {
        // A null phone keeps whatever number is already set; "" sets an empty one. Scripts are
        // cleared first so waits see only this login's answers, which go to "cb", while logout
        // answers go to "lo".
        if (phone != null) shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(phone);
        clearScripts();
        AppBaseActivity.login("cb", "lo");
    }

    private <T extends View> T view(Dialog d, String id) {
        // Ids are resolved by name at run time, so dialogs are queried with names like
        // "et_account" rather than generated constants.
        return d.findViewById(UIManager.getID(app, id));
    }

    private String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    /** Types into fields: id, text, id, text... */
    private void type(Dialog d, String... idText) {
        // Arguments are read as id/text pairs; an odd count makes idText[i + 1] throw.
        for (int i = 0; i < idText.length; i += 2) ((TextView) view(d, idText[i])).setText(idText[i + 1]);
    }

    /** A tap far enough from the previous one for the fast-click guard. */
    private static void click(View v) {
        // The isFastClick call records a tap time, and the 600 ms sleep then clears the 500 ms
        // guard window, so the real tap is never dropped as fast; performClick returns true only
        // when a listener ran.
        BaseUtil.isFastClick();
        SystemClock.sleep(600);
        assertTrue(v.performClick());
        idle();
    }

    private void click(Dialog d, String id) {
        click(view(d, id));
    }

    private void fillCode(Dialog d, String phone) {
        // Notes the last code the server issued for the phone, requests a new one, and waits until
        // a different code appears, so a stale code is never typed.
        String old = server.lastCode(phone);
        click(d, "btn_get_msg_code");
        assertTrue(waitFor(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(old)));
        type(d, "et_msg_code", server.lastCode(phone));
    }

    private static View byText(View root, String text) {
        // Depth-first search returning the first TextView whose text matches exactly, or null;
        // contentEquals compares characters, so a styled CharSequence still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = byText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T waitDialog(Class<T> type) {
        // isInstance also accepts subclasses of type; the dialog must be showing, not just
        // created.
        assertTrue("no " + type.getSimpleName(), waitFor(() -> type.isInstance(latestDialog()) && latestDialog().isShowing()));
        return (T) latestDialog();
    }

    private static Dialog authPage() {
        // The one-key page is recognised by its button label, not by a dialog class.
        assertTrue("no auth page", waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && byText(latestDialog().getWindow().getDecorView(), "本机号码一键登录") != null));
        return latestDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONObject loginData() throws Exception {
        String script = waitForScript("cb('login','0'");
        // Cuts from the '{' after a quote to the last '}': cb('login','0','{"openId":"x"}') yields
        // {"openId":"x"}.
        return new JSONObject(script.substring(script.indexOf("'{") + 1, script.lastIndexOf('}') + 1));
    }

    private JSONObject loginByAccount(String account, String pwd) throws Exception {
        // With an empty device number the account dialog appears instead of the one-key page.
        jsLogin("");
        NewLoginDialog d = waitDialog(NewLoginDialog.class);
        type(d, "et_account", account, "et_password", pwd);
        click(d, "btn_account_login");
        return loginData();
    }

    private int loginCode(String account, String pwd) {
        // -99 means no answer yet; the wait result is ignored, so a timeout returns -99. The tests
        // read 1 as accepted and 0 as rejected.
        int[] code = {-99};
        new LoginModel().loginByAccount(account, pwd, (c, m, u) -> code[0] = c);
        waitFor(() -> code[0] != -99);
        return code[0];
    }

    private View floatIcon() {
        // findViewWithTag returns null once the icon is gone from the decor view, which the
        // release check relies on.
        return activity.getWindow().getDecorView().findViewWithTag(FloatViewService.ICON_TAG);
    }

    private void refetchConfig() {
        // The comparison is by reference, so the wait ends only when a new config object replaces
        // the old one; a fetch that keeps the old object times out.
        SDKConfigInfo old = DataUtils.getSdkConfigData();
        DataUtils.getSDKConfig(app);
        assertTrue(waitFor(() -> DataUtils.getSdkConfigData() != old));
    }

    @Test
    public void oneKeyLoginThenQuickLoginAndExpiry() throws Exception {
        jsLogin("13811110003");
        click(byText(authPage().getWindow().getDecorView(), "本机号码一键登录"));
        RealNameDialog realName = waitDialog(RealNameDialog.class);
        type(realName, "et_real_name", "张三", "et_id_card", "11010119900307123X");
        click(realName, "btn_real_name_submit");
        // A fresh number logging in by one-key comes back as a new registration.
        JSONObject first = loginData();
        assertEquals("regist", first.getString("type"));
        assertEquals("10001", first.getString("appId"));
        assertTrue(floatIcon().isShown());

        jsLogin(null);      // saved session: quick login, no page
        assertEquals(first.getString("openId"), loginData().getString("openId"));

        server.expireSessions();
        jsLogin(null);      // 401: the auth page again
        authPage();
        // While the page is shown after expiry, no login answer has reached the script.
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void phoneExchangeFailuresReachTheCaller() throws Exception {
        List<Integer> fails = new ArrayList<>();
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13811110023");
        // Only fail codes are collected; the other callbacks are empty.
        OneKeyLoginUtils.doOneKeyLogin(activity, "taptap", (c, d) -> { }, (c, d) -> { }, new IoneKeyLoginCallBack() {
            public void success(JSONObject data) { }
            public void fail(int code, String msg) { fails.add(code); }
            public void otherWayClickCallBack(int code, JSONObject data) { }
        });
        View button = byText(authPage().getWindow().getDecorView(), "本机号码一键登录");
        JSONObject secret = server.settings.getJSONObject("secret");
        secret.put("10001", "not_this_app");    // the exchange answers ret 0 ("sign error")
        try {
            click(button);
            assertTrue(waitFor(() -> fails.size() == 1));
        } finally {
            // Restored even when the wait fails, so later clicks and tests use the right secret.
            secret.put("10001", "demo_app_secret");
        }
        // Kept so the static URL can be restored after being pointed at the config endpoint.
        String exchange = Constant.URL_ONEKEYLOGIN_GETPHONENUM;
        Constant.URL_ONEKEYLOGIN_GETPHONENUM = Constant.URL_GET_CONFIG_DATA;    // ret 1 without content.phone
        try {
            click(button);
            assertTrue(waitFor(() -> fails.size() == 2));
        } finally {
            Constant.URL_ONEKEYLOGIN_GETPHONENUM = exchange;
        }
        // Both a rejected exchange and an answer without a phone report the same code.
        assertEquals(Arrays.asList(OneKeyLoginUtils.GET_PHONENUM_FAILE, OneKeyLoginUtils.GET_PHONENUM_FAILE), fails);
    }

    @Test
    public void configMissingARequiredKeyKeepsTheCachedConfig() throws Exception {
        // remove returns the old value, so the key can be put back afterwards.
        Object problem = server.settings.remove("usual_problem_url");
        try {
            DataUtils.getSDKConfig(app);
            // Waits for a config answer whose log lacks the removed key.
            assertTrue(waitFor(() -> ShadowLog.getLogsForTag("tag").stream()
                    .anyMatch(l -> l.msg.startsWith("sdk配置返回") && !l.msg.contains("usual_problem_url"))));
        } finally {
            server.settings.put("usual_problem_url", problem);
        }
        // The problem URL from the earlier complete config is still in place, so the incomplete
        // answer was not applied.
        assertEquals(server.baseUrl() + "/pages/problem", DataUtils.getSdkConfigData().getProblemUrl());
    }

    @Test
    public void tapTapErrorClosesTheTipAndFailsLogin() {
        TapLoginHelper.init(app, "");    // not readied: TapTap login answers with an error
        try {
            jsLogin("");
            click(waitDialog(NewLoginDialog.class), "tv_taptap_login");
            assertNotNull(waitForScript("cb('login','-1'"));
            assertFalse(latestDialog().isShowing());    // the progress tip
        } finally {
            TapLoginHelper.init(app, "demo_client_id");
        }
    }

    @Test
    public void tapTapOnlyConfigOpensAccountDialog() throws Exception {
        // The switch changes on the server only; the refetch brings it into the SDK, and the
        // finally block switches it back and refetches again.
        server.settings.getJSONObject("login_switch").put("is_login_taptap_only", true);
        try {
            refetchConfig();
            jsLogin("13811110013");
            // Even with a device number set, this config opens the account dialog with its TapTap
            // entry visible.
            assertEquals(View.VISIBLE, view(waitDialog(NewLoginDialog.class), "tv_taptap_login").getVisibility());
        } finally {
            server.settings.getJSONObject("login_switch").put("is_login_taptap_only", false);
            refetchConfig();
        }
    }

    @Test
    public void accountDialogLogsInAndSavesUser() throws Exception {
        server.addAccount("player04", "abc12345", "");
        JSONObject res = loginByAccount("player04", "abc12345");
        // An account created without a phone logs in unbound.
        assertTrue(res.has("openId") && res.has("authCode") && !UserInfoUtils.isBindPhone());
        assertEquals("player04", UserInfoUtils.getUserName());
        assertFalse(latestDialog().isShowing());
        assertEquals(View.VISIBLE, floatIcon().getVisibility());
    }

    @Test
    public void registerFromAccountDialog() throws Exception {
        jsLogin("");
        click(waitDialog(NewLoginDialog.class), "tv_regist_account");
        PhoneRegisterDialog d = waitDialog(PhoneRegisterDialog.class);
        // Opened from the account dialog, the register page shows its back button.
        assertEquals(View.VISIBLE, view(d, "iv_common_back").getVisibility());
        type(d, "et_phoneNum", "13711110006");
        fillCode(d, "13711110006");
        type(d, "et_password", "abc123");
        click(d, "btn_register");
        assertTrue(loginData().has("openId"));
        assertTrue(LoginModel.userInfo.isIs_reg());
        // A direct login with the new phone and password returning 1 proves the registration
        // stored them.
        assertEquals(1, loginCode("13711110006", "abc123"));
    }

    @Test
    public void tapTapLoginFromAuthPageAndDialogThenLogout() throws Exception {
        AppBaseActivity.init("ic");             // the game's init readies TapTap login
        assertNotNull(waitForScript("ic('init','0'"));
        jsLogin("13811110007");
        click(byText(authPage().getWindow().getDecorView(), "TapTap登录"));
        String openId = loginData().getString("openId");
        // The TapTap path records its login type in shared preferences.
        assertEquals("taptap", SharePreUtils.getString("channelLoginType"));

        clearScripts();
        AppBaseActivity.logout();
        assertNotNull(waitForScript("lo('logout','0'"));
        // Logout clears the in-memory user.
        assertNull(LoginModel.userInfo);

        jsLogin("");
        click(waitDialog(NewLoginDialog.class), "tv_taptap_login");
        // Logging in through TapTap again from the account dialog gives the same openId as the
        // auth page did.
        assertEquals(openId, loginData().getString("openId"));
    }

    @Test
    public void interceptThenSmsLoginWithNotices() throws Exception {
        server.addAccount("blocked08", "abc12345", "");
        // The settings are replaced in finally; the chained put works because put returns the same
        // JSONObject.
        server.settings.put("blocked", new JSONArray().put("blocked08"));
        server.settings.put("login_notices", new JSONArray("[{title:'登录公告',url:'/pages/login_notice'}]"));
        try {
            jsLogin("");
            NewLoginDialog d = waitDialog(NewLoginDialog.class);
            type(d, "et_account", "blocked08", "et_password", "abc12345");
            click(d, "btn_account_login");
            LoginInterceptTipDialog tip = waitDialog(LoginInterceptTipDialog.class);
            assertEquals("该账号已被封禁，如有疑问请联系客服", text(tip, "tv_intercept_msg"));
            click(tip, "btn_intercept_ok");

            // The account dialog stays usable after the tip closes, so the SMS path starts from
            // it.
            click(d, "tv_phone_login");
            NewPhoneMessageLoginDialog sms = waitDialog(NewPhoneMessageLoginDialog.class);
            type(sms, "et_phoneNum", "13611110008");
            fillCode(sms, "13611110008");
            click(sms, "btn_phone_login");
            assertTrue(loginData().has("openId"));
            assertTrue(LoginModel.userInfo.isIs_reg());
            assertEquals("13611110008", LoginModel.userInfo.getPhone());
            BulletinDialog bulletin = waitDialog(BulletinDialog.class);
            assertEquals("登录公告", text(bulletin, "tv_bulletin_title"));
            // The notice's relative url is loaded against the server, checked through the WebView
            // shadow.
            assertTrue(shadowOf((WebView) view(bulletin, "wv_bulletin")).getLastLoadedUrl().endsWith("/pages/login_notice"));
        } finally {
            server.settings.put("blocked", new JSONArray()).put("login_notices", new JSONArray());
        }
    }

    @Test
    public void floatMenuEntriesDeleteAccountAndFloatViewRelease() throws Exception {
        server.addAccount("player16", "abc12345", "");
        loginByAccount("player16", "abc12345");
        click(floatIcon());
        FloatViewDialog menu = waitDialog(FloatViewDialog.class);
        assertEquals("用户名：player16", text(menu, "tv_account"));
        assertEquals(View.VISIBLE, view(menu, "ll_bind_phone").getVisibility());
        List<String> opened = new ArrayList<>();
        for (String id : new String[]{"ll_bind_phone", "rl_modify_password", "ll_gift_code", "rl_user_protocol"}) {
            click(menu, id);
            opened.add(latestDialog().getClass().getSimpleName());
            // Dismissing each opened dialog makes the next recorded name come from the next entry.
            latestDialog().dismiss();
        }
        assertEquals("[BindPhoneDialog, ModifyPasswordDialog, CouponCenterDialog, PrivacyPolicyDialog]", opened.toString());
        click(menu, "ll_Connect_service");
        // The service entry starts an activity whose "url" extra is the configured problem page.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("/pages/problem"));
        click(menu, "ll_commuity_group");
        assertEquals("请安装浏览器", toast());
        click(menu, "ll_community");
        // Cleared so the logout wait below can only match the deletion's logout.
        clearScripts();
        click(menu, "rl_delete_account");
        click(waitDialog(DelAccountDialog.class), "btn_del_confirm");
        assertNotNull(waitForScript("lo('logout','0'"));
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, floatIcon().getVisibility());
        // The deleted account can no longer log in.
        assertEquals(0, loginCode("player16", "abc12345"));
        INAPI.getInstance().onDestory(activity);    // FloatViewManager.release
        assertNull(floatIcon());
    }

    @Test
    public void bindPhoneAndModifyPasswordBothModes() throws Exception {
        server.addAccount("player17", "abc12345", "");
        loginByAccount("player17", "abc12345");
        // Built directly rather than from the menu entry.
        BindPhoneDialog bind = new BindPhoneDialog(activity);
        bind.show();
        type(bind, "et_bind_phone", "13511110017");
        fillCode(bind, "13511110017");
        click(bind, "btn_bind_phone");
        assertTrue(waitFor(() -> !bind.isShowing()));
        assertEquals("绑定成功", toast());
        assertEquals("13511110017", LoginModel.userInfo.getPhone());
        click(floatIcon());
        FloatViewDialog menu = waitDialog(FloatViewDialog.class);
        // Once a phone is bound, the menu hides its bind entry.
        assertEquals(View.GONE, view(menu, "ll_bind_phone").getVisibility());
        menu.dismiss();

        // The account mode logs the user out afterwards; the phone mode then works on the phone
        // bound above.
        modifyPwd(ModifyPasswordDialog.ACCOUNT, "player17", "newpass1");
        assertNotNull(waitForScript("lo('logout','0'"));
        assertEquals("修改成功，请重新登录", toast());
        modifyPwd(ModifyPasswordDialog.PHONE, "13511110017", "newpass2");
    }

    /** Modifies the password in the mode (by old password or SMS code); the dialog reports once. */
    private void modifyPwd(int mode, String key, String pwd) {
        int[] done = {0};
        ModifyPasswordDialog d = new ModifyPasswordDialog(activity);
        // The cast gives the lambda its target type.
        d.setCallback((IQcCallback) (c, j) -> done[0]++);
        d.showDialog(mode, key);
        if (mode == ModifyPasswordDialog.PHONE) {
            assertEquals(View.VISIBLE, view(d, "rl_phone_msg_code").getVisibility());
            fillCode(d, key);
        } else {
            // The account mode always types the initial password, so it must run before any other
            // change to this account.
            type(d, "et_old_password", "abc12345");
        }
        type(d, "et_new_password", pwd, "et_password", pwd);
        click(d, "btn_summit_psw");
        assertTrue(waitFor(() -> done[0] == 1));
        // A direct login as player17 with the new password must succeed in either mode.
        assertEquals(1, loginCode("player17", pwd));
    }

    @Test
    public void privacyGuideAndBrowser() {
        TapBaseChannelApi tap = new TapBaseChannelApi();
        List<Integer> codes = new ArrayList<>();
        IQcCallback cb = (c, j) -> codes.add(c);
        tap.showPrivacyDialog(activity, cb);
        click(waitDialog(GuideDialog.class), "btn_guide_not_use");
        tap.showPrivacyDialog(activity, cb);
        GuideDialog guide = waitDialog(GuideDialog.class);
        click(guide, "tv_privacy_protocol");
        waitDialog(PrivacyPolicyDialog.class).dismiss();
        // Opening the privacy policy and dismissing it leaves the guide usable for agreeing.
        click(guide, "btn_guide_agree");
        Dialog last = latestDialog();
        tap.showPrivacyDialog(activity, cb);      // accepted: no guide again
        idle();
        // The same dialog is still the latest, so the third call showed no guide.
        assertSame(last, latestDialog());
        // The decline answered 301 and the agreement 300; the accepted third call added nothing.
        assertEquals("[301, 300]", codes.toString());

        tap.gotoBrowser(activity, server.baseUrl() + "/pages/help");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        // The started activity is only recorded, so it is built from the captured intent to check
        // what it loads.
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // The page's WebView is the first child of its content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.baseUrl() + "/pages/help", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void broadcastsRetryOneKeyAndSwitchAccount() throws Exception {
        jsLogin("");
        NewLoginDialog first = waitDialog(NewLoginDialog.class);
        click(first, "tv_onekey_login");     // "open_data", type 2: pages cleared, one-key again
        assertTrue(waitFor(() -> latestDialog() != first && latestDialog() instanceof NewLoginDialog));
        assertFalse(first.isShowing());
        assertEquals("请打开网络数据重试！", toast());
        // A switchAccount broadcast with value 1 logs the user out.
        BroadCastUtils.sendBroadCast(activity, "switchAccount", 1);
        assertNotNull(waitForScript("lo('logout','0'"));
    }

    @Test
    public void phoneAndPasswordRules() {
        assertTrue(isPhoneNum("13800138000"));
        // An 11-digit number starting 13 passes; one starting 12, or 10 digits long, fails.
        assertFalse(isPhoneNum("12800138000") || isPhoneNum("1380013800"));
        assertTrue(checkPwd("abc123") && checkPwd("abc!@#") && checkPwd("12.34"));
        // Passwords with only letters or only digits fail, while letters with digits, letters with
        // symbols, or digits with symbols pass.
        assertFalse(checkPwd("abcdef") || checkPwd("123456"));
        assertTrue(checkPwdChars("a.b-1!"));
        // Spaces and Chinese characters make checkPwdChars fail.
        assertFalse(checkPwdChars("abc 123") || checkPwdChars("密码abc1"));
        // Any null or whitespace-only argument counts as blank.
        assertTrue(isAnyBlank("a", " ") && isAnyBlank((String) null));
        assertFalse(isAnyBlank("a", "b"));
    }

    @Test
    public void blankFieldsCountdownAndFastClickGuard() {
        jsLogin("");
        click(waitDialog(NewLoginDialog.class), "tv_phone_login");
        NewPhoneMessageLoginDialog sms = waitDialog(NewPhoneMessageLoginDialog.class);
        type(sms, "et_phoneNum", "2391111");
        click(sms, "btn_get_msg_code");
        assertEquals("请输入正确的手机号码", toast());
        // A rejected number toasts and leaves the code button enabled, with no countdown.
        assertTrue(view(sms, "btn_get_msg_code").isEnabled());
        type(sms, "et_phoneNum", "13911112222");
        click(sms, "btn_phone_login");
        assertEquals("请输入验证码", toast());
        click(sms, "btn_get_msg_code");
        // The countdown starts at 60s; 30 seconds later it reads 30s and stays disabled, and after
        // 61 seconds in all the label and enabled state return.
        assertEquals("60s", text(sms, "btn_get_msg_code"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", text(sms, "btn_get_msg_code"));
        assertFalse(view(sms, "btn_get_msg_code").isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(view(sms, "btn_get_msg_code").isEnabled());
        assertEquals("获取验证码", text(sms, "btn_get_msg_code"));

        click(sms, "tv_account_login");
        NewLoginDialog d = waitDialog(NewLoginDialog.class);
        click(d, "btn_account_login");
        assertEquals("请输入账号", toast());
        type(d, "et_account", "someone");
        int shown = ShadowToast.shownToastCount();
        // A tap without click()'s sleep falls inside the guard window and is dropped, so no new
        // toast appears.
        view(d, "btn_account_login").performClick();          // within 500 ms: ignored
        assertEquals(shown, ShadowToast.shownToastCount());
        click(d, "btn_account_login");
        assertEquals("请输入密码", toast());
        // The guard still reports a fast click because the last recorded tap was moments ago.
        assertTrue(BaseUtil.isFastClick());
    }

    @Test
    public void interceptCodeShowsTipOthersToast() throws Exception {
        // A bracketed code of 6013 shows the tip with the prefix stripped, while 5001 only toasts
        // the raw message.
        LoginNoticeUtils.setLoginInterceptMsg(activity, "[6013]账号受限");
        assertEquals("账号受限", text(waitDialog(LoginInterceptTipDialog.class), "tv_intercept_msg"));
        LoginNoticeUtils.setLoginInterceptMsg(activity, "[5001]密码错误");
        assertEquals("[5001]密码错误", toast());
        LoginNoticeUtils.showLoginNotice(activity, new JSONObject("{noticeList:[]}"));
        // An empty noticeList shows no bulletin.
        assertFalse(latestDialog() instanceof BulletinDialog);
    }

    @Test
    public void configIsParsedAndKeptOnFailure() throws Exception {
        // This config came from the fetch awaited in startGame.
        SDKConfigInfo config = DataUtils.getSdkConfigData();
        assertTrue(config.getPrivacyUrl().endsWith("/pages/privacy") && config.getCommunityUrl().endsWith("/community"));
        JSONObject secrets = server.settings.getJSONObject("secret");
        server.settings.put("secret", new JSONObject());   // app unknown: ret 0
        try {
            DataUtils.getSDKConfig(app);
            assertTrue(waitFor(() -> "app_id error".equals(toast())));
            // The failed fetch keeps the very same config object.
            assertSame(config, DataUtils.getSdkConfigData());
        } finally {
            server.settings.put("secret", secrets);
        }
    }

    @Test
    public void noticeDialogNoticeAndUpdateModes() {
        List<Object> actions = new ArrayList<>();
        NewNoticeDialog notice = new NewNoticeDialog(activity, true);
        notice.show(server.baseUrl() + "/pages/notice", NewNoticeDialog.GAME_NOTICE, actions::add);
        assertEquals("游戏公告", text(notice, "tv_notice_title"));
        assertEquals(View.GONE, view(notice, "btn_notice_update").getVisibility());
        NewNoticeDialog update = new NewNoticeDialog(activity, false);
        update.show("修复了若干问题", NewNoticeDialog.GAME_UPDATE, actions::add);
        assertEquals("修复了若干问题", text(update, "tv_update_content"));
        click(update, "btn_notice_update");
        click(update, "btn_notice_exit");
        // Three actions arrive in order, the last two from the update dialog's update and exit
        // buttons.
        assertEquals("[cancel, download, exit]", actions.toString());
    }
}
