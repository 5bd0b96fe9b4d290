package com.qc.qcloginsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.qc.channeltap.TapBaseChannelApi;
import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.dialog.BindPhoneDialog;
import com.qc.qcloginsdk.dialog.BulletinDialog;
import com.qc.qcloginsdk.dialog.DelAccountDialog;
import com.qc.qcloginsdk.dialog.FloatViewDialog;
import com.qc.qcloginsdk.dialog.GuideDialog;
import com.qc.qcloginsdk.dialog.LoginInterceptTipDialog;
import com.qc.qcloginsdk.dialog.ModifyPasswordDialog;
import com.qc.qcloginsdk.dialog.NewLoginDialog;
import com.qc.qcloginsdk.dialog.NewPhoneMessageLoginDialog;
import com.qc.qcloginsdk.dialog.PhoneRegisterDialog;
import com.qc.qcloginsdk.dialog.PrivacyPolicyDialog;
import com.qc.qcloginsdk.dialog.RealNameDialog;
import com.qc.qcloginsdk.utils.UserInfoUtils;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.syneno.cocos.AppBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import widget.WebviewActivity;

public class LoginJobsTest extends LoginTestBase {

    @Test
    public void a3_oneKeyLoginThenQuickLoginAndExpiry() throws Exception {
        jsLogin("13811110003");
        onAuthPage("本机号码一键登录");
        RealNameDialog realName = waitDialog(RealNameDialog.class);
        type(realName, "et_real_name", "张三");
        type(realName, "et_id_card", "11010119900307123X");
        click(realName, "btn_real_name_submit");
        JSONObject first = data(waitForScript("cb('login','0'"));
        assertEquals("regist", first.getString("type"));
        assertEquals("10001", first.getString("appId"));
        assertTrue(floatIcon().isShown());

        jsLogin(null);      // saved session: quick login, no page
        assertEquals(first.getString("openId"), data(waitForScript("cb('login','0'")).getString("openId"));

        server.expireSessions();
        jsLogin(null);      // 401: the auth page again
        authPage();
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void a3_noCarrierNumberOrTapTapOnlyOpensAccountDialog() throws Exception {
        jsLogin("");
        waitDialog(NewLoginDialog.class).dismiss();
        server.settings.getJSONObject("login_switch").put("is_login_taptap_only", true);
        try {
            refetchConfig(app);
            jsLogin("13811110013");
            NewLoginDialog d = waitDialog(NewLoginDialog.class);
            assertEquals(View.VISIBLE, view(d, "tv_taptap_login").getVisibility());
        } finally {
            server.settings.getJSONObject("login_switch").put("is_login_taptap_only", false);
            refetchConfig(app);
        }
    }

    @Test
    public void a4_accountDialogLogsInAndSavesUser() throws Exception {
        server.addAccount("player04", "abc12345", "");
        JSONObject res = loginByAccount("player04", "abc12345");
        assertTrue(res.has("openId") && res.has("authCode") && !UserInfoUtils.isBindPhone());
        assertEquals("player04", UserInfoUtils.getUserName());
        assertFalse(latestDialog().isShowing());
        assertEquals(View.VISIBLE, floatIcon().getVisibility());
    }

    @Test
    public void a5_smsDialogSendsCodeAndLogsIn() throws Exception {
        jsLogin("");
        click(waitDialog(NewLoginDialog.class), "tv_phone_login");
        NewPhoneMessageLoginDialog d = waitDialog(NewPhoneMessageLoginDialog.class);
        type(d, "et_phoneNum", "13911110005");
        fillCode(d, "13911110005");
        click(d, "btn_phone_login");
        assertTrue(data(waitForScript("cb('login','0'")).has("openId"));
        assertTrue(LoginModel.userInfo.isIs_reg());
        assertEquals("13911110005", LoginModel.userInfo.getPhone());
    }

    @Test
    public void a6_registerFromAccountDialog() throws Exception {
        jsLogin("");
        click(waitDialog(NewLoginDialog.class), "tv_regist_account");
        PhoneRegisterDialog d = waitDialog(PhoneRegisterDialog.class);
        assertEquals(View.VISIBLE, view(d, "iv_common_back").getVisibility());
        type(d, "et_phoneNum", "13711110006");
        fillCode(d, "13711110006");
        type(d, "et_password", "abc123");
        click(d, "btn_register");
        assertTrue(data(waitForScript("cb('login','0'")).has("openId"));
        assertTrue(LoginModel.userInfo.isIs_reg());
        assertEquals(1, loginCode("13711110006", "abc123"));
    }

    private int loginCode(String account, String pwd) {
        int[] code = {-99};
        new LoginModel().loginByAccount(account, pwd, (c, m, u) -> code[0] = c);
        waitFor(() -> code[0] != -99);
        return code[0];
    }

    @Test
    public void a7_a12_tapTapLoginFromAuthPageAndDialogThenLogout() throws Exception {
        AppBaseActivity.init("ic");             // the game's init readies TapTap login
        assertNotNull(waitForScript("ic('init','0'"));
        jsLogin("13811110007");
        onAuthPage("TapTap登录");
        String openId = data(waitForScript("cb('login','0'")).getString("openId");
        assertEquals("taptap", SharePreUtils.getString("channelLoginType"));

        clearScripts();
        AppBaseActivity.logout();
        assertNotNull(waitForScript("lo('logout','0'"));
        assertNull(LoginModel.userInfo);

        jsLogin("");
        click(waitDialog(NewLoginDialog.class), "tv_taptap_login");
        assertEquals(openId, data(waitForScript("cb('login','0'")).getString("openId"));
    }

    @Test
    public void a8_loginNoticesAndInterceptMessage() throws Exception {
        server.addAccount("blocked08", "abc12345", "");
        server.settings.put("blocked", new JSONArray().put("blocked08"));
        server.settings.put("login_notices", new JSONArray("[{title:'登录公告',url:'/pages/login_notice'}]"));
        try {
            jsLogin("");
            NewLoginDialog d = waitDialog(NewLoginDialog.class);
            type(d, "et_account", "blocked08");
            type(d, "et_password", "abc12345");
            click(d, "btn_account_login");
            LoginInterceptTipDialog tip = waitDialog(LoginInterceptTipDialog.class);
            assertEquals("该账号已被封禁，如有疑问请联系客服", ((TextView) view(tip, "tv_intercept_msg")).getText().toString());
            click(tip, "btn_intercept_ok");

            click(d, "tv_phone_login");
            NewPhoneMessageLoginDialog sms = waitDialog(NewPhoneMessageLoginDialog.class);
            type(sms, "et_phoneNum", "13611110008");
            fillCode(sms, "13611110008");
            click(sms, "btn_phone_login");
            BulletinDialog bulletin = waitDialog(BulletinDialog.class);
            assertEquals("登录公告", ((TextView) view(bulletin, "tv_bulletin_title")).getText().toString());
            assertTrue(shadowOf((WebView) view(bulletin, "wv_bulletin")).getLastLoadedUrl().endsWith("/pages/login_notice"));
        } finally {
            server.settings.put("blocked", new JSONArray()).put("login_notices", new JSONArray());
        }
    }

    @Test
    public void a16_floatMenuEntries() throws Exception {
        server.addAccount("player16", "abc12345", "");
        loginByAccount("player16", "abc12345");
        click(floatIcon());
        FloatViewDialog menu = waitDialog(FloatViewDialog.class);
        assertEquals("用户名：player16", ((TextView) view(menu, "tv_account")).getText().toString());
        assertEquals(View.VISIBLE, view(menu, "ll_bind_phone").getVisibility());
        List<String> opened = new ArrayList<>();
        for (String id : new String[]{"ll_bind_phone", "rl_modify_password", "ll_gift_code", "rl_user_protocol", "rl_delete_account"}) {
            click(menu, id);
            opened.add(latestDialog().getClass().getSimpleName());
            latestDialog().dismiss();
        }
        assertEquals("[BindPhoneDialog, ModifyPasswordDialog, CouponCenterDialog, PrivacyPolicyDialog, DelAccountDialog]", opened.toString());
        click(menu, "ll_Connect_service");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").endsWith("/pages/problem"));
        click(menu, "ll_commuity_group");
        assertEquals("请安装浏览器", toast());
        click(menu, "ll_community");
        clearScripts();
        click(menu, "tv_account_logout");
        assertNotNull(waitForScript("lo('logout','0'"));
        assertFalse(menu.isShowing());
        assertEquals(View.GONE, floatIcon().getVisibility());
    }

    @Test
    public void a16_deleteAccountFromMenu() throws Exception {
        server.addAccount("player16d", "abc12345", "");
        loginByAccount("player16d", "abc12345");
        click(floatIcon());
        FloatViewDialog menu = waitDialog(FloatViewDialog.class);
        click(menu, "rl_delete_account");
        click(waitDialog(DelAccountDialog.class), "btn_del_confirm");
        assertNotNull(waitForScript("lo('logout','0'"));
        assertFalse(menu.isShowing());
        assertEquals(0, loginCode("player16d", "abc12345"));
    }

    @Test
    public void a17_bindPhoneAndModifyPasswordBothModes() throws Exception {
        server.addAccount("player17", "abc12345", "");
        loginByAccount("player17", "abc12345");
        BindPhoneDialog bind = new BindPhoneDialog(activity);
        bind.show();
        type(bind, "et_bind_phone", "13511110017");
        fillCode(bind, "13511110017");
        click(bind, "btn_bind_phone");
        assertTrue(waitFor(() -> !bind.isShowing()));
        assertEquals("绑定成功", toast());
        assertEquals("13511110017", LoginModel.userInfo.getPhone());

        int[] done = {0};
        ModifyPasswordDialog byOld = new ModifyPasswordDialog(activity);
        byOld.setCallback((IQcCallback) (c, j) -> done[0]++);
        byOld.showDialog(ModifyPasswordDialog.ACCOUNT, "player17");
        type(byOld, "et_old_password", "abc12345");
        submitPwd(byOld, "newpass1");
        assertNotNull(waitForScript("lo('logout','0'"));
        assertEquals("修改成功，请重新登录", toast());
        assertEquals(1, done[0]);
        assertEquals(1, loginCode("player17", "newpass1"));

        ModifyPasswordDialog byCode = new ModifyPasswordDialog(activity);
        byCode.setCallback((IQcCallback) (c, j) -> done[0]++);
        byCode.showDialog(ModifyPasswordDialog.PHONE, "13511110017");
        assertEquals(View.VISIBLE, view(byCode, "rl_phone_msg_code").getVisibility());
        fillCode(byCode, "13511110017");
        submitPwd(byCode, "newpass2");
        assertTrue(waitFor(() -> done[0] == 2));
        assertEquals(1, loginCode("player17", "newpass2"));
    }

    private void submitPwd(Dialog d, String pwd) {
        type(d, "et_new_password", pwd);
        type(d, "et_password", pwd);
        click(d, "btn_summit_psw");
    }

    @Test
    public void a18_privacyGuideAndBrowser() {
        TapBaseChannelApi tap = new TapBaseChannelApi();
        List<Integer> codes = new ArrayList<>();
        tap.showPrivacyDialog(activity, (c, j) -> codes.add(c));
        idle();
        click(waitDialog(GuideDialog.class), "btn_guide_not_use");
        tap.showPrivacyDialog(activity, (c, j) -> codes.add(c));
        idle();
        GuideDialog guide = waitDialog(GuideDialog.class);
        click(guide, "tv_privacy_protocol");
        waitDialog(PrivacyPolicyDialog.class).dismiss();
        click(guide, "btn_guide_agree");
        Dialog last = latestDialog();
        tap.showPrivacyDialog(activity, (c, j) -> codes.add(c));
        idle();
        assertEquals(last, latestDialog());
        assertEquals("[301, 300]", codes.toString());

        tap.gotoBrowser(activity, server.baseUrl() + "/pages/help");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.baseUrl() + "/pages/help", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void a20_broadcastsRetryOneKeyAndSwitchAccount() throws Exception {
        jsLogin("");
        NewLoginDialog first = waitDialog(NewLoginDialog.class);
        click(first, "tv_onekey_login");     // "open_data", type 2: pages cleared, one-key again
        assertTrue(waitFor(() -> latestDialog() != first && latestDialog() instanceof NewLoginDialog));
        assertFalse(first.isShowing());
        assertEquals("请打开网络数据重试！", toast());
        com.qc.qcloginsdk.utils.BroadCastUtils.sendBroadCast(activity, "switchAccount", 1);
        assertNotNull(waitForScript("lo('logout','0'"));
    }
}
