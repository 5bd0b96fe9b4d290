// Stand-in for the AnyThink (TopOn) SDK's app strategy (com.anythink.core.strategy): the settings
// the ad server gives an app id; only the ADX part (tracking address) is kept. No ADX setting by
// default, so AdxRequest falls back to its own default address.
package com.anythink.core.strategy;

import com.anythink.core.common.entity.AdxSetting;

public class AppStrategy {
    private AdxSetting adxSetting;

    public AdxSetting getAdxSetting() {
        return adxSetting;
    }

    public void setAdxSetting(AdxSetting adxSetting) {
        this.adxSetting = adxSetting;
    }
}
