// Stand-in for the carrier one-key login SDK (com.rich.oauth): auth page (token) result listener.
package com.rich.oauth.callback;

public interface TokenCallback {
    void onTokenSuccessResult(String token, String carrier);

    void onTokenFailureResult(String error);
}
