package com.qc.qcsmallsdk.sdk;

/** SDK switches and links from the server's config (filled by DataUtils). */
public class SDKConfigInfo {
    private String privacyUrl = "";
    private String serveUrl = "";
    private String childUrl = "";
    private boolean accountLogin;
    private boolean mobileCodeLogin;
    private boolean mobileQuickLogin;
    private boolean taptapLogin;
    private boolean onlyTaptapLogin;
    private boolean taptapFloatView;
    private String problemUrl = "";
    private String communityUrl = "";
    private String sqTaptapUrl = "";

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public String getServeUrl() {
        return serveUrl;
    }

    public void setServeUrl(String serveUrl) {
        this.serveUrl = serveUrl;
    }

    public void setChildUrl(String childUrl) {
        this.childUrl = childUrl;
    }

    public boolean getAccountLogin() {
        return accountLogin;
    }

    public void setAccountLogin(boolean accountLogin) {
        this.accountLogin = accountLogin;
    }

    public boolean getMobileCodeLogin() {
        return mobileCodeLogin;
    }

    public void setMobileCodeLogin(boolean mobileCodeLogin) {
        this.mobileCodeLogin = mobileCodeLogin;
    }

    public boolean getMobileQuickLogin() {
        return mobileQuickLogin;
    }

    public void setMobileQuickLogin(boolean mobileQuickLogin) {
        this.mobileQuickLogin = mobileQuickLogin;
    }

    public boolean getTaptapLogin() {
        return taptapLogin;
    }

    public void setTaptapLogin(boolean taptapLogin) {
        this.taptapLogin = taptapLogin;
    }

    public boolean getOnlyTaptapLogin() {
        return onlyTaptapLogin;
    }

    public void setOnlyTaptapLogin(boolean onlyTaptapLogin) {
        this.onlyTaptapLogin = onlyTaptapLogin;
    }

    public boolean getTaptapFloatView() {
        return taptapFloatView;
    }

    public void setTaptapFloatView(boolean taptapFloatView) {
        this.taptapFloatView = taptapFloatView;
    }

    public String getProblemUrl() {
        return problemUrl;
    }

    public void setProblemUrl(String problemUrl) {
        this.problemUrl = problemUrl;
    }

    public String getCommunityUrl() {
        return communityUrl;
    }

    public void setCommunityUrl(String communityUrl) {
        this.communityUrl = communityUrl;
    }

    public void setSQTaptapUrl(String sqTaptapUrl) {
        this.sqTaptapUrl = sqTaptapUrl;
    }
}
