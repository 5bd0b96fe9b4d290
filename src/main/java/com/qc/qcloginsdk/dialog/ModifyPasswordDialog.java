/*
 * Dialog for changing a passport password, either by phone number plus SMS verification code
 * (PHONE) or by account plus old password (ACCOUNT). showDialog stores the mode and the prefilled
 * user name before calling show(), and processLogic reads both to choose which icon and input row
 * are visible. The code button asks loginModel (inherited from BaseDialog) for a "reset" code and
 * starts a 60-second countdown. The submit button validates the fields in a fixed order and then
 * calls loginModel.resetPwd. On success the dialog closes, logs out through INAPI and reports back
 * through the IQcCallback, so setCallback must be called before a reset can succeed.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.INAPI;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.EditTextUtils;
import com.qc.qcloginsdk.utils.PreCheck;
import com.qc.qcloginsdk.utils.ProgressUtil;
import com.qc.qcloginsdk.utils.ToastUtils;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.res.UIManager;

/**
 * 通行证-修改密码
 */
public class ModifyPasswordDialog extends BaseDialog {

    private ImageView ivAccount, ivPhone, ivBack;

    private RelativeLayout rlPhoneMsgCode, rlAccountOldPsw;

    private EditText etAccount, etMsgCode, etOldPsw, etNewPsw, etAgainPsw;

    private Button btnGetMsgCode, btnSubmitPsw;

    private CheckBox chxOldPsw, chxNewPsw, chxAgainPsw;


    private Activity activity;

    private IQcCallback callback;

    //按手机号（验证码）或账号（旧密码）修改密码
    public static final int PHONE = 1;
    /**
     * mType keeps its default of 0 until showDialog runs, which matches neither constant; with 0
     * the layout stays as inflated and submit still demands a verification code.
     */
    public static final int ACCOUNT = 2;

    private int mType;
    private String userName;

    public ModifyPasswordDialog(Activity activity) {
        super(activity, 0.9f);
        this.activity = activity;

    }

    @Override
    protected void loadLayout() {
        setContentView("lr_modify_password");
    }

    @Override
    protected void findViewById() {
        ivAccount = findViewById("iv_account");
        ivPhone = findViewById("iv_phone");
        rlPhoneMsgCode = findViewById("rl_phone_msg_code");
        rlAccountOldPsw = findViewById("rl_account_old_psw");

        etAccount = findViewById("et_username");
        etOldPsw = findViewById("et_old_password");
        etNewPsw = findViewById("et_new_password");
        etAgainPsw = findViewById("et_password");
        etMsgCode = findViewById("et_msg_code");

        btnGetMsgCode = findViewById("btn_get_msg_code");

        btnSubmitPsw = findViewById("btn_summit_psw");
        ivBack = findViewById("iv_common_back");
        chxOldPsw = findViewById("chx_old_hide_psw");
        chxNewPsw = findViewById("chx_new_hide_psw");
        chxAgainPsw = findViewById("chx_hide_psw");
    }

    @Override
    protected void processLogic() {

        // Only PHONE changes visibility here; any other type keeps the layout's own visibility of
        // the icons and the two input rows.
        if (mType == PHONE) {
            ivPhone.setVisibility(View.VISIBLE);
            ivAccount.setVisibility(View.GONE);
            rlPhoneMsgCode.setVisibility(View.VISIBLE);
            rlAccountOldPsw.setVisibility(View.GONE);
            etAccount.setHint("请输入手机号");
        }
        //填充用户名
        etAccount.setText(userName);

        EditTextUtils.setEditTextOnTextChanged(activity, etNewPsw);
        EditTextUtils.setEditTextOnTextChanged(activity, etAgainPsw);
        EditTextUtils.setEditTextOnTextChanged(activity, etOldPsw);

    }

    @Override
    protected void setListener() {

        setPasswordHide(chxOldPsw, etOldPsw);
        setPasswordHide(chxNewPsw, etNewPsw);
        setPasswordHide(chxAgainPsw, etAgainPsw);

        btnGetMsgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that BaseUtil.isFastClick reports as too quick, so one burst of taps
                // sends a single code request.
                if (BaseUtil.isFastClick()){
                    return;
                }

                // Only PHONE mode checks the phone format; in any other mode the trimmed account
                // text is sent as-is.
                if (mType == PHONE && !PreCheck.isPhoneNum(etAccount.getText().toString().trim())) {
                    ToastUtils.show(activity, "请输入正确的手机号码");
                } else {
                    // Any running countdown is stopped before a new one starts on the same button,
                    // so two timers never drive it at once; the countdown starts before the
                    // request returns and keeps running even if it fails.
                    CommonDialogFactory.getInstance().stopTimer();
                    //设置时间为1分钟开始倒计时
                    CommonDialogFactory.getInstance().setCodeCountDown(activity, btnGetMsgCode, 60000L);
                    // The progress tip is dismissed in the callback for both success and failure;
                    // only a non-1 code shows the returned message.
                    ProgressUtil.showTip(activity, "");
                    loginModel.getCode(etAccount.getText().toString().trim(), "reset", new LoginModel.GetCodeCallBack() {
                        @Override
                        public void result(int code, String msg) {

                            if (code != 1) {
                                ToastUtils.show(activity, msg);
                            }
                            ProgressUtil.dismiss();
                        }
                    });
                }
            }
        });

        btnSubmitPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()){
                    return;
                }

                // The checks run in order and only the first failure is shown. The new password
                // must be 6 to 16 characters: the minimum is measured after trim and the maximum
                // before, so "  abcd  " fails the minimum (4 after trim).
                if (TextUtils.isEmpty(etNewPsw.getText().toString())) {
                    ToastUtils.show(activity, "请输入新密码");
                } else if (etNewPsw.getText().toString().trim().length() < 6) {
                    ToastUtils.show(activity, "密码长度至少6位");
                } else if (etNewPsw.getText().toString().length() > 16) {
                    ToastUtils.show(activity, "密码长度不能超过16位");
                } else if (!PreCheck.checkPwdChars(etNewPsw.getText().toString())) {
                    ToastUtils.show(activity, "密码不能包含特殊字符");
                } else if (!PreCheck.checkPwd(etNewPsw.getText().toString())) {
                    ToastUtils.show(activity, "密码至少包含数字、字母及标点符号中的2种");
                } else if (PreCheck.isAnyBlank(etAgainPsw.getText().toString())) {
                    ToastUtils.show(activity, "请再次输入新密码");
                } else if (!etNewPsw.getText().toString().equals(etAgainPsw.getText().toString())) {
                    ToastUtils.show(activity, "两次输入的密码不同");
                } else if (TextUtils.isEmpty(etAccount.getText().toString())) {
                    ToastUtils.show(activity, "账号不能为空");
                }else if (mType == PHONE && !PreCheck.isPhoneNum(etAccount.getText().toString().trim())) {
                    ToastUtils.show(activity, "请输入正确的手机号码");
                }else if (mType == ACCOUNT && TextUtils.isEmpty(etOldPsw.getText().toString())) {
                    ToastUtils.show(activity, "请填写旧密码");
                }else if (mType != ACCOUNT && TextUtils.isEmpty(etMsgCode.getText().toString())) {
                    ToastUtils.show(activity, "请填写验证码");
                } else {
                    //设置密码
                    loginModel.resetPwd(etAccount.getText().toString(), etMsgCode.getText().toString(),
                            etOldPsw.getText().toString(), etNewPsw.getText().toString(), new LoginModel.ResetPwdCallback() {
                        @Override
                        public void result(int code, String msg, String data) {
                            // Only code 1 counts as success. The dialog closes, logout runs, the
                            // "isFirstSetPsw" flag is set to true and the caller is told with (0,
                            // null); any other code only shows the returned message and leaves the
                            // dialog open.
                            if (code == 1) {
                                ToastUtils.show(activity, "修改成功，请重新登录");
                                dismiss();
                                //修改成功后退出登录
                                INAPI.getInstance().logout(activity);
                                SharePreUtils.putBoolean("isFirstSetPsw", true);
                                callback.callback(0, null);
                            } else {
                                ToastUtils.show(activity, msg);
                            }
                        }
                    });
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Masks the field at setup and toggles it with the checkbox: checked shows plain text with the
     * "ic_psw_enable" background, unchecked masks it again with "ic_psw_disable".
     */
    private void setPasswordHide(CheckBox checkBox, EditText editText) {
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBox.setBackgroundResource(UIManager.getDrawable(activity, "ic_psw_enable"));
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    checkBox.setBackgroundResource(UIManager.getDrawable(activity, "ic_psw_disable"));
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * Sets the mode (PHONE or ACCOUNT) and the user name to prefill before show(), since
     * processLogic reads both.
     */
    public void showDialog(int type, String username) {
        mType = type;
        userName = username;
        show();
    }

    /**
     * Receives (0, null) after a successful reset; it is invoked without a null check, so it has
     * to be set beforehand.
     */
    public void setCallback(IQcCallback callback) {
        this.callback = callback;
    }


}
