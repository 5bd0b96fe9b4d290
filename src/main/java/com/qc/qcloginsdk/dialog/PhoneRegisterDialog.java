/*
 * Phone registration form. Getting a code checks the number, starts a 60-second countdown on the
 * button and asks loginModel for a "register" code. Registering validates every field in a fixed
 * order, shows a progress tip, and on success clears the TapTap flag, passes the login result to
 * mCallback and clears BaseDialogStack. Server failures go to LoginNoticeUtils rather than to a
 * toast.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.INAPI;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.LoginNoticeUtils;
import com.qc.qcloginsdk.utils.PreCheck;
import com.qc.qcloginsdk.utils.ProgressUtil;
import com.qc.qcloginsdk.utils.ToastUtils;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.login.UserInfo;

/**
 * Registers a new account with a phone number, its SMS code and a password, then logs in with it
 * (mCallback gets 0 and the login result with "type":"regist") and closes the login pages.
 */
public class PhoneRegisterDialog extends BaseDialog {
    private EditText etPhone, etCode, etPassword;
    private Button btnGetCode;

    public PhoneRegisterDialog(Activity activity) {
        super(activity, 0.9f);
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_phone_register");
    }

    @Override
    protected void findViewById() {
        etPhone = findViewById("et_phoneNum");
        etCode = findViewById("et_msg_code");
        etPassword = findViewById("et_password");
        btnGetCode = findViewById("btn_get_msg_code");
        CommonViewUtil.setCommonTitle(ownerActivity, findViewById("common_top_title"), this);
    }

    @Override
    protected void setListener() {
        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                String phone = etPhone.getText().toString().trim();
                if (!PreCheck.isPhoneNum(phone)) {
                    ToastUtils.show(ownerActivity, "请输入正确的手机号码");
                    return;
                }
                // The countdown starts before the request returns, so even a failed request locks
                // the button for 60 * 1000 = 60000 ms.
                CommonDialogFactory.getInstance().setCodeCountDown(ownerActivity, btnGetCode, 60 * 1000L);
                loginModel.getCode(phone, "register", new LoginModel.GetCodeCallBack() {
                    @Override
                    public void result(int ret, String msg) {
                        // Only failures are handled, by passing the server's message to
                        // LoginNoticeUtils; success needs no action here.
                        if (ret != 1) LoginNoticeUtils.setLoginInterceptMsg(ownerActivity, msg);
                    }
                });
            }
        });
        findViewById("btn_register").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                String phone = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                // The password is not trimmed, so leading or trailing spaces count toward its
                // length and then fail checkPwdChars, whose pattern admits no space.
                String pwd = etPassword.getText().toString();
                // The first failing rule wins. "abc12" (5 chars) stops at the length rule.
                // "abcdefg" passes length and characters, but has only letters, so checkPwd counts
                // 1 kind and the last message shows. "abc123" counts 2 kinds and passes.
                String error = !PreCheck.isPhoneNum(phone) ? "请输入正确的手机号码"
                        : PreCheck.isAnyBlank(code) ? "请输入验证码"
                        : pwd.length() < 6 || pwd.length() > 16 ? "密码长度为6-16位"
                        : !PreCheck.checkPwdChars(pwd) ? "密码不能包含特殊字符"
                        : !PreCheck.checkPwd(pwd) ? "密码至少包含数字、字母及标点符号中的2种" : null;
                if (error != null) {
                    ToastUtils.show(ownerActivity, error);
                    return;
                }
                ProgressUtil.showTip(ownerActivity, "");
                loginModel.register(phone, code, pwd, new LoginModel.LoginCallBack() {
                    @Override
                    public void result(int ret, String msg, UserInfo userInfo) {
                        ProgressUtil.dismiss();
                        if (ret != 1) {
                            LoginNoticeUtils.setLoginInterceptMsg(ownerActivity, msg);
                            return;
                        }
                        // The flag is written before mCallback runs, so anything reading it from
                        // the callback already sees false.
                        SharePreUtils.putBoolean("taptap_login", false);
                        mCallback.callback(0, INAPI.loginResult(userInfo, msg));
                        // The login dialog stack is cleared only after mCallback has received the
                        // result.
                        BaseDialogStack.getInstance().clear();
                    }
                });
            }
        });
    }

    @Override
    protected void processLogic() {
    }
}
