package com.qc.qcloginsdk;

import android.app.Activity;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.callback.ICallback;
import com.qc.qcloginsdk.dialog.BaseDialog;
import com.qc.qcloginsdk.dialog.BaseDialogStack;
import com.qc.qcloginsdk.dialog.CommonDialogFactory;
import com.qc.qcloginsdk.dialog.DialogStack;
import com.qc.qcloginsdk.dialog.NewLoginDialog;
import com.qc.qcloginsdk.dialog.NewPhoneMessageLoginDialog;
import com.qc.qcloginsdk.dialog.RealNameDialog;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcloginsdk.utils.LoginNoticeUtils;
import com.qc.qcloginsdk.utils.ProgressUtil;
import com.qc.qcloginsdk.utils.UserInfoUtils;
import com.qc.qcloginsdk.widget.FloatViewManager;
import com.qc.qcsmallsdk.QcSdkInfo;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.login.UserInfo;
import com.qc.qcsmallsdk.sdk.SDKConfigInfo;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry of the login SDK: the login pages, union (TapTap) and quick login, the real-name check,
 * logout and the float view.
 */
public class INAPI {
    private static final INAPI INSTANCE = new INAPI();
    private final LoginModel loginModel = new LoginModel();
    private FloatViewManager floatViewManager;
    private Activity floatHost;
    private ICallback logoutCallback, tapLoginCallback;
    private BaseDialog loginDialog;
    private boolean logining;

    public static INAPI getInstance() {
        return INSTANCE;
    }

    /** Opens the first login page the SDK config allows; success gets 0 and the login result. */
    public void channelLogin(final Activity activity, final ICallback success, ICallback logout, ICallback tapLogin) {
        logoutCallback = logout;
        tapLoginCallback = tapLogin;
        // already on a login page of this activity
        if (logining && loginDialog.isShowing() && loginDialog.getOwnerActivity() == activity) return;
        logining = true;
        instanceFloatViewManager(activity);  // binds now: the float icon shows once the login is done
        SDKConfigInfo config = DataUtils.getSdkConfigData();
        BaseDialog dialog = !config.getAccountLogin() && config.getMobileCodeLogin()
                ? new NewPhoneMessageLoginDialog(activity) : new NewLoginDialog(activity);
        dialog.setCallback((code, json) -> {
            if (code == 0) loginDone(activity);
            success.callback(code, json);
        });
        loginDialog = dialog;
        BaseDialogStack.getInstance().push(dialog, activity);
    }

    /** Exchanges the channel's (TapTap) token JSON for an SDK login: 0 + login result, else -1 + msg. */
    public void channel_union_api(final Activity activity, JSONObject data, final ICallback callback) {
        loginModel.unionLogin(data.toString(), (ret, msg, userInfo) -> {
            if (ret == 1) {
                JSONObject json = loginResult(userInfo, msg);
                loginDone(activity);
                callback.callback(0, json);
            } else {
                callback.callback(-1, msgJson(msg));
            }
        });
    }

    /** Logs in with the saved one-key session: 1 + login result; 401 when it is no longer valid. */
    public void quickLogin(final Activity activity, final ICallback callback) {
        loginModel.quickLogin((ret, msg, userInfo) -> {
            if (ret == 1) {
                SharePreUtils.putBoolean("taptap_login", false);
                JSONObject json = loginResult(userInfo, msg);
                loginDone(activity);
                callback.callback(1, json);
            } else {
                // expired or unusable: the one-key flow opens the auth page again
                SharePreUtils.putBoolean("oneKeyLogin", false);
                callback.callback(401, msgJson(msg));
            }
        });
    }

    /** The real-name page first if the server has the player unverified; then 1 with data. */
    public void checkRealName(final Activity activity, final JSONObject data, final ICallback callback) {
        final ICallback done = (code, result) -> {
            loginDone(activity);
            callback.callback(1, data);
        };
        QcHttpAsyTask.signedPost(Constant.URL_REAL_NAME, QcHttpAsyTask.params("token", LoginModel.getToken()), (ret, msg, content) -> {
            if (ret == 1 && !content.optBoolean("verified")) {
                RealNameDialog dialog = new RealNameDialog(activity);
                dialog.setCallback(done);
                dialog.show();
            } else {
                done.callback(1, data);
            }
        });
    }

    /** Keeps the game's logout callback (one-key login path). */
    public void oneKeyLoginLogout(final IQcCallback callback) {
        logoutCallback = callback == null ? null : callback::callback;
    }

    /** Ends the session: no quick login, float view away, the game is told through its logout callback. */
    public void logout(Activity activity) {
        SharePreUtils.putBoolean("oneKeyLogin", false);
        SharePreUtils.remove("lr_token");
        if (floatViewManager != null) floatViewManager.hide();
        LoginModel.userInfo = null;
        logining = false;
        if (logoutCallback != null) logoutCallback.callback(0, new JSONObject());
    }

    /** Creates (binds) the float view for this activity, once. */
    public void instanceFloatViewManager(Activity activity) {
        if (floatViewManager != null && floatHost == activity) return;
        if (floatViewManager != null) floatViewManager.release();
        floatViewManager = new FloatViewManager(activity);
        floatHost = activity;
    }

    public void setLogining(boolean isLogining) {
        logining = isLogining;
    }

    /** The game server's login response becomes the user's token; the SDK session stays in "lr_token". */
    public void onLoginRsp(Activity activity, String loginRsp) {
        SharePreUtils.putString("lr_login_rsp", loginRsp);
        if (LoginModel.userInfo != null) LoginModel.userInfo.setToken(loginRsp);
    }

    public void onDestory(Activity activity) {
        if (floatViewManager != null && floatHost == activity) {
            floatViewManager.release();
            floatViewManager = null;
            floatHost = null;
        }
        BaseDialogStack.getInstance().clear();
        DialogStack.getInstance().clear();
        CommonDialogFactory.getInstance().stopTimer();
        ProgressUtil.dismiss();
        logining = false;
    }

    /** The login pages' TapTap entry: hands over to the channel's TapTap login. */
    public void tapLogin() {
        tapLoginCallback.callback(0, new JSONObject());
    }

    /** Publishes the session (LoginModel.userInfo, saved name) and builds the game's login result. */
    public static JSONObject loginResult(UserInfo userInfo, String msg) {
        LoginModel.userInfo = userInfo;
        UserInfoUtils.saveUserNameAndIsBindPhone(userInfo.getUser_account(), userInfo.getPhone());
        JSONObject data = new JSONObject();
        try {
            data.put("appId", QcSdkInfo.getAppId());
            data.put("openId", userInfo.getOpenid());
            data.put("authCode", userInfo.getAuth_code());
            data.put("level", userInfo.getLevel());
            data.put("limit", userInfo.getLimit());
            data.put("notice", userInfo.getNotice());
            data.put("expire_in", userInfo.getExpire_in());
            data.put("msg", msg);
            data.put("u", userInfo.getU());
            if (userInfo.isIs_reg()) data.put("type", "regist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginNoticeUtils.addNoticeListInfo(userInfo, data);
        return data;
    }

    private void loginDone(Activity activity) {
        logining = false;
        instanceFloatViewManager(activity);
        floatViewManager.show();
    }

    private static JSONObject msgJson(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", msg == null ? "" : msg);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
