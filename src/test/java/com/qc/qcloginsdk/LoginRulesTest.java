package com.qc.qcloginsdk;

import static com.qc.qcloginsdk.utils.PreCheck.checkPwd;
import static com.qc.qcloginsdk.utils.PreCheck.checkPwd_1;
import static com.qc.qcloginsdk.utils.PreCheck.isAnyBlank;
import static com.qc.qcloginsdk.utils.PreCheck.isPhoneNum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qc.qcloginsdk.dialog.BulletinDialog;
import com.qc.qcloginsdk.dialog.LoginInterceptTipDialog;
import com.qc.qcloginsdk.dialog.NewLoginDialog;
import com.qc.qcloginsdk.dialog.NewNoticeDialog;
import com.qc.qcloginsdk.dialog.NewPhoneMessageLoginDialog;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcloginsdk.utils.LoginNoticeUtils;
import com.qc.qcloginsdk.widget.FloatViewManager;
import com.qc.qcsmallsdk.sdk.SDKConfigInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginRulesTest extends LoginTestBase {

    @Test
    public void phoneAndPasswordRules() {
        assertTrue(isPhoneNum("13800138000"));
        assertFalse(isPhoneNum("12800138000") || isPhoneNum("1380013800") || isPhoneNum(null));
        assertTrue(checkPwd("abc123") && checkPwd("abc!@#") && checkPwd("12.34"));
        assertFalse(checkPwd("abcdef") || checkPwd("123456"));
        assertTrue(checkPwd_1("a.b-1!"));
        assertFalse(checkPwd_1("abc 123") || checkPwd_1("密码abc1"));
        assertTrue(isAnyBlank("a", " ") && isAnyBlank((String) null));
        assertFalse(isAnyBlank("a", "b"));
    }

    private NewLoginDialog accountDialog() {
        jsLogin("");
        return waitDialog(NewLoginDialog.class);
    }

    @Test
    public void blankFieldsToastAndFastClickIsIgnored() {
        NewLoginDialog d = accountDialog();
        click(d, "btn_account_login");
        assertEquals("请输入账号", toast());
        type(d, "et_account", "someone");
        view(d, "btn_account_login").performClick();          // within 500 ms: ignored
        assertEquals(1, ShadowToast.shownToastCount());
        click(d, "btn_account_login");
        assertEquals("请输入密码", toast());
        assertTrue(BaseUtil.isFastClick());

        click(d, "tv_phone_login");
        NewPhoneMessageLoginDialog sms = waitDialog(NewPhoneMessageLoginDialog.class);
        type(sms, "et_phoneNum", "2391111");
        click(sms, "btn_get_msg_code");
        assertEquals("请输入正确的手机号码", toast());
        assertTrue(view(sms, "btn_get_msg_code").isEnabled());
        type(sms, "et_phoneNum", "13911112222");
        click(sms, "btn_phone_login");
        assertEquals("请输入验证码", toast());
    }

    @Test
    public void codeCountdownRunsSixtySeconds() {
        click(accountDialog(), "tv_phone_login");
        NewPhoneMessageLoginDialog sms = waitDialog(NewPhoneMessageLoginDialog.class);
        type(sms, "et_phoneNum", "13911113333");
        click(sms, "btn_get_msg_code");
        Button btn = view(sms, "btn_get_msg_code");
        assertEquals("60s", btn.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30s", btn.getText().toString());
        assertFalse(btn.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(btn.isEnabled());
        assertEquals("获取验证码", btn.getText().toString());
    }

    @Test
    public void interceptCodeShowsTipOthersToast() throws Exception {
        LoginNoticeUtils.setLoginInterceptMsg(activity, "[6013]账号受限");
        assertEquals("账号受限", ((TextView) view(waitDialog(LoginInterceptTipDialog.class), "tv_intercept_msg")).getText().toString());
        LoginNoticeUtils.setLoginInterceptMsg(activity, "[5001]密码错误");
        assertEquals("[5001]密码错误", toast());
        LoginNoticeUtils.showLoginNotice(activity, new JSONObject("{noticeList:[]}"));
        assertFalse(latestDialog() instanceof BulletinDialog);
    }

    @Test
    public void configIsParsedAndKeptOnFailure() throws Exception {
        SDKConfigInfo config = DataUtils.getSdkConfigData();
        assertTrue(config.getPrivacyUrl().endsWith("/pages/privacy") && config.getCommunityUrl().endsWith("/community"));
        JSONObject secrets = server.settings.getJSONObject("secret");
        server.settings.put("secret", new JSONObject());   // app unknown: ret 0
        try {
            DataUtils.getSDKConfig(app);
            assertTrue(waitFor(() -> "app_id error".equals(toast())));
            assertSame(config, DataUtils.getSdkConfigData());
        } finally {
            server.settings.put("secret", secrets);
        }
    }

    @Test
    public void floatViewManagerShowHideRelease() {
        FloatViewManager manager = new FloatViewManager(activity);
        idle();
        manager.show();
        assertEquals(View.VISIBLE, floatIcon().getVisibility());
        manager.hide();
        assertEquals(View.GONE, floatIcon().getVisibility());
        manager.release();
        assertNull(floatIcon());
    }

    @Test
    public void noticeDialogNoticeAndUpdateModes() {
        List<Object> actions = new ArrayList<>();
        NewNoticeDialog notice = new NewNoticeDialog(activity, true);
        notice.show(server.baseUrl() + "/pages/notice", NewNoticeDialog.GAME_NOTICE, actions::add);
        assertEquals("游戏公告", ((TextView) view(notice, "tv_notice_title")).getText().toString());
        assertEquals(View.GONE, view(notice, "btn_notice_update").getVisibility());
        NewNoticeDialog update = new NewNoticeDialog(activity, false);
        update.show("修复了若干问题", NewNoticeDialog.GAME_UPDATE, actions::add);
        assertEquals("修复了若干问题", ((TextView) view(update, "tv_update_content")).getText().toString());
        click(update, "btn_notice_update");
        click(update, "btn_notice_exit");
        assertEquals("[cancel, download, exit]", actions.toString());
    }
}
