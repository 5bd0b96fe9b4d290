package com.qc.qconekeylogin;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qc.qcloginsdk.dialog.PrivacyPolicyDialog;
import com.qc.qcloginsdk.utils.BaseUtil;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.sdk.SDKConfigInfo;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;

import org.json.JSONObject;

/**
 * The SDK's controls on the carrier's auth page: TapTap login (the "other way"), account login
 * and the two policy links, as the SDK config allows.
 */
public class UIConfigUtils {
    public static void setCustomUITheme(final Activity activity, String sdkType, UIConfigBuild.Builder builder,
                                        IQcCallback iQcCallback, final IoneKeyLoginCallBack callBack) {
        SDKConfigInfo config = DataUtils.getSdkConfigData();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        if (config == null || config.getTaptapLogin()) {
            root.addView(link(activity, "taptap".equals(sdkType) ? "TapTap登录" : "其他方式登录", v -> {
                RichAuth.getInstance().closeOauthPage();
                callBack.otherWayClickCallBack(0, new JSONObject());
            }));
        }
        if (config == null || config.getAccountLogin() || config.getMobileCodeLogin()) {
            // closes the page and falls back to the SDK's own login pages
            root.addView(link(activity, "账号密码登录", v -> {
                RichAuth.getInstance().closeOauthPage();
                callBack.fail(OneKeyLoginUtils.PRE_LOGIN_FAILE, "{\"code\":\"other_way\",\"msg\":\"账号密码登录\"}");
            }));
        }
        LinearLayout policies = new LinearLayout(activity);
        policies.addView(link(activity, "《用户协议》", v -> new PrivacyPolicyDialog(activity).show(true, 2, null)));
        policies.addView(link(activity, "《隐私政策》", v -> new PrivacyPolicyDialog(activity).show(true, 1, null)));
        root.addView(policies);
        builder.setAuthContentView(root);
        builder.setLoginBtnText("本机号码一键登录");
    }

    private static TextView link(Activity activity, String text, final View.OnClickListener action) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(Color.parseColor("#1E88E5"));
        tv.setPadding(16, 16, 16, 16);
        tv.setOnClickListener(v -> {
            if (!BaseUtil.isFastClick()) action.onClick(v);
        });
        return tv;
    }
}
