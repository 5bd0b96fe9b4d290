/*
 * Wraps the account server calls: each public method builds its parameters and posts them signed
 * through QcHttpAsyTask, and the answer comes back on a callback with the server's ret and msg.
 * Account, phone, register, one-key, quick and union login all go through the private login
 * method. On ret 1 it parses the content into a UserInfo, keeps it in the static userInfo and
 * saves the token. quickLogin and bindPhone read that saved token back through getToken, so they
 * depend on an earlier successful login.
 */
package com.qc.qcsmallsdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcsmallsdk.QcSdkInfo;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;
import com.qc.qcsmallsdk.utils.SysTools;

import java.util.Map;

import org.json.JSONObject;

/**
 * SDK account calls against the server. Every answer carries the server's ret (1 = success) and
 * msg. A successful login keeps the user in {@link #userInfo} and the session in the preferences
 * "lr_token" and "lr_userAccount".
 */
public class LoginModel {
    /**
     * Replaced on every successful login call, while a failed login leaves the previous user in
     * place; bindPhone does not update it even though it returns a new UserInfo.
     */
    public static UserInfo userInfo;

    public interface LoginCallBack {
        void result(int code, String msg, UserInfo data);
    }

    public interface GetCodeCallBack {
        void result(int code, String msg);
    }

    public interface BindPhoneCallback {
        void result(int code, String msg, UserInfo data);
    }

    public interface ResetPwdCallback {
        void result(int code, String msg, String data);
    }

    /** Session token of the SDK login ("" when none). */
    public static String getToken() {
        // Reads the preference that login saves; PayModel also sends this value with each payment.
        return SharePreUtils.getString("lr_token");
    }

    public void loginByAccount(String account, String pwd, LoginCallBack callBack) {
        login(Constant.URL_LOGIN_ACCOUNT, QcHttpAsyTask.params("account", account, "password", pwd), callBack);
    }

    public void loginByPhone(String phone, String code, LoginCallBack callBack) {
        login(Constant.URL_LOGIN_PHONE, QcHttpAsyTask.params("phone", phone, "code", code), callBack);
    }

    public void register(String phone, String code, String pwd, LoginCallBack callBack) {
        login(Constant.URL_REGISTER, QcHttpAsyTask.params("phone", phone, "code", code, "password", pwd), callBack);
    }

    /**
     * activity is not used; token here is the one-key token passed in, not the saved session
     * token.
     */
    public void oneKeyLoginByPhone(Activity activity, String token, String phone, LoginCallBack callBack) {
        login(Constant.URL_LOGIN_ONEKEY, QcHttpAsyTask.params("phone", phone, "token", token), callBack);
    }

    /** Logs in again with the kept session; 401 when the server no longer knows it. */
    public void quickLogin(LoginCallBack callBack) {
        login(Constant.URL_LOGIN_QUICK, QcHttpAsyTask.params("token", getToken()), callBack);
    }

    /** json: the channel's login data (e.g. TapTap access_token, mac_key, unionid). */
    public void unionLogin(String json, LoginCallBack callBack) {
        // The channel name comes from manifest meta-data through QcSdkInfo's context, so
        // QcSdkInfo.init must have run before this call.
        String channel = SysTools.getMetaData(QcSdkInfo.getContext(), "CHANNEL_NAME");
        login(Constant.URL_LOGIN_UNION, QcHttpAsyTask.params("channel", channel, "data", json), callBack);
    }

    /** purpose: "login", "register", "bind" or "reset". */
    public void getCode(String phone, String purpose, final GetCodeCallBack callBack) {
        QcHttpAsyTask.signedPost(Constant.URL_GET_CODE, QcHttpAsyTask.params("phone", phone, "purpose", purpose), new QcHttpAsyTask.Result() {
            @Override
            public void result(int ret, String msg, JSONObject content) {
                // The content is dropped; only ret and msg reach the caller.
                callBack.result(ret, msg);
            }
        });
    }

    public void bindPhone(String phone, String code, final BindPhoneCallback callBack) {
        QcHttpAsyTask.signedPost(Constant.URL_BIND_PHONE, QcHttpAsyTask.params("token", getToken(), "phone", phone, "code", code), new QcHttpAsyTask.Result() {
            @Override
            public void result(int ret, String msg, JSONObject content) {
                // On success the content is parsed into a UserInfo, but neither userInfo nor the
                // saved token changes; on any other ret the caller gets null.
                callBack.result(ret, msg, ret == 1 ? new UserInfo(content) : null);
            }
        });
    }

    /** code checks against the account's phone; without a code oldPwd must match. Answers the new token. */
    public void resetPwd(String account, String code, String oldPwd, String newPwd, final ResetPwdCallback callBack) {
        Map<String, Object> params = QcHttpAsyTask.params("account", account, "code", code, "old_pwd", oldPwd, "new_pwd", newPwd);
        QcHttpAsyTask.signedPost(Constant.URL_RESET_PWD, params, new QcHttpAsyTask.Result() {
            @Override
            public void result(int ret, String msg, JSONObject content) {
                // The token is read even on failure, where optString gives an empty string if the
                // key is absent; it is passed on but not saved to lr_token here.
                callBack.result(ret, msg, content.optString("token"));
            }
        });
    }

    private void login(String url, Map<String, Object> params, final LoginCallBack callBack) {
        QcHttpAsyTask.signedPost(url, params, new QcHttpAsyTask.Result() {
            @Override
            public void result(int ret, String msg, JSONObject content) {
                UserInfo user = null;
                if (ret == 1) {
                    user = new UserInfo(content);
                    userInfo = user;
                    // The token is saved even when it is empty, overwriting an older session,
                    // while the account is kept only when non-empty, so a login answer that omits
                    // it keeps the last account.
                    SharePreUtils.putString("lr_token", user.getToken());
                    if (!TextUtils.isEmpty(user.getUser_account())) SharePreUtils.putString("lr_userAccount", user.getUser_account());
                }
                callBack.result(ret, msg, user);
            }
        });
    }
}
