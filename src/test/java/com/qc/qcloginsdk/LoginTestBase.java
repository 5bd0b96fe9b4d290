package com.qc.qcloginsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qc.qcloginsdk.dialog.NewLoginDialog;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcloginsdk.widget.FloatViewService;
import com.qc.qcsmallsdk.res.UIManager;
import com.qc.qcsmallsdk.sdk.SDKConfigInfo;
import com.qc.testsupport.AppTestBase;
import com.syneno.cocos.AppBaseActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login tests: the game activity with the float service bound; clicks and views by id name. */
public abstract class LoginTestBase extends AppTestBase {
    protected AppBaseActivity activity;
    protected Application app;

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class), service.onBind(null));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        activity = launch();
        assertTrue(waitFor(() -> DataUtils.getSdkConfigData() != null));
    }

    protected void setPhone(String phone) {
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(phone);
    }

    /** JS login; phone: the device number first (null = unchanged). */
    protected void jsLogin(String phone) {
        if (phone != null) setPhone(phone);
        clearScripts();
        AppBaseActivity.login("cb", "lo");
    }

    protected static void onAuthPage(String text) {
        click(byText(authPage().getWindow().getDecorView(), text));
    }

    protected static void refetchConfig(Application app) {
        SDKConfigInfo old = DataUtils.getSdkConfigData();
        DataUtils.getSDKConfig(app);
        assertTrue(waitFor(() -> DataUtils.getSdkConfigData() != old));
    }

    protected <T extends View> T view(Dialog d, String id) {
        return d.findViewById(UIManager.getID(app, id));
    }

    protected void type(Dialog d, String id, String text) {
        ((TextView) view(d, id)).setText(text);
    }

    /** A tap far enough from the previous one for the fast-click guard. */
    protected static void click(View v) {
        BaseUtil.isFastClick();
        SystemClock.sleep(600);
        assertTrue(v.performClick());
        idle();
    }

    protected void click(Dialog d, String id) {
        click(view(d, id));
    }

    /** Asks for an SMS code for the phone and types the one the server sent. */
    protected void fillCode(Dialog d, String phone) {
        String old = server.lastCode(phone);
        click(d, "btn_get_msg_code");
        assertTrue(waitFor(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(old)));
        type(d, "et_msg_code", server.lastCode(phone));
    }

    protected static View byText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T waitDialog(Class<T> type) {
        assertTrue("no " + type.getSimpleName(), waitFor(() -> type.isInstance(latestDialog()) && latestDialog().isShowing()));
        return (T) latestDialog();
    }

    protected static Dialog authPage() {
        assertTrue("no auth page", waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && byText(latestDialog().getWindow().getDecorView(), "本机号码一键登录") != null));
        return latestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static JSONObject data(String script) throws Exception {
        return new JSONObject(script.substring(script.indexOf("'{") + 1, script.lastIndexOf('}') + 1));
    }

    /** JS login without carrier number -> account dialog -> login result. */
    protected JSONObject loginByAccount(String account, String pwd) throws Exception {
        jsLogin("");
        NewLoginDialog d = waitDialog(NewLoginDialog.class);
        type(d, "et_account", account);
        type(d, "et_password", pwd);
        click(d, "btn_account_login");
        return data(waitForScript("cb('login','0'"));
    }

    protected View floatIcon() {
        return activity.getWindow().getDecorView().findViewWithTag(FloatViewService.ICON_TAG);
    }
}
