/*
 * Real-name form: submit checks that the name is not blank and the ID number has the 18-character
 * shape. It then sends name, ID and login token in a signed request. Success needs both ret == 1
 * and a true "verified" in content; anything else keeps the dialog open with a toast.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.PreCheck;
import com.qc.qcloginsdk.utils.ProgressUtil;
import com.qc.qcloginsdk.utils.ToastUtils;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import org.json.JSONObject;

/**
 * Real-name page: name and ID card number sent to the server; once verified the dialog closes and
 * the callback gets 1.
 */
public class RealNameDialog extends BaseDialog {
    private EditText etName, etIdCard;

    public RealNameDialog(Activity activity) {
        super(activity, 0.9f, false);
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_real_name");
    }

    @Override
    protected void findViewById() {
        etName = findViewById("et_real_name");
        etIdCard = findViewById("et_id_card");
    }

    @Override
    protected void setListener() {
        findViewById("btn_real_name_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) return;
                String name = etName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                // The pattern takes 17 digits followed by a digit or X/x: seventeen digits plus
                // "X" passes, while a 15-digit number fails. Only the shape is checked, not any
                // checksum.
                if (PreCheck.isAnyBlank(name) || !idCard.matches("^\\d{17}[\\dXx]$")) {
                    ToastUtils.show(ownerActivity, "请输入真实姓名和正确的身份证号");
                    return;
                }
                ProgressUtil.showTip(ownerActivity, "");
                QcHttpAsyTask.signedPost(Constant.URL_REAL_NAME, QcHttpAsyTask.params("token", LoginModel.getToken(),
                        "name", name, "id_card", idCard), new QcHttpAsyTask.Result() {
                    @Override
                    public void result(int ret, String msg, JSONObject content) {
                        ProgressUtil.dismiss();
                        if (ret == 1 && content.optBoolean("verified")) {
                            dismiss();
                            // The dialog is dismissed first, then mCallback gets code 1 and the
                            // whole server content.
                            mCallback.callback(1, content);
                        } else {
                            // A ret of 1 with verified false gets a fixed message, and any other
                            // ret shows the server's own message.
                            ToastUtils.show(ownerActivity, ret == 1 ? "实名认证未通过" : msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void processLogic() {
    }
}
