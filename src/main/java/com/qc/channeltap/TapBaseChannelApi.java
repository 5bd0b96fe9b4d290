/*
 * Adapts a game's calls for initialization, login, ads, payment, event reporting and activity
 * lifecycle onto QdSDK, QcAdApi, INAPI, one-key login and the TapTap login library.
 * applicationCreate sets up shared pieces first: crash handler, media API, push, base URL, channel
 * name and remote SDK config. init then picks a path from the CHANNEL_NAME meta-data. "taptap"
 * goes through initGame and bn_tap_Init, which also initializes TapTap login; any other channel
 * goes through initChannelBn and bnSdkInit. Both init paths parse the server reply, may show
 * update and bulletin dialogs, then start ads and the media API before reporting success. Login,
 * logout and the broadcast receiver share the callback fields stored by login and channelLogin.
 */
package com.qc.channeltap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.oaid.LROaidSDK;
import com.qc.channel.LogModel;
import com.qc.push.QcPushUtils;
import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.INAPI;
import com.qc.qcloginsdk.callback.BroadcastCallBack;
import com.qc.qcloginsdk.callback.ICallback;
import com.qc.qcloginsdk.dialog.BaseDialogStack;
import com.qc.qcloginsdk.dialog.BulletinDialog;
import com.qc.qcloginsdk.dialog.DialogStack;
import com.qc.qcloginsdk.dialog.GuideDialog;
import com.qc.qcloginsdk.dialog.NewNoticeDialog;
import com.qc.qcloginsdk.dialog.PermissionDialog;
import com.qc.qcloginsdk.dialog.UpdateDialog;
import com.qc.qcloginsdk.utils.BroadCastUtils;
import com.qc.qcloginsdk.utils.DataUtils;
import com.qc.qcloginsdk.utils.LoginNoticeUtils;
import com.qc.qcloginsdk.utils.ProgressUtil;
import com.qc.qcloginsdk.widget.PopWindowTopTipsUtil;
import com.qc.qconekeylogin.IoneKeyLoginCallBack;
import com.qc.qconekeylogin.OneKeyLoginUtils;
import com.qc.qcreportsdk.QcReportApi;
import com.qc.qcsmallsdk.QcAdApi;
import com.qc.qcsmallsdk.QcMediaApi;
import com.qc.qcsmallsdk.QcSdkInfo;
import com.qc.qcsmallsdk.QcTaptapApi;
import com.qc.qcsmallsdk.ad.AdCallback;
import com.qc.qcsmallsdk.buy.entity.PayOrderInfo;
import com.qc.qcsmallsdk.cash.CrashHandler;
import com.qc.qcsmallsdk.channel.BaseChannel;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.sdk.QdSDK;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.small.ICallBack;
import com.qc.qcsmallsdk.small.OnRepairOrderListener;
import com.qc.qcsmallsdk.small.SmallManager;
import com.qc.qcsmallsdk.small.entity.NoticeInfo;
import com.qc.qcsmallsdk.small.entity.RepairOrderEntity;
import com.qc.qcsmallsdk.utils.EmulatorDetector;
import com.qc.qcsmallsdk.utils.LogUtil;
import com.qc.qcsmallsdk.utils.SysTools;
import com.qc.qcsmallsdk.utils.ToastUtils;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import widget.WebviewActivity;

/**
 * BaseChannel implementation for the TapTap build. Subclasses can hook in through
 * channelApplicationCreate, channelOnCreate and an overridden channelLogin, which this class calls
 * at fixed points in its own flows.
 */
public class TapBaseChannelApi extends BaseChannel {

    /**
     * Media or attribution API that receives purchase, register and custom-event reports. It is
     * filled by configMediaApi through getMediaApi, and every use in this class checks it for null
     * first.
     */
    private QcMediaApi mediaApi;
    /**
     * Bulletin dialog made on the first init reply that carries notices and reused after that.
     * onDestroy dismisses it.
     */
    private BulletinDialog noticeDialog;
    /**
     * Update prompt made when the server reports a higher version than the installed one. It is
     * reused across init replies and dismissed in onDestroy.
     */
    private NewNoticeDialog updateDialog;
    private UpdateDialog tapUpdateDialog;
    private NewNoticeDialog tapNoticeDialog;
    private GuideDialog guideDialog;
    private PermissionDialog permissionDialog;
    /**
     * Top tips popup shown while the runtime permission request runs on non-TapTap channels. It is
     * created lazily in showTopTips and dismissed from the permission callback.
     */
    private PopWindowTopTipsUtil popWindowTopTipsUtil;

    /**
     * Channel name read from the manifest in applicationCreate. bn_tap_Init passes it to
     * SmallManager.setUnionChannel. init reads the same meta-data into a local variable of the
     * same name instead of using this field.
     */
    private String channel = "";
    /**
     * Download link for a newer game build. It is kept as a field because the update dialog's
     * callback reads it after the init reply handler has already returned.
     */
    private String downloadUrl = "";
    /**
     * Login result callback stored by channelLogin. tapLogin's result handler calls it with 0 and
     * a token map, or with -1.
     */
    private IQcCallback mLoginUnionCallBack;
    /**
     * Logout callback stored by channelLogin. channelLogout calls it with code 0 before any SDK
     * logout runs.
     */
    private IQcCallback mLogoutUnionCallBack;
    /**
     * Logout callback stored by login. The broadcast receiver registered in onCreate acts only
     * when both this and mICallBack are set.
     */
    private IQcCallback mLogoutCallBack;
    /**
     * Game login callback stored by login. The broadcast receiver reuses it to restart one-key
     * login.
     */
    private IQcCallback mICallBack;
    /**
     * Makes a reward video click report at most once per showing. A 202 click sets it, and a 201
     * finish or -1 result clears it.
     */
    private boolean isClicked = false;
    /**
     * Set by the "open_data" broadcast and never cleared here. Once set, each one-key pre-login
     * failure first shows a toast asking the player to turn on mobile data.
     */
    private boolean isNotOpenNetData = false;
    /**
     * Notices gathered from init replies. It is only ever appended to, so a second successful init
     * adds its notices after those already held.
     */
    private List<NoticeInfo> noticeData = new ArrayList<>();
    /**
     * Game callback for recovered ("repair") orders. Both init paths call it with code 0 once per
     * repaired order.
     */
    private IQcCallback onRepairListener;


    /**
     * Reads one application meta-data value from the manifest. It returns null when the package
     * lookup fails or the app has no meta-data bundle.
     */
    protected String getMetaData(Context context, String key) {
        ApplicationInfo appInfo = null;
        try {
            // GET_META_DATA is needed, because without it ApplicationInfo.metaData stays null.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
        if (appInfo != null && appInfo.metaData != null) {
            // String.valueOf on a missing key gives the four-letter text "null", not a null
            // reference. So an absent CHANNEL_NAME comes back as "null" once the bundle exists.
            return String.valueOf(appInfo.metaData.get(key));
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return null;
    }

    /**
     * Set-up order matters. The media API and push come first, then the base URL and channel, then
     * the subclass hook, OAID, one-key login, and finally the remote SDK config fetch that login()
     * later depends on.
     */
    @Override
    public void applicationCreate(Context context) {
        Log.e("tag", "applicationCreate()接口");
        CrashHandler.getInstance().init(context);
        configMediaApi(context);
        // When the system property is not set, System.getProperty returns the given default URL.
        Constant.URL_HTTP_BASE = System.getProperty("qc.sdk.base", "https://api.sdk.example");
        channel = getMetaData(context, "CHANNEL_NAME");
        LogUtil.d("TapBaseChannelApi", "URL_HTTP_BASE=====" + Constant.URL_HTTP_BASE);
        channelApplicationCreate(context);
        // OAID collection starts only on a device the detector does not flag as an emulator.
        if (!EmulatorDetector.isEmulator(context)) {
            Log.e("tag", "非模拟器");
            LROaidSDK.getInstance().initOaid();
        }
        OneKeyLoginUtils.init(context);
        // Starts loading the remote SDK config. login() reads it through getSdkConfigData and ends
        // the process if it is still null.
        DataUtils.getSDKConfig(context);
    }

    //初始化媒体API
    private void configMediaApi(Context context) {
        mediaApi = getMediaApi(context);
        if (mediaApi != null) {
            String mediaChannel = mediaApi.getChannel(context);
            if (!TextUtils.isEmpty(mediaChannel) && !mediaChannel.equals("bytedance_hume")) {
                QcSdkInfo.setChannelId(mediaChannel);
            }
            Log.d("TapBaseChannelApi", "mediaApi 不为空");
        } else {
            Log.d("TapBaseChannelApi", "mediaApi 为空");
        }

        /**
         * 用于初始化推送组件
         */
        try {
            // Probes for the push class by name so push setup runs only when that library is on
            // the classpath. A missing class is swallowed and push stays off.
            Class.forName("com.loongcheer.push.LrPushUtils");
            QcPushUtils.init(context);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Subclass hook called from applicationCreate after the channel name is read. Here it only
     * logs.
     */
    protected void channelApplicationCreate(Context context) {
        Log.e("tag", "channelApplicationCreate()接口");
    }

    /**
     * Splits on the channel. "taptap" registers TapTap-specific pieces and runs initGame. Any
     * other channel runs a permission step and then initChannelBn, which reports to iCallBack once
     * the SDK init finishes.
     */
    @Override
    public void init(final Activity activity, final IQcCallback iCallBack) {
        //获取渠道
        String channel = getMetaData(activity, "CHANNEL_NAME");
        //判断渠道是否是taptap
        if (channel.equals("taptap")) {
            QcTaptapApi.init(activity);
            initGame(activity, iCallBack);
        } else {
            // When the stored bn_permission flag is not true, fakeOnRequestRunPermission is used,
            // so init goes ahead without asking the user.
            if (!SharePreUtils.getBoolean("bn_permission")) {
                Log.d("ChannelApiBN", "不需要申请权限，直接初始化");
                QdSDK.getInstance().fakeOnRequestRunPermission(activity, new ArrayList<>(), new ICallBack() {
                    @Override
                    public void result(int i, JSONObject jsonObject) {
                        showProgress(activity, "初始化中...");
                        initChannelBn(activity, iCallBack);
                    }
                });
            } else {
                if (!activity.isFinishing()) {
                    showTopTips(activity);
                }
                // The real permission request, with an empty extra-permission list. Its callback
                // continues to init whatever code it gets.
                QdSDK.getInstance().onRequestRunPermission(activity, new ArrayList<>(), new ICallBack() {
                    @Override
                    public void result(int code, JSONObject jsonObject) {
                        Log.d("ChannelApiBN", "申请完成，开始初始化");
                        // The tips popup is closed before the progress tip replaces it. bnSdkInit
                        // dismisses that progress tip when the SDK answers.
                        popWindowTopTipsUtil.dismiss();
                        showProgress(activity, "初始化中...");
                        initChannelBn(activity, iCallBack);
                    }
                });
            }
        }
    }

    /**
     * Lazily creates the tips popup from the "lr_top_tips" layout name and anchors it to the
     * window's decor view.
     */
    private void showTopTips(Activity activity) {
        if (popWindowTopTipsUtil == null) popWindowTopTipsUtil = new PopWindowTopTipsUtil(activity, "lr_top_tips");
        View anchorView = activity.getWindow().getDecorView();
        popWindowTopTipsUtil.showPop(anchorView);
    }

    /**
     * Initializes TapTap login with the CHANNEL_CLIENT_ID meta-data. The init is posted to the UI
     * thread, so it may finish after the caller has already moved on to the server init.
     */
    protected void tapInit(Activity activity) {
        String client_id = getMetaData(activity, "CHANNEL_CLIENT_ID");
        Log.d("TapLoginHelper", "client_id====" + client_id);
        Log.d("TapLoginHelper", "current thread name===" + Thread.currentThread());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("TapLoginHelper", "runOnUiThread thread name===" + Thread.currentThread());
                TapLoginHelper.init(activity, client_id);
            }
        });
    }


    /**
     * Each ad method below passes the ad result through dealAdLog for reporting before handing the
     * same code and JSON to the game.
     */
    @Override
    public void loadRewardVideoAd(final Activity activity, final String placementId, final String extra, final IQcCallback iCallBack) {
        QcAdApi.loadRewardVideoAd(activity, placementId, extra, new AdCallback() {
            @Override
            public void callback(int code, JSONObject jsonObject) {
                dealAdLog(activity, code, jsonObject);
                iCallBack.callback(code, jsonObject);
            }
        });
    }

    @Override
    public void showRewardVideoAd(final Activity activity, final String placementId, final String extra, final IQcCallback iCallBack) {
        // Click reports are deduplicated here. The first 202 is logged and later 202s are skipped
        // until a 201 or -1 clears isClicked. 201 and -1 are not sent to dealAdLog at all, and
        // every other code, such as the 204 reward completion, is.
        QcAdApi.showRewardVideoAd(activity, placementId, extra, new AdCallback() {
            @Override
            public void callback(int code, JSONObject jsonObject) {
                if (code == 201) {
                    //视频播放成功
                    isClicked = false;
                } else if (code == -1) {
                    isClicked = false;
                } else if (code == 202) {
                    //点击，只上报一次
                    if (!isClicked) {
                        dealAdLog(activity, code, jsonObject);
                        isClicked = true;
                    }
                } else {
                    dealAdLog(activity, code, jsonObject);
                }
                iCallBack.callback(code, jsonObject);
            }
        });
    }

    @Override
    public void loadInfoNativeAd(final Activity activity, String placementId, String extra, int width, int height, final IQcCallback iCallBack) {
        QcAdApi.loadInfoStreamAd(activity, placementId, extra, width, height, new AdCallback() {
            @Override
            public void callback(int code, JSONObject jsonObject) {
                dealAdLog(activity, code, jsonObject);
                iCallBack.callback(code, jsonObject);
            }
        });
    }

    @Override
    public void showInfoNativeAd(final Activity activity, String placementId, String extra, int width, int height, int x, int y, final IQcCallback iCallBack) {
        QcAdApi.showInfoStreamAd(activity, placementId, extra, width, height, x, y, new AdCallback() {
            @Override
            public void callback(int code, JSONObject jsonObject) {
                dealAdLog(activity, code, jsonObject);
                iCallBack.callback(code, jsonObject);
            }
        });
    }


    @Override
    public void closeInfoStreamAd(Activity activity) {
        QcAdApi.closeInfoStreamAd(activity);
    }


    @Override
    public void loadInterstitialAd(final Activity activity, String placementId, String extra, final IQcCallback iCallBack) {
        QcAdApi.loadInterstitialAd(activity, placementId, extra, new AdCallback() {
            @Override
            public void callback(int code, JSONObject jsonObject) {
                dealAdLog(activity, code, jsonObject);
                iCallBack.callback(code, jsonObject);
            }

        });
    }

    @Override
    public void showInterstitialAd(final Activity activity, String placementId, String extra, final IQcCallback iCallBack) {
        QcAdApi.showInterstitialAd(activity, placementId, extra, new AdCallback() {
            @Override
            public void callback(int code, JSONObject jsonObject) {
                dealAdLog(activity, code, jsonObject);
                iCallBack.callback(code, jsonObject);
            }

        });
    }

    /**
     * Stores both callbacks so the broadcast receiver can restart login later. The remote config
     * then chooses between TapTap-and-account login only and the one-key phone login.
     */
    @Override
    public void login(final Activity activity, IQcCallback iLrCallback, IQcCallback iLogoutCallback) {
        mICallBack = iLrCallback;
        mLogoutCallBack = iLogoutCallback;
        if (DataUtils.getSdkConfigData() != null) {
            if (DataUtils.getSdkConfigData().getOnlyTaptapLogin()) {
                //只显示taptap登录
                bn_tap_Login(activity, iLrCallback, iLogoutCallback);
            } else {
                //一键登录
                oneKeyLogin(activity,iLrCallback,iLogoutCallback);
            }
        }else { // 没有获取到动态参数退出游戏
            // With no remote config, the player gets a toast and the process ends.
            Toast.makeText(activity, "网络异常，正在退出...", Toast.LENGTH_SHORT).show();
            System.exit(0);
        }

    }

    /**
     * Runs one-key login. On success it shows the login notice. A pre-login failure falls back to
     * the account login dialog, and a phone-number login failure shows the server's intercept
     * message. Any other failure code is ignored. "Other way" goes straight to TapTap login.
     */
    private void oneKeyLogin(Activity activity, IQcCallback iLrCallback, IQcCallback iLogoutCallback) {
        //一键登录
        OneKeyLoginUtils.doOneKeyLogin(activity, "taptap", iLrCallback,iLogoutCallback, new IoneKeyLoginCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                Log.e("tag","一键登录成功回调："+jsonObject.toString());
                LoginNoticeUtils.showLoginNotice(activity, jsonObject);
            }

            @Override
            public void fail(int code, String msg) {
                if (code == OneKeyLoginUtils.PRE_LOGIN_FAILE) {
                    if (isNotOpenNetData){
                        Toast.makeText(activity, "请打开网络数据重试！", Toast.LENGTH_SHORT).show();
                    }
                    bn_tap_Login(activity, iLrCallback, iLogoutCallback);
                } else if (code == OneKeyLoginUtils.PHONENUM_LOGIN_FAILE) {
                    LoginNoticeUtils.setLoginInterceptMsg(activity,msg);
                }
            }
            @Override
            public void otherWayClickCallBack(int code, JSONObject jsonObject) {
                tap_login_action(activity, iLrCallback, iLogoutCallback);
            }

        });
    }

    /**
     * Stores the TapTap result and logout callbacks in the union fields and then starts TapTap
     * authorization. The result comes back through mLoginUnionCallBack from tapLogin's listener.
     */
    protected void channelLogin(final Activity activity, IQcCallback iCallback, IQcCallback iLogoutCallback) {
        mLogoutUnionCallBack = iLogoutCallback;
        mLoginUnionCallBack = iCallback;
        tapLogin(activity);
    }

    /**
     * Forwards the login code to INAPI. It then uploads push data only when the push class is
     * present, using the same class probe as configMediaApi.
     */
    @Override
    public void onLoginRsp(Activity activity,String loginCode) {
        INAPI.getInstance().onLoginRsp(activity, loginCode);
        try{
            Class.forName("com.loongcheer.push.LrPushUtils");
            new LogModel().uploadPush(activity);
        }catch(ClassNotFoundException e){

        }
    }

    @Override
    public void logout(final Activity activity) {
        Log.e("tag","sdk logout");
        channelLogout(activity);
    }

    /**
     * Fires the union logout callback first. When the stored login type is "taptap", written by
     * tap_login_action after a successful exchange, it also removes that marker and logs out of
     * TapTap before the INAPI logout. Otherwise only INAPI logs out.
     */
    protected void channelLogout(final Activity activity) {
        if (mLogoutUnionCallBack!=null)mLogoutUnionCallBack.callback(0, new JSONObject());
        SharePreUtils.init(activity);
        if (SharePreUtils.getString("channelLoginType").equals("taptap")){
            SharePreUtils.remove("channelLoginType");
            Log.d("tag","tap tap logout");
            TapLoginHelper.logout();
            INAPI.getInstance().logout(activity);
        }else {
            Log.d("tag","bn logout");
            INAPI.getInstance().logout(activity);
        }
    }


    /**
     * Maps the game's purchase fields onto a PayOrderInfo and translates QdSDK result codes for
     * the game: 2 becomes 0, 1 becomes -1, 4 becomes 102, 8 becomes -1 and 10 becomes 103. 10001
     * and 10002 only show and hide an order-query tip.
     */
    @Override
    public void buy(final Activity activity, String cpOrderNo, int totalCharge, String productId, String productName, int productAmount, String productDesc, String roleId, String roleName, String roleLevel, String vipLevel, String serverName, String serverId, String unionName, int balance, String asyncCallbackUrl, String extra, final IQcCallback iCallBack) {
        PayOrderInfo payInfo = new PayOrderInfo();
        payInfo.setCpOrderID(cpOrderNo);
        payInfo.setProductName(productName);
        payInfo.setProductID(productId);
        payInfo.setAmount(totalCharge + "");//设置价格
        payInfo.setRoleID(roleId);
        payInfo.setRoleName(roleName);
        payInfo.setServerID(serverId);
        payInfo.setServerName(serverName);
        // The product count is always sent as "1", whatever productAmount is.
        payInfo.setProductCount("1");
        payInfo.setDesc(productDesc);
        payInfo.setNotifyUrl(asyncCallbackUrl);
        payInfo.setExtend(extra);
        try {
            // Both levels must be integer text. If roleLevel "12" parses but vipLevel "" fails,
            // role level 12 is kept and VIP level is left unset.
            payInfo.setRoleLevel(Integer.parseInt(roleLevel));
            payInfo.setVipLevel(Integer.parseInt(vipLevel));
        } catch (Exception e) {
            e.printStackTrace();
        }

        QdSDK.getInstance().buy(activity, payInfo, new ICallBack() {
            @Override
            public void result(int i, JSONObject jsonObject) {
                if (i == 2) {
                    //支付成功
                    Log.e("tag", "========支付成功=======");
                    String orderId = jsonObject.optString("pay_oid");
                    String cpOrderId = jsonObject.optString("pay_cp_oid");
                    String productID = jsonObject.optString("pay_pid");
                    String moneyStr = jsonObject.optString("money");
                    // Success is acted on only when pay_oid is present. An empty order id means
                    // the game gets no callback. money must parse as an int, and the parse runs
                    // before the game callback.
                    if (!TextUtils.isEmpty(orderId)) {
                        int money = Integer.parseInt(moneyStr);
                        if (iCallBack != null)
                            iCallBack.callback(0, jsonObject);
                        if (mediaApi != null) {
                            //上报付费接口
                            if (TapMediaFilter.isReport(money)){
                                mediaApi.onPurchase(activity, productName, productID, 1, "", money);
                            }
                        }
                        //完成发货
                        QdSDK.getInstance().sendProduct(activity, orderId, money);
                    }
                } else if (i == 1) {
                    //支付失败
                    String msg = jsonObject.optString("msg");
                    Log.v("MainActivity", "支付失败 " + msg);
                    ToastUtils.show(msg);
                    if (iCallBack != null) iCallBack.callback(-1, null);
                } else if (i == 4) {
                    //取消支付
                    Log.v("MainActivity", "支付取消" + jsonObject);
                    if (iCallBack != null) iCallBack.callback(102, null);
                } else if (i == 8) {
                    //未知
                    Log.v("MainActivity", "支付未知" + jsonObject);
                    if (iCallBack != null) iCallBack.callback(-1, null);
                } else if (i == 10) {
                    Log.v("MainActivity", "支付完成" + jsonObject);
                    if (iCallBack != null) iCallBack.callback(103, null);
                }else if (i == 10001){
                    //支付加载
                    Log.v("ChanelApiTapTap","开始查询订单");
                    ProgressUtil.showTip(activity,"订单状态查询中，请稍候");
                }else if (i == 10002){
                    //支付结束
                    Log.v("ChanelApiTapTap","查询订单结束");
                    ProgressUtil.dismiss();
                }
            }
        });

    }

    /**
     * Wraps a single value into a map under "value". For example, ("levelUp", "5") becomes
     * {"value":"5"}, and an empty value gives an empty map.
     */
    @Override
    public void postEvent(Activity activity, String eventName, String eventValue) {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(eventValue))
            map.put("value", eventValue);
        postEvent(activity, eventName, map);
    }

    /**
     * Every event goes to uploadGame. Four login-funnel names also go to uploadTracking, and four
     * server or role names go to uploadServer with the map. Then the media API gets the map as a
     * JSONObject.
     */
    @Override
    public void postEvent(Activity activity, String eventName, Map<String, Object> eventMap) {
        LogModel model = new LogModel();
        //上报设备id和游戏头信息
        model.uploadGame(activity, eventName, eventMap);
        switch (eventName) {
            //上报用户行为
            case "showLoginDialog":
            case "showRealnameDialog":
            case "clickRegistBtn":
            case "realnameFinish":
                model.uploadTracking(activity, eventName);
                break;
            //上报服务器id
            case "enterServer":
            case "createRole":
            case "roleLogin":
            case "roleInfo":
                model.uploadServer(activity, eventName, eventMap);
                break;
        }
        if (mediaApi != null) {
            mediaApi.onLogEvent(activity, eventName, new JSONObject(eventMap));
        }
    }


    /**
     * Only stores the callback. The repair listeners installed by initGame and initChannelBn call
     * it.
     */
    @Override
    public void setOnRepairListener(Activity activity, IQcCallback callback) {
        onRepairListener = callback;
    }

    protected void channelPostEvent(Activity activity, String eventName, Map<String, Object> eventMap) {

    }

    /**
     * Maps QdSDK's exit result: 1 becomes 0 and anything else becomes 100.
     */
    @Override
    public void exit(final Activity activity, final IQcCallback iCallBack) {
        QdSDK.getInstance().exit(activity, new ICallBack() {
            @Override
            public void result(int i, JSONObject jsonObject) {
                if (i == 1) {
                    if (iCallBack != null) iCallBack.callback(0, null);
                } else {
                    if (iCallBack != null) iCallBack.callback(100, null);
                }
            }
        });
    }


    /**
     * Forwards creation to QdSDK, runs the subclass hook, then registers a broadcast handler. Type
     * 2 reruns one-key login, first clearing dialogs and the logging-in flag when the message is
     * "open_data". A "switchAccount" message of another type logs out. Both need login() to have
     * stored its callbacks.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        QdSDK.getInstance().onCreate(activity);
        channelOnCreate(activity, savedInstanceState);
        BroadCastUtils.setBroadcastReceiverBack(new BroadcastCallBack() {
            @Override
            public void onReceiver(Context context, String msg, int type) {
                Log.e("tag","接收到广播："+type);
                if (mICallBack != null && mLogoutCallBack != null) {
                    if (type == 2) {
                        Log.e("tag","重调一键登录");
                        if (msg.equals("open_data")){
                            isNotOpenNetData = true;
                            BaseDialogStack.getInstance().clear();
                            INAPI.getInstance().setLogining(false);
                        }
                        oneKeyLogin(activity,mICallBack,mLogoutCallBack);
                    } else if (msg.equals("switchAccount")) {
                        logout(activity);
                    }
                }
            }
        });
    }

    /**
     * Subclass hook that runs after QdSDK.onCreate and before the broadcast handler is registered.
     */
    protected void channelOnCreate(Activity activity, Bundle savedInstanceState) {
    }


    @Override
    public void onStart(Activity activity) {
        QdSDK.getInstance().onStart(activity);
    }

    /**
     * Ads also get resume and pause, so the calls below forward to QcAdApi as well as QdSDK.
     */
    @Override
    public void onResume(Activity activity) {
        QdSDK.getInstance().onResume(activity);
        QcAdApi.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        QdSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        QdSDK.getInstance().onPause(activity);
        QcAdApi.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        QdSDK.getInstance().onStop(activity);
    }

    /**
     * Closes the dialogs created during init before the login layer, ads and broadcast receiver
     * are torn down.
     */
    @Override
    public void onDestroy(Activity activity) {
        QdSDK.getInstance().onDestroy(activity);
        if (noticeDialog != null) noticeDialog.dismiss();
        if (updateDialog != null) updateDialog.dismiss();
        if (guideDialog != null) guideDialog.dismiss();
        INAPI.getInstance().onDestory(activity);
        QcAdApi.onDestroy(activity);
        BroadCastUtils.destoryBroadcast(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        QdSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        QdSDK.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        QdSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * Does nothing. Back presses are not forwarded to any SDK.
     */
    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        QdSDK.getInstance().onWindowFocusChanged(activity, hasFocus);
    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }


    /**
     * Creates the media API through TapMediaFactory on first call and returns the same instance
     * after that.
     */
    public QcMediaApi getMediaApi(Context context) {
        if (mediaApi == null) {
            mediaApi = TapMediaFactory.createMediaApi();
        }
        return mediaApi;
    }

    /**
     * Registers a TapTap result listener and starts authorization with the "public_profile" scope.
     * On success the token, MAC key and unionid go to mLoginUnionCallBack as code 0 for
     * tap_login_action to exchange, and login dialog state is cleared. Cancel only hides the
     * progress tip and reports nothing. Error reports -1.
     */
    private void tapLogin(final Activity activity) {
        // 注册登录监听
        TapLoginHelper.TapLoginResultCallback callback = new TapLoginHelper.TapLoginResultCallback() {
            @Override
            public void onLoginSuccess(AccessToken accessToken) {
                Log.d("TapLoginHelper", "TapTap authorization succeed");
                Profile profile = TapLoginHelper.getCurrentProfile();
                Log.d("TapLoginHelper", "TapTap authorization succeed");
                Map<String, String> map = new HashMap<>();
                map.put("access_token", accessToken.access_token);
                map.put("mac_key", accessToken.mac_key);
                map.put("unionid", profile.getUnionid());
                Log.i("TapBaseChannelApi", "unionid===" + profile.getUnionid());
                if (mLoginUnionCallBack != null)mLoginUnionCallBack.callback(0, new JSONObject(map));
                SharePreUtils.putBoolean("taptap_login", true);
                INAPI.getInstance().setLogining(false);
                DialogStack.getInstance().clear();
                // BaseDialogStack is cleared only while the activity is still alive. DialogStack
                // is cleared in either case.
                if (!activity.isFinishing()){
                    BaseDialogStack.getInstance().clear();
                }
            }

            @Override
            public void onLoginCancel() {
                dismissProgress(activity);
                Log.d("TapLoginHelper", "TapTap authorization cancel");
            }

            @Override
            public void onLoginError(AccountGlobalError error) {
                Log.d("TapLoginHelper", "TapTap authorization failed error:" + error.getMessage());
                if (mLoginUnionCallBack != null)mLoginUnionCallBack.callback(-1, new JSONObject());
            }

        };
        Log.d("StartTapLogin", " current thread name===" + Thread.currentThread());
        TapLoginHelper.registerLoginCallback(callback);
        TapLoginHelper.startTapLogin(activity, "public_profile");
    }

    //处理广告上报
    private void dealAdLog(Activity activity, int code, JSONObject jsonObject) {
        try {
            switch (code) {
                case 205:
                    //请求广告
                    new LogModel().uploadAd(activity, 4, jsonObject.getInt("platform"), jsonObject.getString("type"), jsonObject.getString("code_id"), jsonObject.getString("placement_id"), jsonObject.getString("unit_id"));
                    break;
                case 207:
                    new LogModel().uploadAd(activity, 1, jsonObject.getInt("platform"), jsonObject.getString("type"), jsonObject.getString("code_id"), jsonObject.getString("placement_id"), jsonObject.getString("unit_id"));
                    //广告加载成功
                    break;
                case 202:
                    //广告点击
                    new LogModel().uploadAd(activity, 3, jsonObject.getInt("platform"), jsonObject.getString("type"), jsonObject.getString("code_id"), jsonObject.getString("placement_id"), jsonObject.getString("unit_id"));
                    break;
            }

            //广告播放完成
            if (jsonObject.getString("type").equals("RewardedVideo") && code == 204) {
                new LogModel().uploadAd(activity, 2, jsonObject.getInt("platform"), jsonObject.getString("type"), jsonObject.getString("code_id"), jsonObject.getString("placement_id"), jsonObject.getString("unit_id"));
            } else if (jsonObject.getString("type").equals("Interstitial") && code == 201) {
                new LogModel().uploadAd(activity, 2, jsonObject.getInt("platform"), jsonObject.getString("type"), jsonObject.getString("code_id"), jsonObject.getString("placement_id"), jsonObject.getString("unit_id"));
            } else if (jsonObject.getString("type").equals("Native") && code == 203) {
                new LogModel().uploadAd(activity, 2, jsonObject.getInt("platform"), jsonObject.getString("type"), jsonObject.getString("code_id"), jsonObject.getString("placement_id"), jsonObject.getString("unit_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * TapTap init path. It sets up the SDK and the repaired-order handler, then asks for
     * permissions. Code 1 runs bn_tap_Init and relays its result, code 0 reports -1, and any other
     * code reports nothing.
     */
    private void initGame(final Activity activity, final IQcCallback iCallBack) {
        QdSDK.getInstance().applicationCreate(activity.getApplicationContext());
        QdSDK.getInstance().setOnRepairListener(new OnRepairOrderListener() {
            @Override
            public void onRepair(int code, String msg, List<RepairOrderEntity> repairOrderEntityList) {
                if (code == 2) {
                    Log.v("TapBaseChannelApi", "补单成功");
                    for (int i = 0; i < repairOrderEntityList.size(); i++) {
                        String orderId = repairOrderEntityList.get(i).getOId();
                        String cpOrderID = repairOrderEntityList.get(i).getCpOId();
                        String productId = repairOrderEntityList.get(i).getProductId();
                        int money = 0;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            money = Integer.parseInt(repairOrderEntityList.get(i).getMoney());
                            jsonObject.put("pay_oid", orderId);
                            jsonObject.put("pay_cp_oid", cpOrderID);
                            jsonObject.put("pay_pid", productId);
                            jsonObject.put("money", money);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (onRepairListener != null)
                            onRepairListener.callback(0, jsonObject);
                        if (mediaApi != null) {
                            //上报付费接口
                            if (TapMediaFilter.isReport(money)){
                                mediaApi.onPurchase(activity, "", productId, 1, "", money);
                            }
                        }
                        //完成发货
                        QdSDK.getInstance().sendProduct(activity, orderId, money);
                    }
                } else if (code == 1) {
                    Log.v("MainActivity", "补单失败 " + msg);
                }
            }
        });
        QdSDK.getInstance().onRequestRunPermission(activity, new ArrayList<>(), new ICallBack() {
            @Override
            public void result(int i, JSONObject jsonObject) {
                if (i == 1) {
                    showProgress(activity, "初始化中...");
                    bn_tap_Init(activity, new IQcCallback() {
                        @Override
                        public void callback(int i, JSONObject jsonObject) {
                            // The progress tip closes only when bn_tap_Init reports back. When
                            // there are notices, that waits until the bulletin dialog's callback.
                            dismissProgress(activity);
                            if (i == 0) {
                                Log.d("TapBaseChannelApi", "sdk 初始化成功");
                            } else {
                                Log.d("TapBaseChannelApi", "sdk 初始化失败");
                            }
                            if (iCallBack != null) iCallBack.callback(i, jsonObject);
                        }
                    });
                } else if (i == 0) {
                    //拒绝权限
                    if (iCallBack != null) {
                        iCallBack.callback(-1, null);
                    }
                    Log.v("MainActivity", "申请权限失败");
                }
            }
        });
    }

    /**
     * Starts TapTap login init, sets the union channel and calls the TapTap server init. On code 1
     * it parses the reply into uid and msg and handles the update and notice dialogs before
     * starting ads and the media API. Other codes report -1 with the server msg if there is one.
     */
    private void bn_tap_Init(final Activity activity, final IQcCallback iCallBack) {

        tapInit(activity);//初始化taptap

        HashMap<String, Object> obj = new HashMap<>();
        obj.put("gameVersion", SysTools.getCurVersion(activity));
        SmallManager.getInstance().setUnionChannel(channel);
        QdSDK.getInstance().bn_tap_init(activity, obj, new ICallBack() {
            @Override
            public void result(int code, JSONObject jsonObject) {
                if (code == 1) {
                    String uid = "";
                    String msg = "";
                    String updateUrl = "";
                    String updateVersion = "";
                    String upContent = "";
                    JSONObject res = new JSONObject();
                    if (jsonObject != null) {
                        LogUtil.e(jsonObject.toString());
                        try {
                            // msg, uid, is_pad and app_id are required. If any of them is missing,
                            // parsing stops before res is filled, yet the success path still runs
                            // and reports 0 with an empty res.
                            msg = jsonObject.getString("msg");
                            uid = jsonObject.getString("uid");
                            int is_pad = jsonObject.getInt("is_pad");
                            String app_id = jsonObject.getString("app_id");
                            String notice = jsonObject.optString("notice", "");
                            if (jsonObject.has("noticeList")) {
                                String noticeKey = jsonObject.getString("noticeList");
                                JSONArray array = jsonObject.optJSONArray("noticeList");
                                for (int i = 0; i < array.length(); i++) {
                                    NoticeInfo info = new NoticeInfo();
                                    info.setTitle(array.getJSONObject(i).getString("title"));
                                    info.setUrl(array.getJSONObject(i).getString("url"));
                                    noticeData.add(info);
                                }
                            }
                            if (jsonObject.has("updateUrl")) {
                                updateUrl = jsonObject.getString("updateUrl");
                            }
                            updateVersion = jsonObject.optString("upVersion", "");
                            downloadUrl = jsonObject.optString("upDownloadUrl", "");
                            upContent = jsonObject.optString("upContent", "");
                            res.put("uid", uid);
                            res.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Shows the update prompt when the installed version code is lower than
                    // upVersion, for example 5 against "7". The prompt does not hold back the rest
                    // of this handler, so notices and the success callback still follow.
                    if (!TextUtils.isEmpty(updateVersion)) {
                        if (SysTools.getVersionCode(activity) < Integer.parseInt(updateVersion)) {
                            if (updateDialog == null) {
                                updateDialog = new NewNoticeDialog(activity, false);
                            }
                            updateDialog.show(updateUrl, NewNoticeDialog.GAME_UPDATE, new com.qc.channel.Callable() {
                                @Override
                                public void call(Object object) {
                                    // "download" opens downloadUrl in an outside viewer. Any other
                                    // choice ends the process.
                                    if (object.equals("download")) {
                                        Uri uri = Uri.parse(downloadUrl);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    } else {
                                        System.exit(0);
                                    }
                                }
                            });
                        }
                    }
                    // With notices, starting ads and the media API and reporting success wait for
                    // the bulletin dialog's callback. Without notices they happen at once.
                    if (noticeData.size() > 0) {
                        if (noticeDialog == null) {
                            noticeDialog = new BulletinDialog(activity, true);
                        }
                        noticeDialog.show(noticeData, new com.qc.channel.Callable() {
                            @Override
                            public void call(Object object) {
                                QcAdApi.init(activity);
                                if (mediaApi != null) {
                                    mediaApi.init(activity);
                                    mediaApi.setUserUniqueId(activity, SmallManager.getInstance().getUid());
                                }
                                if (iCallBack != null) iCallBack.callback(0, res);
                            }
                        });
                    } else {
                        QcAdApi.init(activity);
                        if (mediaApi != null) {
                            mediaApi.init(activity);
                            mediaApi.setUserUniqueId(activity, SmallManager.getInstance().getUid());
                        }
                        if (iCallBack != null) iCallBack.callback(0, res);
                    }
                } else {
                    // Failure reply: the game gets -1, with {"msg": ...} when the reply has a msg
                    // and null otherwise.
                    if (iCallBack != null) {
                        JSONObject obj = null;
                        if (jsonObject != null) {
                            try {
                                String msg = jsonObject.getString("msg");
                                obj = new JSONObject();
                                obj.put("msg", msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        iCallBack.callback(-1, obj);
                    }
                }
            }
        });
    }



    /**
     * Shows a progress tip, runs TapTap login, then exchanges the token map through
     * channel_union_api. A non-zero code from channelLogin closes the tip and fails the login with -1.
     */
    private void tap_login_action(final Activity activity, final IQcCallback iLrCallback, final IQcCallback iLogoutCallback) {
        showProgress(activity, "taptap登录加载中...");
        this.channelLogin(activity, new IQcCallback() {
            @Override
            public void callback(int code, JSONObject jsonObject) {
                if (code == 0) {//channelLogin成功返回code才是0
                    // Exchanges the TapTap token map for a game account. Code 0 stores "taptap" as
                    // the login type that channelLogout checks, then reports success and shows the
                    // login notice.
                    INAPI.getInstance().channel_union_api(activity, jsonObject, new ICallback() {
                        @Override
                        public void callback(int code, JSONObject jsonObject) {
                            dismissProgress(activity);
                            if (code==0){
                                Log.d("tap_login_action", "channel_union_api");
                                //保存此次的登录渠道到本地
                                SharePreUtils.init(activity);
                                SharePreUtils.putString("channelLoginType","taptap");
                                if (iLrCallback!=null)iLrCallback.callback(0,jsonObject);
                                LoginNoticeUtils.showLoginNotice(activity,jsonObject);
                            }else {
                                if (iLrCallback!=null)iLrCallback.callback(-1,jsonObject);
                                try {
                                    // A failure reply without msg makes getString throw. The catch
                                    // rethrows it unchecked after the game has already received
                                    // -1.
                                    LoginNoticeUtils.setLoginInterceptMsg(activity,jsonObject.getString("msg"));
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    });
                } else {
                    dismissProgress(activity);
                    if (iLrCallback!=null)iLrCallback.callback(-1,jsonObject);
                }
            }
        }, iLogoutCallback);
    }

    /**
     * Opens the account login dialog after logging a showLoginDialog tracking event. The first
     * callback handles the login result, the second passes logout through, and the third is the
     * TapTap choice, which starts tap_login_action.
     */
    private void bn_tap_Login(final Activity activity, final IQcCallback iCallback, IQcCallback iCallLogout) {
        (new LogModel()).uploadTracking(activity, "showLoginDialog");
        INAPI.getInstance().channelLogin(activity, new ICallback() {
            @Override
            public void callback(int code, JSONObject msg) {
                bn_login_callBack(activity, code, msg, iCallback);
            }
        }, new ICallback() {
            @Override
            public void callback(int code, JSONObject jsonObject) {
                if (iCallLogout != null) iCallLogout.callback(code, jsonObject);
            }
        }, new ICallback() {
            @Override
            public void callback(int code, JSONObject jsonObject) {
                tap_login_action(activity, iCallback, iCallLogout);
            }
        });
    }

    /**
     * Code 0 returns openId, authCode and appId to the game, and a "regist" type also reports a
     * registration to the media API. Keys are put in order, so a reply missing appId still yields
     * openId and authCode with code 0. Any other code gives -1 and null.
     */
    private void bn_login_callBack(Activity act, int code, final JSONObject msg, IQcCallback iCallback) {
        if (code == 0) {
            String notice = "";
            if (msg != null) {
                notice = msg.optString("notice", "");
            }
            long expireIn = 600L;
            if (msg != null) {
                expireIn = msg.optLong("expire_in", 600L);
            }
            String type = "";
            if (msg != null) {
                type = msg.optString("type", "");
            }

            if (type.equals("regist")) {
                if (mediaApi != null) {
                    mediaApi.onRegister(act);
                }
            }

            JSONObject object = new JSONObject();
            try {
                object.put("openId", msg.getString("openId"));
                object.put("authCode", msg.getString("authCode"));
                object.put("appId", msg.getString("appId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long currentTime = System.currentTimeMillis() / 1000L;
            iCallback.callback(code, object);
        } else {
            iCallback.callback(-1, null);
        }
    }


    /**
     * Shows the progress tip on the UI thread. It runs at once on the main thread and otherwise
     * posts to the activity, so SDK callbacks can call it from any thread.
     */
    private void showProgress(Activity activity, String tipText) {
        if (isMainThread()) {
            ProgressUtil.showTip(activity, tipText);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressUtil.showTip(activity, tipText);
                }
            });
        }
    }

    /**
     * Hides the progress tip on the UI thread, with the same main-thread check as showProgress.
     */
    private void dismissProgress(Activity activity) {
        if (isMainThread()) {
            ProgressUtil.dismiss();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressUtil.dismiss();
                }
            });
        }
    }

    /**
     * True only when the caller is running on the main looper's thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Shows the privacy guide once. If firstInit is already stored, it returns without calling
     * iCallBack. "not_use" reports 301 and leaves the flag unset, so the guide appears again next
     * time. Any other choice stores the flag and reports 300.
     */
    @Override
    public void showPrivacyDialog(Activity activity, IQcCallback iCallBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharePreUtils.init(activity);
                if (SharePreUtils.getBoolean("firstInit")){
                    return;
                }

                GuideDialog dialog = new GuideDialog(activity);
                if (!activity.isFinishing()) {
                    dialog.show(new com.qc.channel.Callable() {
                        @Override
                        public void call(Object object) {
                            if (object.equals("not_use")) {
                                if (iCallBack != null) {
                                    iCallBack.callback(301, null);
                                }
                            } else {
                                SharePreUtils.putBoolean("firstInit", true);
                                if (iCallBack != null)
                                    iCallBack.callback(300, null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the URL in the in-app WebviewActivity under the "url" extra, started from the UI
     * thread.
     */
    @Override
    public void gotoBrowser(Activity activity, String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, WebviewActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * Non-TapTap init path. It uses the same repaired-order handling as initGame but has no TapTap
     * login init and no union channel, and then runs bnSdkInit.
     */
    private void initChannelBn(final Activity activity, final IQcCallback iCallBack) {
        QdSDK.getInstance().applicationCreate(activity.getApplicationContext());
        //设置补单回调接口
        QdSDK.getInstance().setOnRepairListener(new OnRepairOrderListener() {
            @Override
            public void onRepair(int code, String msg, List<RepairOrderEntity> repairOrderEntityList) {
                if (code == 2) {
                    Log.v("MainActivity", "补单成功");
                    for (int i = 0; i < repairOrderEntityList.size(); i++) {
                        String orderId = repairOrderEntityList.get(i).getOId();
                        String cpOrderID = repairOrderEntityList.get(i).getCpOId();
                        String productId = repairOrderEntityList.get(i).getProductId();
                        int money = 0;
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // As in initGame, a money value that cannot be parsed leaves money at
                            // 0 and the JSON empty, and the order is still relayed and confirmed.
                            money = Integer.parseInt(repairOrderEntityList.get(i).getMoney());
                            jsonObject.put("pay_oid", orderId);
                            jsonObject.put("pay_cp_oid", cpOrderID);
                            jsonObject.put("pay_pid", productId);
                            jsonObject.put("money", money);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (onRepairListener != null) {
                            Log.d("ChannelApi", "补单回调成功onRepairListener");
                            onRepairListener.callback(0, jsonObject);
                        }

                        if (mediaApi != null) {
                            //上报付费接口
                            if (TapMediaFilter.isReport(money)){
                                mediaApi.onPurchase(activity, "", productId, 1, "", money);
                            }

                        }

                        //完成发货
                        QdSDK.getInstance().sendProduct(activity, orderId, money);
                    }
                } else if (code == 1) {
                    Log.v("MainActivity", "补单失败 " + msg);
                }
            }
        });
        bnSdkInit(activity, iCallBack);
    }

    /**
     * Runs the general SDK init. The progress tip from init is hidden first, for any code. Success
     * parses the same fields as bn_tap_Init but also returns app_id and project_id, and a reply
     * with content starts the report SDK before parsing.
     */
    private void bnSdkInit(final Activity activity, final IQcCallback iCallBack){
        HashMap<String, Object> obj = new HashMap<>();
        obj.put("gameVersion", SysTools.getCurVersion(activity));
        QdSDK.getInstance().init(activity, obj, new ICallBack() {
            @Override
            public void result(int code, JSONObject jsonObject) {
                dismissProgress(activity);
                if (code == 1) {
                    String uid = "";
                    String msg = "";
                    String updateUrl = "";
                    String updateVersion = "";
                    String upContent = "";
                    JSONObject res = new JSONObject();
                    if (jsonObject != null) {
                        configReportSdkInit(activity);
                        LogUtil.e("初始化成功jsonObject===" + jsonObject.toString());
                        try {
                            // As in bn_tap_Init, a missing required key stops parsing before res
                            // is filled, but success is still reported with an empty res.
                            msg = jsonObject.getString("msg");
                            uid = jsonObject.getString("uid");
                            int is_pad = jsonObject.getInt("is_pad");
                            String app_id = jsonObject.getString("app_id");
                            String notice = jsonObject.optString("notice", "");
                            if (jsonObject.has("noticeList")) {
                                JSONArray array = jsonObject.optJSONArray("noticeList");
                                for (int i = 0; i < array.length(); i++) {
                                    NoticeInfo info = new NoticeInfo();
                                    info.setTitle(array.getJSONObject(i).getString("title"));
                                    info.setUrl(array.getJSONObject(i).getString("url"));
                                    noticeData.add(info);
                                }
                            }
                            if (jsonObject.has("updateUrl")) {
                                updateUrl = jsonObject.getString("updateUrl");
                            }
                            updateVersion = jsonObject.optString("upVersion", "");
                            downloadUrl = jsonObject.optString("upDownloadUrl", "");
                            upContent = jsonObject.optString("upContent", "");
                            String project_id = QcSdkInfo.getProjectId();
                            res.put("app_id", app_id);
                            res.put("project_id", project_id);
                            res.put("uid", uid);
                            res.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Same version check as the TapTap path. For example, an installed version
                    // code of 3 against upVersion "4" shows the prompt, and the flow continues
                    // without waiting for it.
                    if (!TextUtils.isEmpty(updateVersion)) {
                        if (SysTools.getVersionCode(activity) < Integer.parseInt(updateVersion)) {
                            if (updateDialog == null) {
                                updateDialog = new NewNoticeDialog(activity, false);
                            }
                            updateDialog.show(updateUrl, NewNoticeDialog.GAME_UPDATE, new com.qc.channel.Callable() {
                                @Override
                                public void call(Object object) {
                                    if (object.equals("download")) {
                                        Uri uri = Uri.parse(downloadUrl);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);
                                    } else {
                                        System.exit(0);
                                    }
                                }
                            });
                        }
                    }
                    if (noticeData.size() > 0) {
                        if (noticeDialog == null) {
                            noticeDialog = new BulletinDialog(activity, true);
                        }
                        noticeDialog.show(noticeData, new com.qc.channel.Callable() {
                            @Override
                            public void call(Object object) {
                                QcAdApi.init(activity);
                                if (mediaApi != null) {
                                    mediaApi.init(activity);
                                    mediaApi.setUserUniqueId(activity, SmallManager.getInstance().getUid());
                                }
                                if (iCallBack != null) iCallBack.callback(0, res);
                            }
                        });
                    } else {
                        QcAdApi.init(activity);
                        if (mediaApi != null) {
                            mediaApi.init(activity);
                            mediaApi.setUserUniqueId(activity, SmallManager.getInstance().getUid());
                        }
                        if (iCallBack != null) iCallBack.callback(0, res);
                    }
                } else {
                    if (iCallBack != null) {
                        JSONObject obj = null;
                        if (jsonObject != null) {
                            try {
                                String msg = jsonObject.getString("msg");
                                obj = new JSONObject();
                                obj.put("msg", msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        iCallBack.callback(-1, obj);
                    }
                }
            }
        });
    }

    /**
     * Starts the report SDK and gives it the OAID stored in preferences. A null or empty value is
     * passed as "".
     */
    private void configReportSdkInit(final Activity activity) {
        //初始化上报sdk并设置oaid
        QcReportApi.initSdk(activity);
        SharePreUtils.init(activity);
        String oaid = SharePreUtils.getString("oaid");
        QcReportApi.setOaId(activity, TextUtils.isEmpty(oaid) ? "" : oaid);
    }

}
