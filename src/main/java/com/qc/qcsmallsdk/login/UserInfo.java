/*
 * Holds one user as parsed from the content of a successful login. The JSONObject constructor
 * copies each field with opt getters, so an absent key leaves an empty string, 0 or false, and it
 * reads noticeList into NoticeInfo objects with a title and a url. That constructor is
 * package-private, so only code in this package, such as LoginModel, builds users from server
 * JSON. The public no-argument constructor gives an empty user to fill in through the setters.
 */
package com.qc.qcsmallsdk.login;

import com.qc.qcsmallsdk.small.entity.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The logged-in user as the server's login answer describes it. */
public class UserInfo {
    private String openid = "";
    private String auth_code = "";
    private int level;
    private int limit;
    private String notice = "";
    private long expire_in;
    private String u = "";
    private boolean is_reg;
    private String user_account = "";
    private String phone = "";
    private String token = "";
    /**
     * Starts empty and is filled only by the JSON constructor; getNoticeList returns this same
     * list, so a caller's changes to it are seen here.
     */
    private List<NoticeInfo> noticeList = new ArrayList<>();

    public UserInfo() {
    }

    UserInfo(JSONObject c) {
        openid = c.optString("openid");
        auth_code = c.optString("auth_code");
        level = c.optInt("level");
        limit = c.optInt("limit");
        notice = c.optString("notice");
        expire_in = c.optLong("expire_in");
        u = c.optString("u");
        is_reg = c.optBoolean("is_reg");
        user_account = c.optString("user_account");
        phone = c.optString("phone");
        token = c.optString("token");
        JSONArray list = c.optJSONArray("noticeList");
        // A missing or non-array noticeList skips the loop and leaves the list empty; two entries
        // give two NoticeInfo objects in the same order.
        for (int i = 0; list != null && i < list.length(); i++) {
            NoticeInfo info = new NoticeInfo();
            info.setTitle(list.optJSONObject(i).optString("title"));
            info.setUrl(list.optJSONObject(i).optString("url"));
            noticeList.add(info);
        }
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getNotice() {
        return notice;
    }

    public long getExpire_in() {
        return expire_in;
    }

    public String getU() {
        return u;
    }

    public boolean isIs_reg() {
        return is_reg;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<NoticeInfo> getNoticeList() {
        return noticeList;
    }

    @Override
    public String toString() {
        // Shows the notice count rather than the notices themselves and leaves out token,
        // auth_code, u and notice.
        return "UserInfo{openid=" + openid + ", user_account=" + user_account + ", phone=" + phone + ", level=" + level
                + ", limit=" + limit + ", expire_in=" + expire_in + ", is_reg=" + is_reg + ", notices=" + noticeList.size() + "}";
    }
}
