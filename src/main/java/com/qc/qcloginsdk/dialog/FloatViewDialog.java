/*
 * Floating account menu that lets a logged-in player bind a phone, set or change a password,
 * contact support, open the community, join a community group, open the coupon center, read the
 * user and privacy agreements, delete the account or log out. findViewById resolves views by name
 * through UIManager. setListener wires each row to the dialog or action it opens. processLogic
 * fills in the account label and coupon balance, and hides entries according to the coupon switch,
 * phone binding and channel name. The password and delete dialogs get a callback that closes this
 * menu, and logout closes it directly.
 */
package com.qc.qcloginsdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.INAPI;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcloginsdk.utils.UserInfoUtils;
import com.qc.qcsmallsdk.QcTaptapApi;
import com.qc.qcsmallsdk.buy.entity.CouponInfo;
import com.qc.qcsmallsdk.coupon.CouponCallBack;
import com.qc.qcsmallsdk.coupon.MenuManager;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.res.UIManager;
import com.qc.qcsmallsdk.utils.CouponUtils;
import com.qc.qcsmallsdk.utils.SharedPreferenceUtil;
import com.qc.qcsmallsdk.utils.SysTools;

import org.json.JSONObject;

public class FloatViewDialog extends BaseFloatDialog {

    private Activity mActivity;

    private LinearLayout llService, llCommunity, llBindPhone, llGiftCode, llAllIcon,
            llCommunityGroup;

    private RelativeLayout rlModifyPsw, rlUserProtocol, rlPrivateProtocol, rlDelAccount;

    private TextView tvLogout, tvAccount, tvModifyPsw, tvCouponAmount;

    private FloatViewDialog floatViewDialog;

    public FloatViewDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void findViewById() {
        // Ids are resolved from resource names at runtime through UIManager, so each name must
        // exist in the lr_floatview layout.
        llService = findViewById(UIManager.getID(mActivity, "ll_Connect_service"));
        llCommunity = findViewById(UIManager.getID(mActivity, "ll_community"));
        llBindPhone = findViewById(UIManager.getID(mActivity, "ll_bind_phone"));
        llGiftCode = findViewById(UIManager.getID(mActivity, "ll_gift_code"));
        rlModifyPsw = findViewById(UIManager.getID(mActivity, "rl_modify_password"));
        rlUserProtocol = findViewById(UIManager.getID(mActivity, "rl_user_protocol"));
        rlPrivateProtocol = findViewById(UIManager.getID(mActivity, "rl_private_protocol"));
        rlDelAccount = findViewById(UIManager.getID(mActivity, "rl_delete_account"));
        tvLogout = findViewById(UIManager.getID(mActivity, "tv_account_logout"));
        tvAccount = findViewById(UIManager.getID(mActivity, "tv_account"));
        llAllIcon = findViewById(UIManager.getID(mActivity, "ll_floatview_all"));
        // This one uses the base class's name-based overload instead of UIManager.getID.
        tvModifyPsw = findViewById("tv_modify_psw");
        llCommunityGroup = findViewById(UIManager.getID(mActivity, "ll_commuity_group"));
        tvCouponAmount = findViewById(UIManager.getID(mActivity, "tv_coupon_amount"));
    }

    @Override
    protected void setListener() {
        llBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh BindPhoneDialog over this menu, which stays open.
                BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(mActivity);
                bindPhoneDialog.show();
            }
        });

        rlModifyPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPasswordDialog modifyPasswordDialog = new ModifyPasswordDialog(mActivity);
                // With no phone bound the dialog opens in ACCOUNT mode keyed by account name;
                // otherwise it opens in PHONE mode keyed by phone.
                if (TextUtils.isEmpty(LoginModel.userInfo.getPhone())) {
                    modifyPasswordDialog.showDialog(ModifyPasswordDialog.ACCOUNT, LoginModel.userInfo.getUser_account());
                } else {
                    modifyPasswordDialog.showDialog(ModifyPasswordDialog.PHONE, LoginModel.userInfo.getPhone());
                }
                // The callback is attached after showDialog, and it closes this menu for any
                // result code.
                modifyPasswordDialog.setCallback(new IQcCallback() {
                    @Override
                    public void callback(int code, JSONObject object) {
                        dismiss();
                    }
                });
            }
        });

        llService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactCustomerService();
            }
        });

        llCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                // Skipped once the host activity is finishing.
                if (!mActivity.isFinishing()) {
                    QcTaptapApi.openMoment(mActivity);
                }
            }
        });

        llGiftCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                couponCenter();
            }
        });

        llCommunityGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) {
                    return;
                }

                // An empty community URL in the SDK config stops here with a prompt to configure
                // it.
                if (TextUtils.isEmpty(DataUtils.getSdkConfigData().getCommunityUrl())) {
                    Toast.makeText(mActivity,
                            "请配置社群链接", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(DataUtils.getSdkConfigData().getCommunityUrl()));
                // resolveActivity checks that some app can handle the VIEW intent, because
                // startActivity with no handler would throw ActivityNotFoundException.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(intent);
                } else {
                    Toast.makeText(mActivity,
                            "请安装浏览器", Toast.LENGTH_LONG).show();
                }
            }
        });

        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                INAPI.getInstance().logout(mActivity);
                dismiss();
            }
        });

        rlDelAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DelAccountDialog dialog = new DelAccountDialog(mActivity);
                dialog.show();
                // Set after show; any result code from the delete flow closes this menu.
                dialog.setCallback(new IQcCallback() {
                    @Override
                    public void callback(int code, JSONObject object) {
                        dismiss();
                    }
                });
            }
        });

        rlUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (BaseUtil.isFastClick()) {
                    return;
                }
                // The user-agreement row passes 2 and the privacy row below passes 1 as the second
                // argument; the two rows differ only in that value.
                new PrivacyPolicyDialog(mActivity).show(false, 2, null);
            }
        });

        rlPrivateProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtil.isFastClick()) {
                    return;
                }
                new PrivacyPolicyDialog(mActivity).show(false, 1, null);
            }
        });
    }

    /**
     * Public hook that lets callers outside the dialog close the menu.
     */
    public void hideFloatView() {
        dismiss();
    }

    @Override
    protected void processLogic() {

        //显示优惠券余额
        if (UserInfoUtils.isBindPhone()) {
            //绑定手机号，获取当前用户的优惠券信息
            CouponUtils.showCoupon(mActivity, (String) SharedPreferenceUtil.getPreference(mActivity, "lr_userAccount", ""),
                    "", new CouponCallBack() {
                        // Coupon info is fetched only for bound users, keyed by the stored
                        // lr_userAccount preference, which defaults to an empty string.
                        @Override
                        public void callback(CouponInfo entity) {
                            // The balance label appears only when the returned entity's isShow is
                            // true, but the amount itself is read from
                            // CouponUtils.getCouponInfo(), not from entity.
                            if (entity.isShow()) {
                                tvCouponAmount.setVisibility(View.VISIBLE);
                                // RemainAmount is divided by 100d, so 1250 is shown as "余额：12.5元"
                                // and 1200 as "余额：12.0元".
                                tvCouponAmount.setText("余额：" + CouponUtils.getCouponInfo().getRemainAmount() / 100d + "元");
                            } else {
                                tvCouponAmount.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            // Users with no bound phone never see a balance.
            tvCouponAmount.setVisibility(View.GONE);
        }

        // The coupon switch is read once, and it drives both visibility blocks below.
        boolean coupon = MenuManager.getInstance().getMenuEntity().isCoupon();

        // A false flag means no password has been set yet, so the row reads "设定密码" (set password)
        // instead of "修改密码" (change password).
        if (!SharePreUtils.getBoolean("isFirstSetPsw")) {
            tvModifyPsw.setText("设定密码");
        } else {
            tvModifyPsw.setText("修改密码");
        }

        tvAccount.setText("用户名：" + UserInfoUtils.getUserName());
        // Both branches overwrite the text set from UserInfoUtils.getUserName(): a bound phone is
        // shown in place of the account name.
        if (TextUtils.isEmpty(LoginModel.userInfo.getPhone())) {
            tvAccount.setText("用户名：" + LoginModel.userInfo.getUser_account());
        } else {
            tvAccount.setText("用户名：" + LoginModel.userInfo.getPhone());
        }

        //优惠券关闭时隐藏礼包入口，按绑定状态和渠道调整图标权重
        if (!coupon) {
            // With coupons off, the gift entry is hidden and the icon row's weight sum drops by
            // one for each entry removed. An unbound user on another channel gets 4, and the "bn"
            // channel also hides the community entry for 3. A bound phone gives 3, and bound on
            // "bn" gives 2.
            llGiftCode.setVisibility(View.GONE);
            if (UserInfoUtils.isBindPhone()) {
                // Only a CHANNEL_NAME value exactly equal to "bn" hides the community entry.
                if (SysTools.getMetaData(mActivity, "CHANNEL_NAME").equals("bn")) {
                    llCommunity.setVisibility(View.GONE);
                    llAllIcon.setWeightSum(2);
                } else {
                    llAllIcon.setWeightSum(3);
                }
            } else {
                if (SysTools.getMetaData(mActivity, "CHANNEL_NAME").equals("bn")) {
                    llCommunity.setVisibility(View.GONE);
                    llAllIcon.setWeightSum(3);
                } else {
                    llAllIcon.setWeightSum(4);
                }
            }

        }

        //已绑定手机号时隐藏绑定入口，按优惠券开关和渠道调整图标权重
        if (UserInfoUtils.isBindPhone()) {
            // With coupons on, a bound user gets 4, or 3 on "bn" with the community entry hidden.
            // With coupons on and no phone bound, neither block runs, so the weight sum and the
            // community entry keep their layout values.
            if (coupon) {
                if (SysTools.getMetaData(mActivity, "CHANNEL_NAME").equals("bn")) {
                    llCommunity.setVisibility(View.GONE);
                    llAllIcon.setWeightSum(3);
                } else {
                    llAllIcon.setWeightSum(4);
                }
            }

            // For bound users with coupons off, this repeats the values the first block already
            // set, so the result is the same.
            if (!coupon) {
                if (SysTools.getMetaData(mActivity, "CHANNEL_NAME").equals("bn")) {
                    llCommunity.setVisibility(View.GONE);
                    llAllIcon.setWeightSum(2);
                } else {
                    llAllIcon.setWeightSum(3);
                }
            }
            // The bind entry is hidden for any bound user, whatever the coupon switch.
            llBindPhone.setVisibility(View.GONE);
        }

    }

    @Override
    protected void loadLayout() {
        setContentView(UIManager.getLayout(mActivity, "lr_floatview"));
    }

    private void contactCustomerService() {
        if (BaseUtil.isFastClick()) {
            return;
        }

        // Support here passes the SDK config's problem URL to BaseUtil.startQQ, not the
        // SmallManager value that BindPhoneDialog uses.
        BaseUtil.startQQ(mActivity, DataUtils.getSdkConfigData().getProblemUrl());
    }

    private void couponCenter() {
        if (BaseUtil.isFastClick()) {
            return;
        }
        pushToCouponCenter(mActivity);
    }

    private void pushToCouponCenter(Activity activity) {
        CouponCenterDialog couponCenterDialog = createCouponCenterDialog(activity);
        Log.d("pushToCouponCenter", "DialogStack.getInstance().push");
        // The coupon center is pushed onto DialogStack with the activity rather than shown
        // directly.
        DialogStack.getInstance().push(couponCenterDialog, activity);
    }

    /**
     * Public factory; pushToCouponCenter relies on it to set the sub-content before pushing.
     */
    public CouponCenterDialog createCouponCenterDialog(Activity activity) {
        CouponCenterDialog couponCenterDialog = new CouponCenterDialog(activity);
        couponCenterDialog.setSubContentView("", true);
        return couponCenterDialog;
    }
}
