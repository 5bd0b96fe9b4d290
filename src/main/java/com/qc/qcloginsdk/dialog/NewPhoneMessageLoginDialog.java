/*
 * Logs in by phone number and SMS code. The get-code button checks the number, restarts a
 * 60-second countdown on the button and asks the model for a code with the purpose login. The
 * login button checks the number and code and calls loginByPhone. On success the code stores the
 * user in the static LoginModel.userInfo, builds a JSON result for the inherited callback and
 * clears the dialog stack. The account-login link pushes a NewLoginDialog and forwards its results
 * to the same callback.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.callback.ICallback;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.BroadCastUtils;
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

public class NewPhoneMessageLoginDialog extends BaseDialog {
    /**
     * Records the number when login is pressed and writes it into userInfo on success, so the
     * result carries the number that was sent.
     */
    private String mPhoneNum; //手机号

    private EditText etPhoneNum, etMessageCode;
    private Button btnGetMsgCode, btnPhoneLogin;
    private TextView tvAccountLogin;

    private final Activity mContext;

    public NewPhoneMessageLoginDialog(Activity context) {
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
        etPhoneNum = findViewById(UIManager.getID(mContext, "et_phoneNum"));
        etMessageCode = findViewById(UIManager.getID(mContext, "et_msg_code"));
        btnGetMsgCode = findViewById(UIManager.getID(mContext, "btn_get_msg_code"));
        btnPhoneLogin = findViewById(UIManager.getID(mContext, "btn_phone_login"));
        tvAccountLogin = findViewById(UIManager.getID(mContext, "tv_account_login"));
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
        // Unlike the account dialog, this one turns the layout name into an ID through UIManager
        // before calling setContentView.
        setContentView(UIManager.getLayout(mContext, "lr_phone_msg_login"));
    }

    private void initAction() {
        btnGetMsgCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early on taps that BaseUtil.isFastClick reports as too quick, so a
                // double tap cannot request two codes.
                if (BaseUtil.isFastClick()) return;
                // The number is checked before the countdown starts, so an invalid entry neither
                // locks the button nor sends a request.
                if (!PreCheck.isPhoneNum(etPhoneNum.getText().toString().trim())) {
                    ToastUtils.show(mContext, "请输入正确的手机号码");
                    return;
                }

                //每次倒计时后 再设置回原来的按钮和倒计时
                CommonDialogFactory.getInstance().stopTimer();
                // stopTimer first cancels any countdown still running on the CommonDialogFactory
                // instance, and then a new one of 60 * 1000L = 60000 ms starts; it starts before
                // the server answers and stays running if the request fails.
                CommonDialogFactory.getInstance().setCodeCountDown(mContext, btnGetMsgCode, 60 * 1000L);

                //请求服务器 获取验证码
                doNextStep();
            }
        });

        btnPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                // The number is checked again because it may have been edited after the code was
                // requested.
                if (!PreCheck.isPhoneNum(etPhoneNum.getText().toString().trim())) {
                    ToastUtils.show(mContext, "请输入正确的手机号码");
                    return;
                }
                // Only an empty code is rejected here; its format is left to the server.
                if (TextUtils.isEmpty(etMessageCode.getText().toString().trim())) {
                    ToastUtils.show(mContext, "请输入验证码");
                    return;
                }

                ProgressUtil.showTip(mContext, "");
                mPhoneNum = etPhoneNum.getText().toString().trim();
                loginModel.loginByPhone(etPhoneNum.getText().toString().trim(),
                        etMessageCode.getText().toString().trim(),
                        new LoginModel.LoginCallBack() {
                            @Override
                            public void result(int ret, String msg, UserInfo userInfo) {
                                ProgressUtil.dismiss();
                                // As in the account dialog, the model's success code 1 becomes 0
                                // for the caller, and nothing happens on success when no callback
                                // is set.
                                if (ret == 1) {
                                    if (mCallback != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            // The typed number is written into userInfo before
                                            // userInfo is published and saved.
                                            userInfo.setPhone(mPhoneNum);
                                            LoginModel.userInfo = userInfo;
                                            jsonObject.put("appId", QcSdkInfo.getAppId());
                                            jsonObject.put("openId", userInfo.getOpenid());
                                            jsonObject.put("authCode", userInfo.getAuth_code());
                                            jsonObject.put("level", userInfo.getLevel());
                                            jsonObject.put("limit", userInfo.getLimit());
                                            jsonObject.put("notice", userInfo.getNotice());
                                            jsonObject.put("expire_in", userInfo.getExpire_in());
                                            jsonObject.put("msg", msg);
                                            jsonObject.put("u", userInfo.getU());

                                            if (userInfo.isIs_reg()) jsonObject.put("type", "regist");
                                            // Both this call and the notice list sit inside the
                                            // try, so a JSONException from an earlier put skips
                                            // saving the user name and phone.
                                            UserInfoUtils.saveUserNameAndIsBindPhone(userInfo.getUser_account(), userInfo.getPhone());
                                            LoginNoticeUtils.addNoticeListInfo(userInfo, jsonObject);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // Stores false under the taptap_login preference on every
                                        // successful phone login.
                                        SharePreUtils.putBoolean("taptap_login", false);

                                        mCallback.callback(0, jsonObject);

                                        // Removes this dialog and any others pushed on
                                        // BaseDialogStack once the caller has the result.
                                        BaseDialogStack.getInstance().clear();
                                    }
                                } else {
                                    // On failure the server message goes to LoginNoticeUtils and
                                    // the form stays open.
                                    LoginNoticeUtils.setLoginInterceptMsg(mContext,msg);
                                }
                            }
                        });
            }
        });

        tvAccountLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account form on top of this one; its results come back through the
                // callback below.
                NewLoginDialog dialog = new NewLoginDialog(mContext);
                dialog.setCallback(new ICallback() {
                    @Override
                    public void callback(int ret, JSONObject jsonObject) {
                        // Code 123 from the account dialog is not forwarded: a showRegistDialog
                        // broadcast is sent with the value 3 and the caller's callback is not
                        // called.
                        if (ret == 123) {
                            BroadCastUtils.sendBroadCast(mContext, "showRegistDialog", 3);
                        } else {
                            mCallback.callback(ret, jsonObject);
                            LoginNoticeUtils.showLoginNotice(mContext, jsonObject);
                        }
                    }
                });
                BaseDialogStack.getInstance().push(dialog, mContext);
            }
        });
    }

    private void doNextStep() {
        // The progress tip is dismissed in the callback whatever the result.
        ProgressUtil.showTip(mContext, "");
        // The trimmed number is read again at request time, and login is the purpose string sent
        // with it.
        loginModel.getCode(etPhoneNum.getText().toString().trim(), "login", new LoginModel.GetCodeCallBack() {
            @Override
            public void result(int ret, String msg) {
                // Only a failure produces a message; on success the countdown simply keeps
                // running.
                if (ret != 1) { // 获取验证码失败
                    LoginNoticeUtils.setLoginInterceptMsg(mContext,msg);
                }
                ProgressUtil.dismiss();
            }
        });
    }

}
