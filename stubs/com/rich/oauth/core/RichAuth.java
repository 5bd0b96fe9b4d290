// Stand-in for the carrier one-key login SDK (com.rich.oauth.core.RichAuth). The carrier's
// gateway is not reachable here: the device's own number (TelephonyManager.getLine1Number) plays
// the part of the number the carrier would recognise, and the token handed out is Base64
// (URL_SAFE|NO_WRAP) of "phone|time", which the SDK server's phone exchange decodes back.
package com.rich.oauth.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;

import java.nio.charset.StandardCharsets;

public class RichAuth {
    private static final RichAuth INSTANCE = new RichAuth();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId;
    private Dialog authPage;

    public static RichAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, final String appId, final InitCallback callback) {
        this.appId = appId;
        main.post(() -> {
            if (TextUtils.isEmpty(appId)) callback.onInitFailure(error("102001", "appId is empty"));
            else callback.onInitSuccess();
        });
    }

    // no console log and no gateway to wait for here
    public void setDebugMode(boolean debugMode) {
    }

    public void setOverTime(int millis) {
    }

    /** Succeeds when the SDK is initialised and the device has a carrier number. */
    public void preLogin(Activity activity, final PreLoginCallback callback) {
        final String phone = number(activity);
        main.post(() -> {
            if (TextUtils.isEmpty(appId)) callback.onPreLoginFailure(error("102001", "sdk not initialised"));
            else if (phone.isEmpty()) callback.onPreLoginFailure(error("200010", "no carrier number on this device"));
            else callback.onPreLoginSuccess();
        });
    }

    /**
     * Opens the auth page: the masked number, the login button, the app's own views. The button
     * hands out the token; backing out reports a failure. closeOauthPage closes it.
     */
    public void login(Activity activity, UIConfigBuild config, final TokenCallback callback) {
        final String phone = number(activity);
        closeOauthPage();
        final String carrier = carrier(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 80, 40, 40);
        TextView number = new TextView(activity);
        number.setText(phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        number.setTextSize(24);
        root.addView(number);
        Button login = new Button(activity);
        login.setText("本机号码一键登录");
        login.setOnClickListener(v -> {
            String raw = phone + "|" + System.currentTimeMillis();
            callback.onTokenSuccessResult(Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP), carrier);
        });
        root.addView(login, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (config.authContentView != null) root.addView(config.authContentView);
        Dialog page = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        page.setContentView(root);
        page.setOnCancelListener(d -> callback.onTokenFailureResult(error("200020", "user cancelled")));
        page.show();
        authPage = page;
    }

    public void closeOauthPage() {
        if (authPage != null && authPage.isShowing()) authPage.dismiss();
        authPage = null;
    }

    private static String number(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String n = tm.getLine1Number();
            n = n == null ? "" : n.replaceAll("\\D", "");
            return n.length() < 11 ? "" : n.substring(n.length() - 11);
        } catch (SecurityException e) {
            return "";
        }
    }

    private static String carrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = String.valueOf(tm.getSimOperator());
        if (op.matches("4600[169]")) return "CU";
        if (op.matches("460(03|05|11)")) return "CT";
        return "CM";
    }

    private static String error(String code, String msg) {
        return "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\"}";
    }
}
