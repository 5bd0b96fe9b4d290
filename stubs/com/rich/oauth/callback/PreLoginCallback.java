// Stand-in for the carrier one-key login SDK (com.rich.oauth): pre-login result listener.
package com.rich.oauth.callback;

public interface PreLoginCallback {
    void onPreLoginSuccess();

    /** error: JSON text with a "code" and a "msg". */
    void onPreLoginFailure(String error);
}
