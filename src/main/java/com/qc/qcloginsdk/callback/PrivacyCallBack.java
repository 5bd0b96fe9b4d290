package com.qc.qcloginsdk.callback;

/**
 * Called once the player has accepted the privacy terms.
 */
public interface PrivacyCallBack {
    void onPrivacySucess();
}
