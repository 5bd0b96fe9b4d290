// Stand-in for the carrier one-key login SDK (com.rich.oauth): the auth page's look, built by the app.
package com.rich.oauth.core;

import android.view.View;

public class UIConfigBuild {
    private final View authContentView;
    private final String loginBtnText;

    private UIConfigBuild(Builder builder) {
        authContentView = builder.authContentView;
        loginBtnText = builder.loginBtnText;
    }

    /** The app's own views shown on the auth page under the login button (may be null). */
    public View getAuthContentView() {
        return authContentView;
    }

    public String getLoginBtnText() {
        return loginBtnText;
    }

    public static class Builder {
        private View authContentView;
        private String loginBtnText = "本机号码一键登录";

        public Builder setAuthContentView(View view) {
            authContentView = view;
            return this;
        }

        public Builder setLoginBtnText(String text) {
            loginBtnText = text;
            return this;
        }

        public UIConfigBuild build() {
            return new UIConfigBuild(this);
        }
    }
}
