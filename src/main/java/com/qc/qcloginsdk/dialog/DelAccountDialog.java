/*
 * Confirmation dialog for account deletion: cancel only closes it, while confirm sends a signed
 * request with the current login token. On success it closes, logs out through INAPI and then
 * notifies the optional callback. A progress tip covers the wait and is dismissed before ret is
 * checked, so it also goes away on failure.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.view.View;

import com.qc.qcloginsdk.INAPI;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.ProgressUtil;
import com.qc.qcloginsdk.utils.ToastUtils;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;

import org.json.JSONObject;

/**
 * Asks to confirm deleting the account; on confirmation the server deletes it and the player is
 * logged out, then the callback gets 0.
 */
public class DelAccountDialog extends BaseDialog {
    /**
     * Optional; when null, the final notification is skipped.
     */
    private IQcCallback callback;

    public DelAccountDialog(Activity activity) {
        super(activity, 0.85f);
    }

    public void setCallback(IQcCallback iQcCallback) {
        callback = iQcCallback;
    }

    @Override
    protected void loadLayout() {
        setContentView("lr_del_account");
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
        closeOn("btn_del_cancel", null);
        findViewById("btn_del_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the last accepted one are dropped, which keeps a double
                // tap from sending two delete requests.
                if (BaseUtil.isFastClick()) return;
                ProgressUtil.showTip(ownerActivity, "");
                QcHttpAsyTask.signedPost(Constant.URL_DEL_ACCOUNT, QcHttpAsyTask.params("token", LoginModel.getToken()), new QcHttpAsyTask.Result() {
                    @Override
                    public void result(int ret, String msg, JSONObject content) {
                        ProgressUtil.dismiss();
                        if (ret != 1) {
                            ToastUtils.show(ownerActivity, msg);
                            return;
                        }
                        // The dialog is dismissed and the player logged out before the callback
                        // runs, so the caller is notified only after logout has been started.
                        ToastUtils.show(ownerActivity, "账号已注销");
                        dismiss();
                        INAPI.getInstance().logout(ownerActivity);
                        if (callback != null) callback.callback(0, null);
                    }
                });
            }
        });
    }

    @Override
    protected void processLogic() {
    }
}
