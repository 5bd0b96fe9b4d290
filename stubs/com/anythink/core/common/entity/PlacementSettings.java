// Stand-in for the AnyThink (TopOn) SDK's com.anythink.core.common.entity.PlacementSettings: one
// placement's frequency settings (daily cap, -1 = uncapped; pacing in milliseconds).
package com.anythink.core.common.entity;

public class PlacementSettings {
    private final String id;
    public int dayCap;
    public long pacing;

    public PlacementSettings(String id, int dayCap, long pacing) {
        this.id = id;
        this.dayCap = dayCap;
        this.pacing = pacing;
    }

    public String getId() {
        return id;
    }
}
