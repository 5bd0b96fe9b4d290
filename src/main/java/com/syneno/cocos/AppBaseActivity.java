/*
 * Connects a Cocos2d-x JavaScript game to the QcSmall SDK. Activity lifecycle and result events
 * are handled by the Cocos2dx superclass first and then forwarded to QcSmallApi. Static entry
 * points run SDK operations on the activity held in the shared static field. Each SDK callback is
 * turned back into a JavaScript call on the GL thread, using the function name the caller passed
 * in. That field must be set, by onCreate or setActivity, before any static method is used.
 */
package com.syneno.cocos;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.qc.qcsmallsdk.QcSmallApi;
import com.qc.qcsmallsdk.inter.IQcCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppBaseActivity extends Cocos2dxActivity {

    /**
     * Shared by every static entry point. Each onCreate and each setActivity call overwrites it,
     * so the most recently set activity wins. While it is null, invokJsmethod drops every result.
     */
    private static Cocos2dxActivity app = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before forwarding to the SDK, so static calls made from here on target this
        // activity.
        app = this;
        QcSmallApi.onCreate(this, savedInstanceState);
    }

    /**
     * Lets another Cocos2dxActivity become the target of the static SDK calls and of JS callback
     * evaluation.
     */
    public static void setActivity(Cocos2dxActivity activity) {
        app = activity;
    }


    @Override
    protected void onResume() {
        // Each lifecycle override runs the superclass first and then hands the same event to
        // QcSmallApi with this activity.
        super.onResume();
        QcSmallApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QcSmallApi.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QcSmallApi.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QcSmallApi.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QcSmallApi.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QcSmallApi.onNewIntent(this, intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QcSmallApi.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QcSmallApi.onStop(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        QcSmallApi.onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QcSmallApi.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        QcSmallApi.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        QcSmallApi.onStart(this);
    }

    public static void init(final String callbackMethod) {
        // The result arrives in JS as callbackMethod('init', code, data), where data is the JSON
        // text, or the quoted text null when the SDK passes no data.
        QcSmallApi.init(AppBaseActivity.app, new IQcCallback() {
            @Override
            public void callback(int code, JSONObject data) {

                AppBaseActivity.invokJsmethod(callbackMethod,"init",code, data == null ? null : data.toString());
            }
        });
    }

    public static void login(final String callbackMethod, final String logoutCallbackMethod) {
        // Two callbacks are registered. The first reports this login through callbackMethod with
        // the label login. The second reports through logoutCallbackMethod with the label logout.
        QcSmallApi.login(AppBaseActivity.app, new IQcCallback() {
            @Override
            public void callback(int code, JSONObject data) {
                AppBaseActivity.invokJsmethod(callbackMethod,"login",code, data == null ? null : data.toString());
            }
        }, new IQcCallback() {
            @Override
            public void callback(int code, JSONObject data) {
                AppBaseActivity.invokJsmethod(logoutCallbackMethod,"logout",code, data == null ? null : data.toString());
            }
        });
    }

    public static void onLoginResp(String rsp) {
        // Passes the raw response string straight to the SDK; nothing is parsed and nothing is
        // sent back to JS here.
        QcSmallApi.onLoginRsp(AppBaseActivity.app, rsp);
    }

    public static void buy(final String payInfo,final String callbackMethod) {
        try {
            // payInfo must be JSON object text. If it does not parse, the stack trace is printed
            // and neither QcSmallApi.buy nor callbackMethod is called.
            JSONObject jsonObject = new JSONObject(payInfo);
            // Absent keys fall back to an empty string or 0, so a payInfo of {} still reaches
            // QcSmallApi.buy with every field at its default.
            String cpOrderNo = jsonObject.optString("cpOrderNo", "");
            int totalCharge = jsonObject.optInt("totalCharge", 0);
            String productId = jsonObject.optString("productId", "");
            String productName = jsonObject.optString("productName", "");
            int productAmount = jsonObject.optInt("productAmount", 0);
            String productDesc = jsonObject.optString("productDesc", "");
            String roleId = jsonObject.optString("roleId", "");
            String roleName = jsonObject.optString("roleName", "");
            String roleLevel = jsonObject.optString("roleLevel", "");
            String vipLevel = jsonObject.optString("vipLevel", "");
            String serverName = jsonObject.optString("serverName", "");
            String serverId = jsonObject.optString("serverId", "");
            String unionName = jsonObject.optString("unionName", "");
            // The balance is read from the key banlance, so a payload that only carries a key
            // named balance leaves it at 0.
            int balance = jsonObject.optInt("banlance", 0);
            String asyncCallbackUrl = jsonObject.optString("asyncCallbackUrl", "");

            //扩展参数
            String extra = jsonObject.optString("extra", "");
            QcSmallApi.buy(AppBaseActivity.app,
                    cpOrderNo,
                    totalCharge,
                    productId,
                    productName,
                    productAmount,
                    productDesc,
                    roleId,
                    roleName,
                    roleLevel,
                    vipLevel,
                    serverName,
                    serverId,
                    unionName,
                    balance,
                    asyncCallbackUrl, extra, new IQcCallback() {
                        @Override
                        public void callback(int code, JSONObject data) {
                            AppBaseActivity.invokJsmethod(callbackMethod,"buy",code, data == null ? null : data.toString());
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logout() {
        // Takes no callback, so nothing is sent back to JS from this call.
        QcSmallApi.logout(AppBaseActivity.app);
    }

    public static void exit(final String callbackMethod) {
        // The SDK's exit result is reported through callbackMethod with the label exit.
        QcSmallApi.exit(AppBaseActivity.app, new IQcCallback() {
            @Override
            public void callback(int code, JSONObject data) {
                AppBaseActivity.invokJsmethod(callbackMethod,"exit",code, data == null ? null : data.toString());
            }
        });
    }

    public static void loadRewardVideoAd(final String id, final String extra,final String callbackMethod) {
        // id and extra go to the SDK unchanged. The result comes back labelled loadRewardVideoAd,
        // so one JS handler can tell load results from show results.
        QcSmallApi.loadRewardVideoAd(AppBaseActivity.app, id, extra, new IQcCallback() {
            @Override
            public void callback(int code, JSONObject data) {
                AppBaseActivity.invokJsmethod(callbackMethod,"loadRewardVideoAd",code, data == null ? null : data.toString());
            }
        });
    }

    public static void showRewardVideoAd(final String id, final String extra,final String callbackMethod) {
        // Same shape as loading, but the result is labelled showRewardVideoAd.
        QcSmallApi.showRewardVideoAd(AppBaseActivity.app, id, extra, new IQcCallback() {
            @Override
            public void callback(int code, JSONObject data) {
                AppBaseActivity.invokJsmethod(callbackMethod,"showRewardVideoAd",code, data == null ? null : data.toString());
            }
        });
    }

    public static void postEvent(String type, String event){
        try {
            Map<String, Object> eventMap = new HashMap<>();
            // Every value is flattened to text with optString, so {"lv":5,"tag":{"a":1}} gives lv
            // as "5" and tag as its JSON text. Event text that does not parse is printed, and no
            // event is posted.
            JSONObject eventDetail = new JSONObject(event);
            Iterator<String> keys = eventDetail.keys();
            while (keys.hasNext()){
                String key = keys.next();
                eventMap.put(key, eventDetail.optString(key));
            }
            QcSmallApi.postEvent(AppBaseActivity.app, type, eventMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void invokJsmethod(String callbackMethod,String method, final int code, final String msg) {
        // Turns the numeric code into text so it is passed as a quoted string; for example, code 0
        // arrives in JS as '0'.
        invokJsmethod(callbackMethod,method, String.valueOf(code), msg);
    }

    public static void invokJsmethod(String method, final String... params) {
        // Without an activity there is no GL thread to post to, so the call is silently dropped.
        if (null == app) return;
        final StringBuilder result = new StringBuilder();
        for (String param : params) {
            // escape so each value stays a single-quoted JS string literal
            String escaped = param == null ? null : param.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Every parameter becomes a quoted argument followed by a comma; a null parameter is
            // appended by StringBuilder as the text null.
            result.append("'").append(escaped).append("',");
        }
        // Evaluation is posted to the GL thread, where the Cocos2d-x script engine runs; the
        // caller only builds the string.
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The trailing comma is cut off. For example, method cb with params login, 0 and
                // O'Neil produces cb('login','0','O\'Neil');
                Cocos2dxJavascriptJavaBridge.evalString(method + "(" + result.substring(0, result.length() - 1) + ");");
            }
        });
    }
}
