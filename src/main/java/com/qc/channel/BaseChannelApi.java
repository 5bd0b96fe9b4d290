/*
 * Adapts one distribution channel to a shared game SDK: each public operation does the common work
 * through QdSDK, QcAdApi, LoginModel, PayModel and LogModel, then hands off to an abstract channel
 * hook that a subclass fills in. applicationCreate must run first, because it sets the endpoint
 * URLs and reads payType and channel from manifest metadata, which init and buy use later. init
 * runs as a chain: permission request, channelInit, QdSDK init, an optional update prompt, ad
 * setup, then the caller's callback. Login goes from the channel login through the server's union
 * login to the shared LoginModel.userInfo, and buy places a union order before calling channelBuy
 * with the server's pay data. Ad results are reported through dealAdLog, and lifecycle calls go to
 * QdSDK and QcAdApi before the empty overridable hooks.
 */
package com.qc.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.callback.PrivacyCallBack;
import com.qc.qcloginsdk.dialog.PermissionDialog;
import com.qc.qcloginsdk.dialog.UpdateDialog;
import com.qc.qcloginsdk.utils.PrivacyUtils;
import com.qc.qcloginsdk.utils.ProgressUtil;
import com.qc.qcsmallsdk.QcAdApi;
import com.qc.qcsmallsdk.QcSdkInfo;
import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcsmallsdk.buy.OnPayListener;
import com.qc.qcsmallsdk.buy.entity.PayOrderInfo;
import com.qc.qcsmallsdk.buy.entity.PayRequestEntity;
import com.qc.qcsmallsdk.buy.entity.PayResultEntity;
import com.qc.qcsmallsdk.buy.model.PayModel;
import com.qc.qcsmallsdk.channel.BaseChannel;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.login.UserInfo;
import com.qc.qcsmallsdk.sdk.QdSDK;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.small.ICallBack;
import com.qc.qcsmallsdk.utils.LogUtil;
import com.qc.qcsmallsdk.utils.SysTools;
import com.qc.qcsmallsdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseChannelApi extends BaseChannel {
    /**
     * Created lazily the first time init finds a newer version, reused by later inits, and
     * dismissed in onDestroy.
     */
    private UpdateDialog updateDialog;
    /**
     * Guards reward-ad click logging: the first 202 event sets it, and a 201 or -1 event clears
     * it, so repeated 202 events within one showing are logged once.
     */
    private boolean isClicked = false;
    /**
     * Read from the CHANNEL_PAY_TYPE manifest entry in applicationCreate and passed to unionPay;
     * it stays empty if buy runs before applicationCreate.
     */
    private String payType="";
    private String channel = "";
    /**
     * Filled from upDownloadUrl in the init response and read later by the update dialog's
     * download action.
     */
    private String downloadUrl="";

    @Override
    public void applicationCreate(Context context)
    {
        // The base comes from the system property qc.sdk.base, with a fixed fallback.
        // URL_LOG_HTTP_PRE must be set before the three endpoints, because each is built by
        // concatenation from it: base B plus version V gives B+V+"/init".
        Constant.URL_HTTP_BASE = System.getProperty("qc.sdk.base", "https://api.example");
        Constant.URL_LOG_HTTP_PRE = Constant.URL_HTTP_BASE+Constant.URL_API_VERSION2;
        Constant.URL_INIT = Constant.URL_LOG_HTTP_PRE+"/init";
        Constant.URL_LOGIN_UNION = Constant.URL_LOG_HTTP_PRE+"/union";
        Constant.URL_UNION_PAY = Constant.URL_LOG_HTTP_PRE+"/union_pay";

        // getMetaData returns null when the app has no metadata bundle, and the string "null" when
        // this key is absent.
        payType = getMetaData(context, "CHANNEL_PAY_TYPE");
        channel = getMetaData(context, "CHANNEL_NAME");

        // Runs after the URLs and both fields are set, so subclass setup can rely on them.
        channelApplicationCreate(context);
    }
    protected abstract void channelApplicationCreate(Context context);

    @Override
    public void init(Activity activity, IQcCallback iCallBack)
    {
        Log.e("tag","BaseChannelApi init");
        // Sets up the SDK from the application context again before the permission request and
        // init that follow.
        QdSDK.getInstance().applicationCreate(activity.getApplicationContext());

        // An empty permission list is passed. Result 1 continues the chain and 0 reports -1 to the
        // caller; any other code ends here with no callback.
        QdSDK.getInstance().onRequestRunPermission(activity, new ArrayList<>(), new ICallBack() {
            @Override
            public void result(int i, JSONObject jsonObject) {
                if (i == 1)
                {
                    // Only a 0 from the channel starts the shared init; any other code ends the
                    // chain without calling iCallBack.
                    channelInit(activity, new IQcCallback() {
                        @Override
                        public void callback(int i, JSONObject jsonObject) {
                            if (i == 0)
                            {
                                // Sent to QdSDK init: the installed game version from SysTools and
                                // the channel name taken from the manifest.
                                Map<String,Object> paramsMap = new HashMap<>();
                                paramsMap.put("gameVersion", SysTools.getCurVersion(activity));
                                paramsMap.put("channel",channel);

                                // The progress tip covers the network init and is dismissed first
                                // in the result handler, whatever the code.
                                ProgressUtil.showTip(activity,"初始化中...");
                                QdSDK.getInstance().init(activity, paramsMap, new ICallBack() {
                                    @Override
                                    public void result(int code, JSONObject msg) {
                                        ProgressUtil.dismiss();
                                        LogUtil.d("BaseChannelApi", "QdSDK.getInstance().init 成功");
                                        LogUtil.e(String.valueOf(msg));
                                        // Code 1 means the server accepted init; anything else
                                        // goes to the -1 branch below.
                                        if (code == 1)
                                        {
                                            JSONObject jsonObject = new JSONObject();
                                            String msgs = "";
                                            String upVersion="";
                                            String upContent="";
                                            try {
                                                // getString and getInt throw when msg, uid, is_pad
                                                // or app_id is missing. The throw skips the update
                                                // fields, so there is no update prompt and the
                                                // caller gets an object with no uid and no msg.
                                                if (msg != null) {
                                                    msgs = msg.getString("msg");
                                                    String uid = msg.getString("uid");
                                                    msg.getInt("is_pad");
                                                    msg.getString("app_id");

                                                    // The update fields are optional and default to "",
                                                    // which skips the version check.
                                                    upVersion = msg.optString("upVersion", "");
                                                    downloadUrl = msg.optString("upDownloadUrl","");
                                                    upContent = msg.optString("upContent","");

                                                    jsonObject.put("uid", uid);
                                                    jsonObject.put("msg", msgs);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // The server's upVersion is compared as an integer
                                            // with the installed versionCode: installed 5 with
                                            // upVersion "6" shows the dialog, while "5" or "" does
                                            // not.
                                            if(!TextUtils.isEmpty(upVersion)
                                                    && SysTools.getVersionCode(activity)<Integer.parseInt(upVersion))
                                            {
                                                if(updateDialog == null)
                                                {
                                                    // Built with the first URL and content it sees;
                                                    // later inits reuse it, so the dialog keeps that
                                                    // first text.
                                                    updateDialog = new UpdateDialog(downloadUrl,upContent,activity);
                                                }

                                                updateDialog.show(new Callable() {
                                                    @Override
                                                    public void call(Object action) {

                                                        // "download" opens the URL in an external viewer as
                                                        // a new task. Every action then ends the process, so
                                                        // the game cannot go on past the prompt.
                                                        if(action.equals("download"))
                                                        {
                                                            Uri uri = Uri.parse(downloadUrl);
                                                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            activity.startActivity(it);
                                                        }

                                                        System.exit(0);
                                                    }
                                                });
                                            }
                                            // Runs right after show returns, so ad setup and the
                                            // success callback go ahead whether or not an update
                                            // dialog is up.
                                            QcAdApi.init(activity);

                                            // On success the caller gets 0 with uid and msg, when
                                            // both were present in the response.
                                            if (iCallBack != null) {
                                                iCallBack.callback(0, jsonObject);
                                            }
                                        }
                                        else
                                        {
                                            // The caller gets -1 with only the server msg copied
                                            // over. jo stays null when msg is null or has no "msg"
                                            // key, because the copy is made only after getString
                                            // succeeds.
                                            if (iCallBack != null) {
                                                JSONObject jo = null;
                                                if (msg != null) {
                                                    String msgs = null;
                                                    try {
                                                        msgs = msg.getString("msg");
                                                        jo = new JSONObject();
                                                        jo.put("msg", msgs);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                iCallBack.callback(-1, jo);
                                            }
                                        }
                                    }
                                });

                            }
                        }
                    });
                }
                else if(i == 0)
                {
                    // A denied permission request is reported as -1 with no data.
                    if (iCallBack != null)
                        iCallBack.callback(-1, null);
                    Log.v("MainActivity", "申请权限失败");
                }
            }
        });

    }

    /**
     * Must call qcCallBack with 0 for the shared SDK init to start.
     */
    protected abstract void channelInit(Activity context, IQcCallback qcCallBack);

    @Override
    public void loadRewardVideoAd(Activity activity, String key, String extra, IQcCallback iCallBack)
    {
        // Each load result is reported through dealAdLog and then passed on unchanged. iCallBack
        // is invoked with no null check, so callers must supply one.
        QcAdApi.loadRewardVideoAd(activity, key, extra, new AdCallback() {
            @Override
            public void callback(int i, JSONObject msg) {
                dealAdLog(activity,i,msg);
                iCallBack.callback(i,msg);
            }
        });
    }

    @Override
    public void showRewardVideoAd(Activity activity, String key, String extra, IQcCallback iCallBack)
    {
        QcAdApi.showRewardVideoAd(activity, key, extra,new AdCallback() {
           @Override
           public void callback(int i, JSONObject msg) {
               // 201 and -1 skip dealAdLog here and only re-arm the click guard.
               if(i == 201)
               {
                   isClicked = false;
               }
               else if(i == -1)
               {
                   isClicked = false;
               }
               else if(i == 202)
               {
                   // 202 is logged once per showing: the sequence 202, 202, 201, 202 logs the
                   // first and fourth events.
                   if(!isClicked)
                   {
                       dealAdLog(activity,i,msg);
                       isClicked = true;
                   }
               }
               else
               {
                   // Every other code, such as 204, 205 or 207, goes through dealAdLog.
                   dealAdLog(activity,i,msg);
               }
               // The caller receives every event, including the duplicate clicks that were not
               // logged.
               iCallBack.callback(i,msg);
           }
       });
    }

    @Override
    public void loadInfoNativeAd(Activity activity, String key, String extra,int width,int height, IQcCallback iCallBack)
    {

        // Same report-then-forward pattern as the reward video load, with the requested size.
        QcAdApi.loadInfoStreamAd(activity, key, extra, width, height,new AdCallback() {
            @Override
            public void callback(int i, JSONObject msg) {
                dealAdLog(activity,i,msg);
                iCallBack.callback(i,msg);
            }
        });
    }

    @Override
    public void showInfoNativeAd(Activity activity, String key, String extra,int width,int height,int x,int y,IQcCallback iCallBack)
    {

        // Shows the loaded info stream ad at x,y with the given size; each result is reported,
        // then forwarded.
        QcAdApi.showInfoStreamAd(activity, key, extra, width, height, x, y,new AdCallback() {
            @Override
            public void callback(int i, JSONObject msg) {
                dealAdLog(activity,i,msg);
                iCallBack.callback(i,msg);
            }
        });
    }

    @Override
    public void closeInfoStreamAd(Activity activity)
    {
        // Closes the ad with no callback and nothing logged.
        QcAdApi.closeInfoStreamAd(activity);
    }

    /*插屏加载*/
    @Override
    public void loadInterstitialAd(Activity activity, String placementId, String extra, IQcCallback iCallBack)
    {
        // Report-then-forward, keyed by placementId.
        QcAdApi.loadInterstitialAd(activity, placementId, extra, new AdCallback() {
            @Override
            public void callback(int i, JSONObject msg) {
                dealAdLog(activity,i,msg);
                iCallBack.callback(i,msg);
            }
        });
    }

    /*插屏展示*/
    @Override
    public void showInterstitialAd(Activity activity, String placementId, String extra, IQcCallback iCallBack)
    {
        // The display event is logged in dealAdLog only when the result type is Interstitial and
        // the code is 201.
        QcAdApi.showInterstitialAd(activity, placementId, extra,new AdCallback() {
            @Override
            public void callback(int i, JSONObject msg) {
                dealAdLog(activity,i,msg);
                iCallBack.callback(i,msg);
            }
        });
    }

    /**
     * Does nothing, and iCallBack is never invoked.
     */
    @Override
    public void setOnRepairListener(Activity activity, IQcCallback iCallBack)
    {
    }

    @Override
    public void login(Activity activity, IQcCallback successCallback, IQcCallback logoutCallback) {
        // Only code 0 from the channel leads to the server union login. Other codes give
        // successCallback -1 with no data, and logoutCallback goes straight to the channel.
        channelLogin(activity, new IQcCallback() {
            @Override
            public void callback(int i, JSONObject jsonObject) {
                if(i == 0)
                {
                    LoginModel loginModel = new LoginModel();
                    // The channel's whole result JSON is sent as a string for the server to
                    // verify.
                    loginModel.unionLogin(jsonObject.toString(), new LoginModel.LoginCallBack() {
                        @Override
                        public void result(int code, String msg, UserInfo data) {
                            if (code == 1)
                            {
                                Log.e("tag","登录认证成功返回："+code+",msg:"+msg+",data:"+data.toString());
                                // Holds what the caller gets on success: app id, openid and auth
                                // code.
                                JSONObject j = new JSONObject();

                                try {
                                    j.put("appId", QcSdkInfo.getAppId());
                                    j.put("openId", data.getOpenid());
                                    j.put("authCode", data.getAuth_code());
                                    // A new UserInfo replaces the shared LoginModel.userInfo. The
                                    // token is not copied here; onLoginRsp sets it later.
                                    UserInfo userInfo1 = new UserInfo();
                                    userInfo1.setOpenid(data.getOpenid());
                                    userInfo1.setUser_account(data.getUser_account());
                                    userInfo1.setAuth_code(data.getAuth_code());
                                    userInfo1.setLevel(data.getLevel());
                                    userInfo1.setLimit(data.getLimit());
                                    userInfo1.setPhone(data.getPhone());
                                    userInfo1.setUser_account(data.getUser_account());
                                    LoginModel.userInfo = userInfo1;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Reached even if a put threw, in which case j holds only the keys
                                // written before the throw.
                                successCallback.callback(0,j);
                            }
                            else
                            {
                                // On failure the server message is shown as a toast, and the
                                // caller gets -1 with the channel's original JSON.
                                if (!TextUtils.isEmpty(msg))
                                    ToastUtils.show(msg);

                                successCallback.callback(-1,jsonObject);
                            }
                        }
                    });
                }
                else
                {
                    if(successCallback != null){
                        Log.i("BaseChannelApi", "渠道登录失败");
                        successCallback.callback(-1, null);
                    }
                }
            }
        }, logoutCallback);
    }

    protected abstract void channelLogin(Activity activity, IQcCallback successCallback, IQcCallback logoutCallback);

    @Override
    public void onLoginRsp(Activity activity, String data) {
        // Creates the shared user record if none exists, so a token that arrives before login
        // completes is still kept.
        if (LoginModel.userInfo == null){
            LoginModel.userInfo = new UserInfo();
        }
        LoginModel.userInfo.setToken(data);

        LogUtil.d("BaseChandelApi", "token data == " + data);
        channelOnLoginRsp(activity, data);
    }

    protected abstract void channelOnLoginRsp(Activity activity, String data);

    @Override
    public void logout(Activity activity) {
        // Only delegates; the shared LoginModel.userInfo is left as it is.
        channelLogout(activity);
    }

    protected abstract void channelLogout(Activity activity);

    /**
     * Maps ad events to upload kinds: 207 to 1, 202 to 3 and 205 to 4. Kind 2 depends on the type
     * as well: RewardedVideo with 204, Interstitial with 201, Native with 203. A missing field
     * throws, is caught, and skips the upload.
     */
    private void dealAdLog(Activity activity,int i,JSONObject msg)
    {
        try{
            switch (i) {
                case 205:
                    new LogModel().uploadAd(activity, 4, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"),msg.getString("placement_id"),msg.getString("unit_id"));

                    break;
                case 207:
                    new LogModel().uploadAd(activity, 1, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"),msg.getString("placement_id"),msg.getString("unit_id"));

                    break;
                case 202:
                    new LogModel().uploadAd(activity, 3, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"),msg.getString("placement_id"),msg.getString("unit_id"));
                    break;
            }
            // These codes never overlap the switch codes, so one event produces at most one
            // upload.
            if(msg.getString("type").equals("RewardedVideo") && i == 204)
                new LogModel().uploadAd(activity, 2, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"),msg.getString("placement_id"),msg.getString("unit_id"));
            else if(msg.getString("type").equals("Interstitial") && i == 201)
                new LogModel().uploadAd(activity, 2, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"),msg.getString("placement_id"),msg.getString("unit_id"));
            else if(msg.getString("type").equals("Native") && i == 203)
                new LogModel().uploadAd(activity, 2, msg.getInt("platform"), msg.getString("type"), msg.getString("code_id"),msg.getString("placement_id"),msg.getString("unit_id"));

        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void buy(Activity activity, String orderNo, int money, String productId,
                    String productName, int productCount, String productDesc,
                    String roleId, String roleName, String rolelevel, String vip,
                    String serverName, String serverId, String guild, int gold,
                    String callbackurl, String customData, IQcCallback iCallback) {

        // Copies the game's order arguments into the server order. money is sent as a decimal
        // string, so 600 becomes "600".
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCpOrderID(orderNo);
        payOrderInfo.setProductName(productName);
        payOrderInfo.setProductID(productId);
        payOrderInfo.setAmount(""+money);
        payOrderInfo.setRoleID(roleId);
        payOrderInfo.setRoleName(roleName);
        payOrderInfo.setServerID(serverId);
        payOrderInfo.setServerName(serverName);
        // The server order always carries a count of 1; productCount reaches only channelBuy.
        payOrderInfo.setProductCount(""+1);//购买商品的个数
        payOrderInfo.setDesc(productDesc);//购买商品的描述
        payOrderInfo.setNotifyUrl(callbackurl);
        payOrderInfo.setExtend(customData);

        // Both levels are parsed in one try block. A non-numeric rolelevel such as "abc" throws
        // first, so the VIP level is left unset as well.
        try {
            payOrderInfo.setRoleLevel(Integer.parseInt(rolelevel));//角色等级
            payOrderInfo.setVipLevel(Integer.parseInt(vip));//vip等级
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.e("tag","cp传的值："+payOrderInfo.toString());
        PayRequestEntity pre = new PayRequestEntity(payOrderInfo, new OnPayListener() {
            @Override
            public void result(int i, String msg, PayResultEntity prs) {
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("msg",msg);
                    // Result 2 with a result entity adds our order id, the game's order id, the
                    // product id and the amount beside msg.
                    if(i == 2)
                    {
                        if(prs != null)
                        {
                            jsonObject.put("pay_oid", prs.getOId());   //我们的订单号
                            jsonObject.put("pay_cp_oid", prs.getCpOId());//cp的订单号
                            jsonObject.put("pay_pid", prs.getProductId());   //商品id
                            jsonObject.put("money", prs.getMoney());     //支付的金额
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        PayModel payModel = new PayModel();
        // Places the union order using the manifest pay type and the subclass's extra. Only code 1
        // goes on to channelBuy, with the server's channel pay data and the original arguments;
        // other codes stop here.
        payModel.unionPay(payType, getPayExtra(), pre, new PayModel.OnPayCallBack() {
            @Override
            public void result(int i, String s, boolean b, PayRequestEntity pre) {
                Log.e("tag","下单返回："+i+",msg:"+s+",isNative:"+b+",PayRequestEntity:"+pre.getOrderInfo());
                if(i == 1)
                {
                    channelBuy(activity, pre.getOrderResultEntity().getChannel_pay_data(), money, productId, productName, productCount, productDesc, roleId, roleName, rolelevel, vip, serverName, serverId, guild, gold, callbackurl, customData, iCallback);
                }
            }
        });
    }


    /**
     * payData is the server's channel pay data from the union order. The subclass runs the channel
     * payment and reports to iCallback.
     */
    protected abstract void channelBuy(Activity activity, Map<String,String> payData, int money, String productId,
                                       String productName, int productCount, String productDesc,
                                       String roleId, String roleName, String rolelevel, String vip,
                                       String serverName, String serverId, String guild, int gold, String callbackurl, String customData,
                                       IQcCallback iCallback);

    /**
     * Supplies the channel-specific extra string sent with each union order.
     */
    protected abstract String getPayExtra();

    @Override
    public void postEvent(Activity activity, String event, String value) {
        // Wraps a plain value under the key "value"; an empty or null value gives an empty map.
        Map<String,Object> value2 = new HashMap<>();
        if(!TextUtils.isEmpty(value))
            value2.put("value",value);

        postEvent(activity, event, value2);
    }

    @Override
    public void postEvent(Activity activity, String event, Map<String,Object> value) {
        // Every event is uploaded as a game log. The four role and server events are uploaded
        // again as server logs, and the channel hook always runs last.
        LogModel logModel = new LogModel();
        logModel.uploadGame(activity, event, value);
        switch (event)
        {
            case "enterServer":
            case "createRole":
            case "roleLogin":
            case "roleInfo":
                logModel.uploadServer(activity, event, value);
                break;
        }

        channelPostEvent(activity, event, value);
    }

    protected abstract void channelPostEvent(Activity activity,String event,Map<String,Object> invalues);

    @Override
    public void exit(Activity activity, IQcCallback qcCallBack) {
        // Only delegates; the subclass decides how and when to answer qcCallBack.
        channelExit(activity, qcCallBack);
    }

    protected abstract void channelExit(Activity activity, IQcCallback qcCallBack);

    // -------------------------- 平台生命周期相关 --------------------------
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
        // Each lifecycle call runs the SDK step first and the channel hook after it. Pause, resume
        // and destroy also reach the ad module.
        QdSDK.getInstance().onCreate(activity);
        channelOnCreate(activity, savedInstanceState);
    }
    /**
     * The lifecycle hooks default to doing nothing, so subclasses override only those they need.
     */
    protected void channelOnCreate(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onPause(Activity activity) {
        QdSDK.getInstance().onPause(activity);
        QcAdApi.onPause(activity);
        channelOnPause(activity);
    }
    protected void channelOnPause(Activity activity) { }

    @Override
    public void onResume(Activity activity) {
        QdSDK.getInstance().onResume(activity);
        QcAdApi.onResume(activity);
        channelOnResume(activity);
    }
    protected void channelOnResume(Activity activity) { }

    @Override
    public void onStop(Activity activity) {
        QdSDK.getInstance().onStop(activity);
        channelOnStop(activity);
    }
    protected void channelOnStop(Activity activity) { }

    @Override
    public void onDestroy(Activity activity)
    {
        QdSDK.getInstance().onDestroy(activity);
        QcAdApi.onDestroy(activity);
        channelOnDestroy(activity);
        // The update dialog, if one was created, is dismissed after the channel hook runs.
        if(updateDialog != null)
            updateDialog.dismiss();
    }
    protected void channelOnDestroy(Activity activity) { }

    @Override
    public void onRestart(Activity activity) {
        QdSDK.getInstance().onRestart(activity);
        channelOnRestart(activity);
    }
    protected void channelOnRestart(Activity activity) { }

    @Override
    public void onStart(Activity activity) {
        QdSDK.getInstance().onStart(activity);
        channelOnStart(activity);
    }
    protected void channelOnStart(Activity activity) { }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        channelOnActivityResult(activity, requestCode, resultCode, data);
    }
    protected void channelOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        channelOnNewIntent(activity, intent);
    }
    protected void channelOnNewIntent(Activity activity, Intent intent) { }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
    {
        // Permission results go to QdSDK before the channel sees them.
        QdSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        channelOnRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
    protected void channelOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) { }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        channelOnConfigurationChanged(activity, config);
    }
    protected void channelOnConfigurationChanged(Activity activity, Configuration config) { }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        channelOnWindowFocusChanged(activity, hasFocus);
    }
    protected void channelOnWindowFocusChanged(Activity activity, boolean hasFocus) { }

    @Override
    public void onBackPressed(Activity activity) {
        channelOnBackPressed(activity);
    }
    protected void channelOnBackPressed(Activity activity) { }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        channelOnSaveInstanceState(activity,outState);
    }
    protected void channelOnSaveInstanceState(Activity activity, Bundle outState) { }

    /**
     * Returns null when the package lookup fails or there is no metadata bundle. Otherwise it
     * returns String.valueOf of the stored value, so an int 5 gives "5" and a missing key gives
     * "null".
     */
    protected String getMetaData(Context pContext, String name) {
        String value = null;
        try {
            ApplicationInfo appInfo = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                LogUtil.w("sdkinfo metaData is null");
            } else {
                value = String.valueOf(appInfo.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException pExc) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + pExc.getMessage());
            pExc.printStackTrace();
        }
        return value;
    }

    @Override
    public void showPrivacyDialog(Activity myActivity, IQcCallback iCallBack)
    {
        // After the privacy terms are accepted, the permission tip appears only until the flag is
        // stored true, and either button stores it. Every path after acceptance reports 300,
        // except a dialog action other than determine or refuse, which gives no callback.
        PrivacyUtils.showPrivacyWindow(myActivity, new PrivacyCallBack() {
            @Override
            public void onPrivacySucess() {

                if(!SharePreUtils.getBoolean("firstInitPermissionTip"))
                {
                    PermissionDialog permissionDialog = new PermissionDialog(myActivity);
                    permissionDialog.show(new Callable() {
                        @Override
                        public void call(Object action) {
                            if(action.equals("determine"))
                            {
                                SharePreUtils.putBoolean("firstInitPermissionTip",true);
                                if (iCallBack != null)
                                    iCallBack.callback(300, null);
                            }
                            else if(action.equals("refuse"))
                            {
                                SharePreUtils.putBoolean("firstInitPermissionTip",true);
                                if (iCallBack != null)
                                    iCallBack.callback(300, null);
                            }
                        }
                    });
                }
                else
                {
                    if (iCallBack != null)
                        iCallBack.callback(300, null);
                }

            }
        });
    }
    
}
