/*
 * Dialog that binds a phone number to the logged-in account in two steps: the user requests a
 * verification code for the entered number, then submits the number and the code together. Both
 * buttons first ignore rapid repeat taps and check the number's format with PreCheck, and binding
 * also requires a non-empty code. Requests go through loginModel, whose callbacks report
 * resultCode 1 for success. After a successful bind, the shared LoginModel.userInfo and the saved
 * account/phone pair are updated before the dialog closes. On failure the server's message is
 * shown and the dialog stays open.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.PreCheck;
import com.qc.qcloginsdk.utils.ProgressUtil;
import com.qc.qcloginsdk.utils.ToastUtils;
import com.qc.qcloginsdk.utils.UserInfoUtils;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.login.UserInfo;
import com.qc.qcsmallsdk.small.SmallManager;

/**
 * @description 绑定手机号
 */
public class BindPhoneDialog extends BaseDialog {
    private EditText etBindPhone, etMsgCode;
    private ImageView ivBack, ivQuestion;
    private Activity activity;

    private Button btnGetMsgCode, btnBindPhone;

    public BindPhoneDialog(Activity activity) {
        super(activity, 0.9f);
        this.activity = activity;
    }

    @Override
    protected void findViewById() {
        ivBack = findViewById("iv_common_back");
        ivQuestion = findViewById("iv_question");
        etBindPhone = findViewById("et_bind_phone");
        etMsgCode = findViewById("et_msg_code");
        btnBindPhone = findViewById("btn_bind_phone");
        btnGetMsgCode = findViewById("btn_get_msg_code");
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that BaseUtil.isFastClick flags as too quick are dropped, both here and in
                // the two buttons below.
                if (BaseUtil.isFastClick()) {
                    return;
                }
                BaseUtil.startQQ(activity, SmallManager.getInstance().getCustomerService());
            }
        });

        //获取验证码
        btnGetMsgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                //校验手机号格式
                if (!PreCheck.isPhoneNum(etBindPhone.getText().toString().trim())) {
                    ToastUtils.show(activity, "请输入正确的手机号码");
                    return;
                }

                // Any earlier countdown is stopped before a new 60 s one (60 * 1000L = 60000 ms)
                // starts on the button. The countdown starts before the request is sent, so it
                // runs even when sending the code fails.
                CommonDialogFactory.getInstance().stopTimer();
                CommonDialogFactory.getInstance().setCodeCountDown(activity, btnGetMsgCode, 60 * 1000L);

                // The progress tip is dismissed inside the callback whatever the result, so it
                // stays up until loginModel answers.
                ProgressUtil.showTip(activity, "");
                loginModel.getCode(etBindPhone.getText().toString().trim(), "bind", new LoginModel.GetCodeCallBack() {
                    @Override
                    public void result(int resultCode, String resultMsg) {
                        // Only resultCode 1 counts as success; any other code shows the server's
                        // message to the user.
                        if (resultCode != 1) {
                            ToastUtils.show(activity, resultMsg);
                        }
                        ProgressUtil.dismiss();
                    }
                });
            }
        });

        //绑定手机
        btnBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                //校验手机号格式
                if (!PreCheck.isPhoneNum(etBindPhone.getText().toString().trim())) {
                    ToastUtils.show(activity, "请输入正确的手机号码");
                    return;
                }

                // Only emptiness is checked here, and the code is sent untrimmed, unlike the phone
                // number.
                if (TextUtils.isEmpty(etMsgCode.getText().toString())) {
                    ToastUtils.show(activity, "请输入正确的验证码");
                    return;
                }

                // Unlike the code request, no progress tip is shown while binding.
                loginModel.bindPhone(etBindPhone.getText().toString().trim(), etMsgCode.getText().toString(), new LoginModel.BindPhoneCallback() {
                    @Override
                    public void result(int resultCode, String resultMsg, UserInfo userInfo) {
                        // On failure the dialog stays open with both fields filled in, so the user
                        // can correct them and retry.
                        if (resultCode == 1) {
                            ToastUtils.show(activity, "绑定成功");
                            // The shared user info and the saved bind flag are updated here so later
                            // views, such as the float menu, treat the account as bound.
                            LoginModel.userInfo.setPhone(etBindPhone.getText().toString().trim());
                            UserInfoUtils.saveUserNameAndIsBindPhone(LoginModel.userInfo.getUser_account(), LoginModel.userInfo.getPhone());
                            dismiss();
                        } else {
                            ToastUtils.show(activity, resultMsg);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void loadLayout() {
        // The layout is loaded by name, and the names looked up in findViewById must exist in it.
        setContentView("lr_bind_phone");
    }
}
