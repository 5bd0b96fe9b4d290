/*
 * Moves server notices between UserInfo, JSON and the UI. addNoticeListInfo copies a user's notice
 * titles and urls into a "noticeList" array on an outgoing JSON object. showLoginNotice reads that
 * same array back and opens a BulletinDialog when it has at least one entry. setLoginInterceptMsg
 * works on the UI thread: a message carrying the "[6013]" tag is shown, without the tag, in a
 * LoginInterceptTipDialog, and any other message is shown as a toast.
 */
package com.qc.qcloginsdk.utils;

import android.app.Activity;
import android.util.Log;

import com.qc.qcloginsdk.dialog.BulletinDialog;
import com.qc.channel.Callable;
import com.qc.qcloginsdk.dialog.LoginInterceptTipDialog;
import com.qc.qcsmallsdk.login.UserInfo;
import com.qc.qcsmallsdk.small.entity.NoticeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginNoticeUtils {
    public static final String NOTICE_CODE = "6013";

    /**
     * Each entry is read with getString, so an item that lacks "title" or "url" throws a
     * RuntimeException rather than being skipped. An absent or empty "noticeList" shows nothing.
     */
    public static void showLoginNotice(Activity activity, JSONObject jsonObject){
        List<NoticeInfo> noticeInfoList = new ArrayList<>();
        if (jsonObject.has("noticeList")) {
            if (noticeInfoList.size() > 0) noticeInfoList.clear();
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("noticeList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    NoticeInfo noticeInfo = new NoticeInfo();
                    noticeInfo.setTitle(jsonArray.getJSONObject(i).getString("title"));
                    noticeInfo.setUrl(jsonArray.getJSONObject(i).getString("url"));
                    noticeInfoList.add(noticeInfo);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if (noticeInfoList.size() > 0) {
            // 展示公告
            BulletinDialog bulletinDialog = new BulletinDialog(activity, true);
            // The callback passed to the dialog does nothing.
            bulletinDialog.show(noticeInfoList, new Callable() {
                @Override
                public void call(Object data) {

                }
            });
        }
    }

    //添加公告列表
    public static void addNoticeListInfo(UserInfo userInfo, JSONObject jsonObject) {
        // An empty list adds no "noticeList" key, which showLoginNotice then treats as nothing to
        // show.
        if (userInfo.getNoticeList().size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < userInfo.getNoticeList().size(); i++) {
                    JSONObject noticeJson = new JSONObject();
                    noticeJson.put("title", userInfo.getNoticeList().get(i).getTitle());
                    noticeJson.put("url", userInfo.getNoticeList().get(i).getUrl());
                    jsonArray.put(noticeJson);
                }
                jsonObject.put("noticeList", jsonArray);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    //登录拦截提示
    public static void setLoginInterceptMsg(Activity activity, String msg){
        // Posting to the UI thread lets network callbacks open a dialog or a toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isNoticeCode(msg)){
                    LoginInterceptTipDialog noticeDialog = new LoginInterceptTipDialog(activity);
                    // Index 6 is the length of "[6013]", so "[6013]Account locked" is shown as
                    // "Account locked" when the tag opens the message.
                    noticeDialog.show(msg.substring(6, msg.length()));
                }else{
                    ToastUtils.show(activity, msg);
                }
            }
        });
    }

    //输入文本是否包含公告的抬头,如[6013]
    private static boolean isNoticeCode(String str){
        try {
            // Only the first bracketed group is checked. For "[12][6013]x" the group is "12", so
            // the result is false. A null input throws in matcher and is also caught as false.
            Pattern p = Pattern.compile("\\[(.*?)\\]");
            Matcher matcher = p.matcher(str);
            if (matcher.find()) {
                Log.e("tag","code:" + matcher.group(1));
                if (matcher.group(1).equals(NOTICE_CODE)){
                    return true;
                }
            }
            return false;
        }catch (Exception e){
            return false;
        }

    }

}
