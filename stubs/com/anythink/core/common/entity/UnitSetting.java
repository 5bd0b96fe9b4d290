// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.entity.UnitSetting: an ad
// unit's settings from the ad server (only its creative setting is read).
package com.anythink.core.common.entity;

public class UnitSetting {
    private final CreativeSetting creativeSetting;

    public UnitSetting(CreativeSetting creativeSetting) {
        this.creativeSetting = creativeSetting;
    }

    public CreativeSetting getCreativeSetting() {
        return creativeSetting;
    }
}
