// Stand-in for the carrier one-key login SDK (com.rich.oauth): init result listener.
package com.rich.oauth.callback;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailure(String error);
}
