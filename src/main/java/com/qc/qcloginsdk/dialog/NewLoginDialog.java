/*
 * Shows the account-and-password login form and connects it to the login model. findViewById binds
 * the fields and the title bar, and processLogic attaches the login action, so initAction expects
 * loginBtn to be bound already. On a successful login the code fills the static
 * LoginModel.userInfo, builds a JSON result for the inherited callback and clears the dialog
 * stack. The register and phone-login links push another dialog onto BaseDialogStack and pass that
 * dialog's result to the same callback.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.callback.ICallback;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.EditTextUtils;
import com.qc.qcloginsdk.utils.LoginNoticeUtils;
import com.qc.qcloginsdk.utils.PreCheck;
import com.qc.qcloginsdk.utils.ProgressUtil;
import com.qc.qcloginsdk.utils.ToastUtils;
import com.qc.qcloginsdk.utils.UserInfoUtils;
import com.qc.qcsmallsdk.QcSdkInfo;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.login.UserInfo;
import com.qc.qcsmallsdk.res.UIManager;

import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginDialog extends BaseDialog {
    private EditText etUsername, etPassword;
    private Button loginBtn;
    private TextView tvForgetPsw, tvPhoneLogin, tvRegistAccount;
    private CheckBox chxHidePsw;

    /**
     * Kept as an Activity because the sub-dialogs, toasts, progress tips, keyboard hiding and
     * UIManager lookups all take it.
     */
    private final Activity mContext;

    public NewLoginDialog(Activity context) {
        super(context, 0.9f);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        initView();
        View viewTitle = findViewById(UIManager.getID(mContext, "common_top_title"));
        CommonViewUtil.setCommonTitle(mContext, viewTitle, this);
    }

    private void initView() {
        // IDs are resolved by name at run time, so each name must match a view in the
        // lr_account_login layout; the listener setup below assumes every lookup found its view.
        etUsername = findViewById(UIManager.getID(mContext, "et_account"));
        etPassword = findViewById(UIManager.getID(mContext, "et_password"));
        loginBtn = findViewById(UIManager.getID(mContext, "btn_account_login"));
        chxHidePsw = findViewById(UIManager.getID(mContext, "chx_hide_psw"));
        tvForgetPsw = findViewById(UIManager.getID(mContext, "tv_forget_password"));
        tvPhoneLogin = findViewById(UIManager.getID(mContext, "tv_phone_login"));
        tvRegistAccount = findViewById(UIManager.getID(mContext, "tv_regist_account"));

        // Starts masked, which matches the unchecked state of chxHidePsw handled below.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        EditTextUtils.setEditTextOnTextChanged(mContext, etPassword);
        // Paint.setFlags replaces every flag with underline alone, which drops anti-aliasing, so
        // the next line turns it back on.
        tvRegistAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvRegistAccount.getPaint().setAntiAlias(true);
        tvRegistAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early on taps that BaseUtil.isFastClick reports as too quick, so a
                // double tap cannot push two register dialogs.
                if (BaseUtil.isFastClick()) return;
                PhoneRegisterDialog dialog = new PhoneRegisterDialog(mContext);
                // Results from the register dialog go straight to this dialog's callback first,
                // and then the login notice is shown from the same JSON.
                dialog.setCallback(new ICallback() {
                    @Override
                    public void callback(int ret, JSONObject jsonObject) {
                        mCallback.callback(ret, jsonObject);
                        LoginNoticeUtils.showLoginNotice(mContext, jsonObject);
                    }
                });
                // The dialog is pushed on BaseDialogStack, so a later successful login can remove
                // it together with this one through clear().
                BaseDialogStack.getInstance().push(dialog, mContext);
            }
        });

        tvForgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link does not start a reset flow; it only shows a toast telling the user to
                // log in by SMS and change the password in the user center.
                ToastUtils.show(mContext, "请使用手机短信登录后，去用户中心修改密码");
            }
        });

        tvPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same forwarding as the register link, but this link has no fast-click
                // check.
                NewPhoneMessageLoginDialog dialog = new NewPhoneMessageLoginDialog(mContext);
                dialog.setCallback(new ICallback() {
                    @Override
                    public void callback(int ret, JSONObject jsonObject) {
                        mCallback.callback(ret, jsonObject);
                        LoginNoticeUtils.showLoginNotice(mContext, jsonObject);
                    }
                });
                BaseDialogStack.getInstance().push(dialog, mContext);
            }
        });

        //psw 可见性
        chxHidePsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the password is shown: HideReturnsTransformationMethod displays
                // plain text and PasswordTransformationMethod masks it, and the background icon
                // follows the same state.
                if (isChecked) {
                    chxHidePsw.setBackgroundResource(UIManager.getDrawable(mContext, "ic_psw_enable"));
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    chxHidePsw.setBackgroundResource(UIManager.getDrawable(mContext, "ic_psw_disable"));
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        initAction();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadLayout() {
        setContentView("lr_account_login");
    }

    private void initAction() {
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                // The keyboard is hidden before any toast or progress tip appears over the form.
                hideSoftInput(mContext, loginBtn); //隐藏软键盘
                final String username = etUsername.getText().toString().trim();
                // Both values are trimmed, so surrounding spaces are neither validated nor sent,
                // and a password of only spaces becomes an empty string before the blank check.
                final String password = etPassword.getText().toString().trim();

                // The username is checked first, so when both fields are empty only the account
                // prompt appears.
                if (PreCheck.isAnyBlank(username)) {
                    ToastUtils.show(mContext, "请输入账号");
                    return;
                }
                if (PreCheck.isAnyBlank(password)) {
                    ToastUtils.show(mContext, "请输入密码");
                    return;
                }

                // The progress tip stays up until the login callback dismisses it, on success and
                // on failure alike.
                ProgressUtil.showTip(mContext, "");
                loginModel.loginByAccount(username, password, new LoginModel.LoginCallBack() {
                    @Override
                    public void result(int ret, String msg, UserInfo userInfo) {
                        ProgressUtil.dismiss();
                        // The model reports success as ret 1, while the caller is told with ret 0.
                        if (ret == 1) {
                            // With no callback set, a successful login does nothing more: no JSON
                            // is built, no user name is saved and the dialog stack stays as it is.
                            if (mCallback != null) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // The typed username is written into userInfo, so
                                    // LoginModel.userInfo and the saved user name both carry what
                                    // the user entered.
                                    userInfo.setUser_account(username);
                                    // Publishes the user to the static LoginModel.userInfo before
                                    // the caller is notified.
                                    LoginModel.userInfo = userInfo;
                                    // If any put throws, the catch only prints the trace and the
                                    // caller still receives whatever keys were added before it.
                                    jsonObject.put("appId", QcSdkInfo.getAppId());
                                    jsonObject.put("openId", userInfo.getOpenid());
                                    jsonObject.put("authCode", userInfo.getAuth_code());
                                    jsonObject.put("level", userInfo.getLevel());
                                    jsonObject.put("limit", userInfo.getLimit());
                                    jsonObject.put("notice", userInfo.getNotice());
                                    jsonObject.put("expire_in", userInfo.getExpire_in());
                                    jsonObject.put("msg", msg);
                                    jsonObject.put("u", userInfo.getU());
                                    // 通知窗口
                                    LoginNoticeUtils.addNoticeListInfo(userInfo, jsonObject);

                                    // type is present only for newly registered accounts, so
                                    // callers treat a missing key as an ordinary login.
                                    if (userInfo.isIs_reg()) jsonObject.put("type", "regist");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Stores false under the taptap_login preference on every
                                // successful account login.
                                SharePreUtils.putBoolean("taptap_login", false);
                                Log.e("tag", "登录成功");
                                UserInfoUtils.saveUserNameAndIsBindPhone(userInfo.getUser_account(), userInfo.getPhone());
                                // Reported with 0, after which BaseDialogStack.clear removes this
                                // dialog and any dialogs pushed on the stack.
                                mCallback.callback(0, jsonObject);

                                BaseDialogStack.getInstance().clear();
                            }
                        } else {
                            // On failure the server message goes to LoginNoticeUtils and the form
                            // stays open for another attempt.
                            LoginNoticeUtils.setLoginInterceptMsg(mContext, msg);
                        }
                    }
                });
            }
        });

    }

    /**
     * 隐藏小键盘
     *
     * @param activity
     * @param view
     */
    public static void hideSoftInput(Activity activity, View view) {
        // getSystemService may return null, hence the check; flags 0 hides the keyboard even if it
        // was opened explicitly.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
