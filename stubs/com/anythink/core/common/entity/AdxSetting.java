// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.entity.AdxSetting: the app
// strategy's ADX part; only the tracking address is read.
package com.anythink.core.common.entity;

public class AdxSetting {
    private final String tkAddress;

    public AdxSetting(String tkAddress) {
        this.tkAddress = tkAddress;
    }

    public String getTkAddress() {
        return tkAddress;
    }
}
