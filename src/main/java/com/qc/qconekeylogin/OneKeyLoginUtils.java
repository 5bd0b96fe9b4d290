/*
 * Runs the carrier one-key phone login through RichAuth and the SDK backend. doOneKeyLogin stores
 * the sdk type and callback in static fields, then pre-logs in. On success it either reuses an
 * earlier one-key session through quickLogin or opens the carrier authorization page. From there
 * the chain runs oneKeyLogin for the carrier token, getPhoneNumber for the backend phone lookup,
 * and authPhoneNumLogin for the backend login and real-name check. Each stage reports a failure
 * with its own code. Because the state is static, a second call replaces the callback of a pending
 * one.
 */
package com.qc.qconekeylogin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.qc.qcbasecompose.utils.HashUtils;
import com.qc.qcbasecompose.utils.SharePreUtils;
import com.qc.qcloginsdk.INAPI;
import com.qc.qcloginsdk.callback.ICallback;
import com.qc.qcloginsdk.dialog.DialogStack;
import com.qc.qcloginsdk.utils.LoginNoticeUtils;
import com.qc.qcloginsdk.utils.UserInfoUtils;
import com.qc.qcsmallsdk.QcSdkInfo;
import com.qc.qcsmallsdk.inter.IQcCallback;
import com.qc.qcsmallsdk.login.LoginModel;
import com.qc.qcsmallsdk.login.UserInfo;
import com.qc.qcsmallsdk.small.Constant;
import com.qc.qcsmallsdk.small.SmallManager;
import com.qc.qcsmallsdk.utils.QcHttpAsyTask;
import com.qc.qcsmallsdk.utils.QcHttpCallBack;
import com.qc.qcsmallsdk.utils.SysTools;
import com.rich.oauth.callback.InitCallback;
import com.rich.oauth.callback.PreLoginCallback;
import com.rich.oauth.callback.TokenCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.core.UIConfigBuild;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginUtils {
	/**
	 * Failure codes passed to IoneKeyLoginCallBack.fail, one per stage: pre-login, carrier token,
	 * phone lookup and backend login.
	 */
	public static final int PRE_LOGIN_FAILE = 1;
	public static final int GET_TOKEN_FAILE = 2;
	public static final int GET_PHONENUM_FAILE = 3;
	public static final int PHONENUM_LOGIN_FAILE = 4;

	/**
	 * Set by doOneKeyLogin and read later by oneKeyLogin and authPhoneNumLogin, so doOneKeyLogin
	 * must run first.
	 */
	public static String mSdkType;
	public static IQcCallback mICallback;
	public static String mToken;

	/**
	 * Only logs the outcome, and doOneKeyLogin neither waits for it nor checks it. The carrier app
	 * id comes from the "OneKeyLogin_AppId" meta-data.
	 */
	public static void init(final Context context) {
		RichAuth.getInstance().init(context, SysTools.getMetaData(context, "OneKeyLogin_AppId"), new InitCallback() {
			@Override
			public void onInitSuccess() {
				Log.e("tag", "onekeylogin 初始化成功");
			}

			@Override
			public void onInitFailure(String error) {
				Log.e("tag", "onekeylogin 初始化失败：" + error);
			}
		});
	}

	/**
	 * 执行一键登录
	 */
	public static void doOneKeyLogin(final Activity activity, String sdkType, final IQcCallback iCallback, IQcCallback logoutCallback, final IoneKeyLoginCallBack callBack) {
		mSdkType = sdkType;
		mICallback = iCallback;

		// Runs before the login flow begins and hands logoutCallback to INAPI.
		INAPI.getInstance().oneKeyLoginLogout(logoutCallback);
		//设置是否在控制台打印log
		RichAuth.getInstance().setDebugMode(true);
		//获取token超时时长
		RichAuth.getInstance().setOverTime(8000);
		//一键登录预登录
		RichAuth.getInstance().preLogin(activity, new PreLoginCallback() {
			@Override
			public void onPreLoginSuccess() {
				Log.e("tag", "预登录成功");
				// "0" records a successful pre-login. A failure stores the carrier's error code
				// under the same key.
				SharePreUtils.putString("onekeylogin_code","0");
				// 预登录成功获取token
				if (SharePreUtils.getBoolean("oneKeyLogin")){
					Log.e("tag","自动登录");
					INAPI.getInstance().quickLogin(activity, new ICallback() {
						@Override
						public void callback(int code, JSONObject jsonObject) {
							if (code == 401){
								Log.e("tag","失效一键登录");
								oneKeyLogin(activity,callBack);
							}else
							if (code == 1){
								Log.e("tag","oneKeyLoginUtils quickLogin Success");
								iCallback.callback(0,jsonObject);
								callBack.success(jsonObject);
							}
						}
					});
				}else{
					Log.e("tag","一键登录");
					// When this flag is set the page is not opened, and the caller gets
					// PRE_LOGIN_FAILE with "autologin".
					if (SharePreUtils.getBoolean("isNotOneKeyLoginSuccess")){
						callBack.fail(PRE_LOGIN_FAILE,"autologin");
					}else{
						// 一键登录-跳转运营商授权登录页,拉取授权
						oneKeyLogin(activity,callBack);
					}
				}
				// Runs on every successful pre-login, whichever branch was taken, and without
				// waiting for quickLogin.
				INAPI.getInstance().instanceFloatViewManager(activity);
			}

			@Override
			public void onPreLoginFailure(String error) {
				Log.e("tag", "预登录失败：" + error);
				// The caller is notified first. If error is not JSON with a "code" field, an exception
				// is thrown after fail has already been called.
				callBack.fail(PRE_LOGIN_FAILE, error);
				// 记录预登录失败的错误码
				try {
					SharePreUtils.putString("onekeylogin_code", new JSONObject(error).getString("code"));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		});

	}

	/**
	 * 一键登录
	 */
	private static void oneKeyLogin(final Activity activity, final IoneKeyLoginCallBack callBack) {
		UIConfigBuild.Builder builder = new UIConfigBuild.Builder();

		UIConfigUtils.setCustomUITheme(activity, mSdkType, builder,mICallback,callBack);
		UIConfigBuild configBuild = builder.build();

		RichAuth.getInstance().login(activity, configBuild, new TokenCallback() {

			@Override
			public void onTokenSuccessResult(String token, String carrier) {
				//getToken成功回调
				Log.e("tag", "token获取成功，carrier:" + carrier);
				mToken = token;
				getPhoneNumber(activity, token, carrier,callBack);
			}

			@Override
			public void onTokenFailureResult(String error) {
				//getToken失败回调
				Log.e("tag", "onTokenFailureResult" + error);
				callBack.fail(GET_TOKEN_FAILE,error);
			}
		});

	}

	/**
	 * 通过token和运营商获取手机号
	 */
	private static void getPhoneNumber(final Activity activity, final String token, String carrier, final IoneKeyLoginCallBack callBack) {
		Map<String, Object> params = new HashMap<>();
		params.put("app_id", SysTools.getMetaData(activity, "QC_SMALL_APP_ID"));
		params.put("carrier", carrier);
		params.put("token", token);
		// The sign covers app_id, carrier and token with the SDK secret, so it is added only after
		// those three entries.
		params.put("sign", HashUtils.getSign(params, SmallManager.getInstance().getSecret()));
		QcHttpAsyTask.newInstance().doPost(activity, Constant.URL_ONEKEYLOGIN_GETPHONENUM, params, new QcHttpCallBack() {
			@Override
			public void onResponse(String response) {
				Log.e("tag", "授权成功返回：" + response);
				try {
					JSONObject object = new JSONObject(response);
					// Only ret 1 with a "content.phone" string continues. A missing phone goes to
					// the catch and is reported as GET_PHONENUM_FAILE.
					if (object.getInt("ret") == 1) {
						JSONObject content = object.getJSONObject("content");
						String phone = content.getString("phone");
						Log.e("tag", "手机号：" + phone);
						// 根据运营商返回的手机号进行登录,用在一键登录
						authPhoneNumLogin(activity, token, phone,callBack);
					} else {
						callBack.fail(GET_PHONENUM_FAILE,object.optString("msg"));
					}
				} catch (JSONException e) {
					callBack.fail(GET_PHONENUM_FAILE,"获取手机号失败");
				}
			}

			@Override
			public void onCancel() {
				// A cancelled request is reported as GET_PHONENUM_FAILE, as are a refused and a
				// malformed answer.
				Log.e("tag", "授权失败");
				callBack.fail(GET_PHONENUM_FAILE,"获取手机号失败");
			}
		});
	}

	/**
	 * 根据运营商返回的手机号进行登录
	 */
	private static void authPhoneNumLogin(final Activity activity, String access_token,final String phoneNum, final IoneKeyLoginCallBack callBack) {
		LoginModel loginModel = new LoginModel();
		loginModel.oneKeyLoginByPhone(activity, access_token, phoneNum, new LoginModel.LoginCallBack() {
			@Override
			public void result(int code, String msg, final UserInfo userInfo) {
				// On success the phone is copied onto the user, and the user becomes the shared
				// LoginModel.userInfo. The flags make the next run try quickLogin and keep the
				// float off the TapTap path.
				if (code == 1) {
					Log.e("tag", "一键登录成功：" + userInfo.toString());
					SharePreUtils.putBoolean("oneKeyLogin",true);
					SharePreUtils.putBoolean("taptap_login",false);
					// With a null callBack, no result data is built, no name is saved and the page
					// is not closed.
					if (callBack != null) {
						JSONObject data = new JSONObject();
						try {
							userInfo.setPhone(phoneNum);
							LoginModel.userInfo = userInfo;
							data.put("appId", QcSdkInfo.getAppId());
							data.put("openId", userInfo.getOpenid());
							data.put("authCode", userInfo.getAuth_code());
							data.put("level",userInfo.getLevel());
							data.put("limit",userInfo.getLimit());
							data.put("notice",userInfo.getNotice());
							data.put("expire_in",userInfo.getExpire_in());
							data.put("msg",msg);
							data.put("u",userInfo.getU());
							// "type" is added only for a newly registered account.
							if (userInfo.isIs_reg())data.put("type","regist");
							UserInfoUtils.saveUserNameAndIsBindPhone(userInfo.getUser_account(), userInfo.getPhone());
							LoginNoticeUtils.addNoticeListInfo(userInfo,data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The real-name result code is not inspected. mICallback always receives
						// 0.
						INAPI.getInstance().checkRealName(activity, data, new ICallback() {
							@Override
							public void callback(int code, JSONObject jsonObject) {
								Log.e("tag", "==实名验证成功==");
								mICallback.callback(0, jsonObject);
								callBack.success(jsonObject);
							}
						});
						// These run right after the real-name request is sent, without waiting for
						// its answer.
						RichAuth.getInstance().closeOauthPage();
						DialogStack.getInstance().clear();
					}
				} else {
					// A message tagged "[6013]" also closes the carrier page. Other failures leave
					// it open.
					if (msg.contains("[6013]")){
						RichAuth.getInstance().closeOauthPage();
					}
					callBack.fail(PHONENUM_LOGIN_FAILE,msg);
				}
			}
		});

	}
}
