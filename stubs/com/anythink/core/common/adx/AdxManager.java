// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.adx.AdxManager: the SDK's ADX
// singleton; only getInstance is called.
package com.anythink.core.common.adx;

public class AdxManager {
    private static final AdxManager INSTANCE = new AdxManager();

    public static AdxManager getInstance() {
        return INSTANCE;
    }
}
