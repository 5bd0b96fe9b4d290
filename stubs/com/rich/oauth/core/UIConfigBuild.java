// Stand-in for the carrier one-key login SDK (com.rich.oauth): the auth page's look, built by the app.
package com.rich.oauth.core;

import android.view.View;

public class UIConfigBuild {
    /** The app's own views shown on the auth page under the login button (may be null). */
    final View authContentView;

    private UIConfigBuild(Builder builder) {
        authContentView = builder.authContentView;
    }

    public static class Builder {
        private View authContentView;

        public Builder setAuthContentView(View view) {
            authContentView = view;
            return this;
        }

        public UIConfigBuild build() {
            return new UIConfigBuild(this);
        }
    }
}
